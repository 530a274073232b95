/*
 * Shows a paged list of long-rent orders with a keyword search, a client picker and a right-side
 * drawer of five status filters, and hands the applied filter state to the presenter through the
 * OrderListView getters. Filter state has three layers: config lists loaded by loadDrawerConfig,
 * draft copies edited in the drawer (tempSelectClient and the drawer adapters), and applied lists
 * (selectedClient and the selected* lists). The applied lists change only on confirm, tag removal
 * or clearing. Each of those paths ends in refreshSelectedTags, which rebuilds the tag strip and
 * calls presenter.refresh.
 */
package com.valronia.staff.longrent.order.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.dialog.InputDialog
import com.valronia.core.dialog.RemindTitleDialog
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.permission.PermissionManager
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.ScreenUtil
import com.valronia.core.widget.FunctionTextView
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanClientInfo
import com.valronia.staff.longrent.bean.BeanDrawerConfig
import com.valronia.staff.longrent.bean.BeanLongRentOrderListItem
import com.valronia.staff.longrent.event.ClientInfoWrapper
import com.valronia.staff.longrent.event.OrderItemWrapper
import com.valronia.staff.longrent.event.RecordFactory
import com.valronia.staff.longrent.order.list.view.LongRentOrderListTopView
import com.valronia.thirdplatform.common.adapter.SelectedTagAdapter
import com.valronia.thirdplatform.common.adapter.bean.BeanLocalSelectTagItem
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened through ARouter at /longrent/order/list. The activity is its own listener for clicks,
 * order items, tags and the refresh layout, so the same instance is passed in the init methods,
 * and onDestroy detaches it from the refresh layout.
 */
@Route(path = "/longrent/order/list")
class LongRentOrderListActivity : MvpActivity<OrderListPresenter>(), View.OnClickListener,
    BaseAdapter.OnItemClickListener<BeanLongRentOrderListItem>, EditTextWithCleanView.OnUserOperationListener,
    OrderListView, SelectedTagAdapter.OnTagClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Handed to the presenter through getEmptyViewController. Its reload callback shows the
     * loading dialog and calls refresh.
     */
    private var emptyViewManager: EmptyViewManagerV2? = null

    private var adapter: OrderListAdapter? = null
    /**
     * One adapter per drawer section. Each holds that section's draft items, and tv_confirm copies
     * its getItemList into the matching applied list.
     */
    private var orderStatusAdapter: OrderDrawerAdapter? = null
    private var bussStatusAdapter: OrderDrawerAdapter? = null
    private var settleStatusAdapter: OrderDrawerAdapter? = null
    private var approveStatusAdapter: OrderDrawerAdapter? = null
    private var archiveStatusAdapter: OrderDrawerAdapter? = null
    private var selectedTagAdapter: SelectedTagAdapter? = null

    /**
     * Applied client returned by getSelectedClientId. It changes only on confirm, on a client tag
     * tap or in resetDrawerSelection, never directly from the picker.
     */
    private var selectedClient: BeanClientInfo? = null
    /**
     * Draft client shown in the drawer. It is set by ClientInfoWrapper events, cleared by reset,
     * and copied to selectedClient only on confirm.
     */
    private var tempSelectClient: BeanClientInfo? = null
    /**
     * Latest search text returned by getSearchKeyword. Every change to it triggers refresh.
     */
    private var inputContent: String? = null
    private var isFirst = true
    /**
     * Set only when the filter button finds no config yet, so onDrawerConfigLoaded opens the
     * drawer for that load but not for the load started in onCreated.
     */
    private var isFirstDialog = false

    // 抽屉配置数据
    private var orderStatusList: ArrayList<BeanDrawerConfig.BeanDrawerItem>? = null
    /**
     * Raw config items from onDrawerConfigLoaded. They serve as templates for the unselected
     * copies built in resetAdapterItems and copySelectedItems. All five being null tells the
     * filter button that no config has arrived.
     */
    private var bussStatusList: ArrayList<BeanDrawerConfig.BeanDrawerItem>? = null
    private var settleStatusList: ArrayList<BeanDrawerConfig.BeanDrawerItem>? = null
    private var approveStatusList: ArrayList<BeanDrawerConfig.BeanDrawerItem>? = null
    private var archiveStatusList: ArrayList<BeanDrawerConfig.BeanDrawerItem>? = null

    // 已生效的筛选项（点击确定后从抽屉写入）
    private val selectedOrderStatus = ArrayList<BeanDrawerConfig.BeanDrawerItem>()
    /**
     * Each applied list holds every item of its section, selected or not. joinSelectedCodes and
     * appendSelectedTags filter by isSelected, so an item counts only while its flag is true.
     */
    private val selectedBussStatus = ArrayList<BeanDrawerConfig.BeanDrawerItem>()
    private val selectedSettleStatus = ArrayList<BeanDrawerConfig.BeanDrawerItem>()
    private val selectedApproveStatus = ArrayList<BeanDrawerConfig.BeanDrawerItem>()
    private val selectedArchiveStatus = ArrayList<BeanDrawerConfig.BeanDrawerItem>()

    // 标签列表
    private val selectedTags = ArrayList<BeanLocalSelectTagItem>()

    /**
     * setContentView must run before any findViewById below. Both the list refresh and
     * loadDrawerConfig start here. With isFirstDialog still false, a config that arrives from this
     * call fills the filters without opening the drawer.
     */
    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.longrent_activity_order_list)
        // The drawer panel takes 0.8 of the screen width.
        ScreenUtil.setViewWidthByScreenRatio(this, findViewById<RelativeLayout>(R.id.rl_drawer), 0.8f)
        // Paired with unregisterEventBus in onDestroy.
        registerEventBus()
        initTopAndRefresh()
        bindClickListeners()
        initOrderAdapters()
        presenter?.refresh()
        presenter?.loadDrawerConfig()
    }

    /**
     * The order list is vertical and reports taps to onItemClick. Each of the five drawer sections
     * gets a three-column grid. The selected-tag strip scrolls horizontally and reports taps to
     * this activity.
     */
    private fun initOrderAdapters() {
        adapter = OrderListAdapter(this)
        val rv = findViewById<RecyclerView>(R.id.rv_order_manage_info_list)
        if (rv != null) {
            rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }
        val rv2 = findViewById<RecyclerView>(R.id.rv_order_manage_info_list)
        if (rv2 != null) {
            rv2.adapter = adapter
        }
        adapter?.setOnItemClickListener(this)

        orderStatusAdapter = OrderDrawerAdapter(this)
        val rvOrderStatus = findViewById<RecyclerView>(R.id.rv_order_status_list)
        if (rvOrderStatus != null) {
            rvOrderStatus.layoutManager = GridLayoutManager(this, 3)
        }
        val rvOrderStatus2 = findViewById<RecyclerView>(R.id.rv_order_status_list)
        if (rvOrderStatus2 != null) {
            rvOrderStatus2.adapter = orderStatusAdapter
        }

        bussStatusAdapter = OrderDrawerAdapter(this)
        val rvBussStatus = findViewById<RecyclerView>(R.id.rv_business_status_list)
        if (rvBussStatus != null) {
            rvBussStatus.layoutManager = GridLayoutManager(this, 3)
        }
        val rvBussStatus2 = findViewById<RecyclerView>(R.id.rv_business_status_list)
        if (rvBussStatus2 != null) {
            rvBussStatus2.adapter = bussStatusAdapter
        }

        settleStatusAdapter = OrderDrawerAdapter(this)
        val rvSettleStatus = findViewById<RecyclerView>(R.id.rv_settle_status_list)
        if (rvSettleStatus != null) {
            rvSettleStatus.layoutManager = GridLayoutManager(this, 3)
        }
        val rvSettleStatus2 = findViewById<RecyclerView>(R.id.rv_settle_status_list)
        if (rvSettleStatus2 != null) {
            rvSettleStatus2.adapter = settleStatusAdapter
        }

        approveStatusAdapter = OrderDrawerAdapter(this)
        val rvApproveStatus = findViewById<RecyclerView>(R.id.rv_approve_status_list)
        if (rvApproveStatus != null) {
            rvApproveStatus.layoutManager = GridLayoutManager(this, 3)
        }
        val rvApproveStatus2 = findViewById<RecyclerView>(R.id.rv_approve_status_list)
        if (rvApproveStatus2 != null) {
            rvApproveStatus2.adapter = approveStatusAdapter
        }

        archiveStatusAdapter = OrderDrawerAdapter(this)
        val rvArchiveStatus = findViewById<RecyclerView>(R.id.rv_archive_status_list)
        if (rvArchiveStatus != null) {
            rvArchiveStatus.layoutManager = GridLayoutManager(this, 3)
        }
        val rvArchiveStatus2 = findViewById<RecyclerView>(R.id.rv_archive_status_list)
        if (rvArchiveStatus2 != null) {
            rvArchiveStatus2.adapter = archiveStatusAdapter
        }

        selectedTagAdapter = SelectedTagAdapter(this)
        val rvSelectedTags = findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)
        if (rvSelectedTags != null) {
            rvSelectedTags.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        }
        val rvSelectedTags2 = findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)
        if (rvSelectedTags2 != null) {
            rvSelectedTags2.adapter = selectedTagAdapter
        }
        selectedTagAdapter?.setOnItemClickListener(this)
    }

    private fun initTopAndRefresh() {
        val topView = findViewById<LongRentOrderListTopView>(R.id.top_view)
        if (topView != null) {
            topView.setTitle(AppContextHolder.getString(R.string.longrent_order_list_title))
        }
        emptyViewManager = EmptyViewManagerV2(layoutInflater,
                findViewById<FrameLayout>(R.id.fl_order_manage_info_list_empty_root) as ViewGroup,
                object : EmptyViewManagerV2.OnReloadListener {
                    override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                        showLoadingDialog(true)
                        presenter?.refresh()
                    }
                })
        emptyViewManager?.hide()

        // Only users holding the permission checked by isOrderFilterEnabled see the scan button.
        // showTopViewLoading and hideTopViewLoading do nothing but show or hide that button.
        if (isOrderFilterEnabled()) {
            showTopViewLoading()
        } else {
            hideTopViewLoading()
        }

        // Both refresh and load-more are enabled. Pull maps to presenter.reload and load-more to
        // presenter.loadMore through this activity's listener methods, and onDestroy removes both
        // listeners.
        val rl = findViewById<RefreshLayout>(R.id.srl_order_manage_info_list)
        if (rl != null) {
            rl.setEnableRefresh(true)
        }
        val rl2 = findViewById<RefreshLayout>(R.id.srl_order_manage_info_list)
        if (rl2 != null) {
            rl2.setEnableLoadMore(true)
        }
        val rl3 = findViewById<RefreshLayout>(R.id.srl_order_manage_info_list)
        if (rl3 != null) {
            rl3.setOnLoadMoreListener(this as OnLoadMoreListener)
        }
        val rl4 = findViewById<RefreshLayout>(R.id.srl_order_manage_info_list)
        if (rl4 != null) {
            rl4.setOnRefreshListener(this as OnRefreshListener)
        }
    }

    /**
     * Checks a single function-permission code. The result is read once, in initTopAndRefresh.
     */
    private fun isOrderFilterEnabled(): Boolean {
        return FunctionPermissionManager.hasPermission("40105")
    }

    private fun bindClickListeners() {
        val topView = findViewById<LongRentOrderListTopView>(R.id.top_view)
        if (topView != null) {
            topView.setOnBackClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    closePage()
                }
            })
        }
        val topView2 = findViewById<LongRentOrderListTopView>(R.id.top_view)
        if (topView2 != null) {
            topView2.setOnScanClickListener(ScanClickListener(this))
        }
        val topView3 = findViewById<LongRentOrderListTopView>(R.id.top_view)
        if (topView3 != null) {
            topView3.setOnFilterClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // All five config lists being null means no config has arrived, so the drawer
                    // is opened later by onDrawerConfigLoaded. If any list is present, the drawer
                    // opens at once, showing the applied filters.
                    if (orderStatusList == null && bussStatusList == null && settleStatusList == null
                            && approveStatusList == null && archiveStatusList == null) {
                        // Must be set before the load starts so the response knows to open the
                        // drawer.
                        isFirstDialog = true
                        presenter?.loadDrawerConfig()
                    } else {
                        restoreDrawerDraft()
                    }
                }
            })
        }
        // 客户选择区域：点击跳转选择客户页面
        val llClientName = findViewById<LinearLayout>(R.id.ll_client_name_module)
        if (llClientName != null) {
            llClientName.setOnClickListener(this)
        }
        // 标签清空
        val ivCleanTag = findViewById<ImageView>(R.id.iv_roll_clean_tag)
        if (ivCleanTag != null) {
            ivCleanTag.setOnClickListener(this)
        }
        // 重置按钮
        val tvReset = findViewById<FunctionTextView>(R.id.tv_reset)
        if (tvReset != null) {
            tvReset.setOnClickListener(this)
        }
        // 确定按钮
        val tvConfirm = findViewById<FunctionTextView>(R.id.tv_confirm)
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(this)
        }
        // 搜索框
        val etFilter = findViewById<EditTextWithCleanView>(R.id.et_filter_edit)
        if (etFilter != null) {
            // Each keyword change stores the text and refreshes at once. This anonymous listener,
            // not the activity's own onKeywordChanged, is the one attached to the search box.
            etFilter.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
                override fun onKeywordChanged(content: String?) {
                    inputContent = content
                    presenter?.refresh()
                }
            })
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        val viewId = v.id
        // Opens the client picker route. A chosen client enters this page only through onEvent,
        // which writes it into the draft.
        if (viewId == R.id.ll_client_name_module) {
            // 客户选择
            ARouter.getInstance().build("/longrent/order/select/client").navigation()
        } else if (viewId == R.id.iv_roll_clean_tag) {
            // 清空标签
            resetDrawerSelection()
        } else if (viewId == R.id.tv_reset) {
            // 重置
            tempSelectClient = null
            val tvClient = findViewById<TextView>(R.id.tv_customer_name)
            if (tvClient != null) {
                tvClient.text = ""
            }
            // Reset touches only the drawer draft. Each section is replaced with unselected copies
            // of its config items, while the applied lists and the order list stay as they are
            // unless confirm follows.
            resetAdapterItems(orderStatusList, orderStatusAdapter)
            resetAdapterItems(bussStatusList, bussStatusAdapter)
            resetAdapterItems(settleStatusList, settleStatusAdapter)
            resetAdapterItems(approveStatusList, approveStatusAdapter)
            resetAdapterItems(archiveStatusList, archiveStatusAdapter)
        } else if (viewId == R.id.tv_confirm) {
            // 确定：将草稿态赋值到正式态，关闭抽屉，刷新列表
            val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
            if (drawer != null) {
                drawer.closeDrawer(Gravity.END)
            }
            // Confirm promotes the draft to the applied state. Each applied list is cleared first,
            // so repeated confirms do not stack items.
            selectedClient = tempSelectClient
            selectedOrderStatus.clear()
            selectedBussStatus.clear()
            selectedSettleStatus.clear()
            selectedApproveStatus.clear()
            selectedArchiveStatus.clear()
            // The adapters' full item lists are copied, selected or not. The getters and tag
            // builder later keep only the selected ones.
            val orderList = orderStatusAdapter?.getItemList()
            if (orderList != null) {
                selectedOrderStatus.addAll(orderList)
            }
            val bussList = bussStatusAdapter?.getItemList()
            if (bussList != null) {
                selectedBussStatus.addAll(bussList)
            }
            val settleList = settleStatusAdapter?.getItemList()
            if (settleList != null) {
                selectedSettleStatus.addAll(settleList)
            }
            val approveList = approveStatusAdapter?.getItemList()
            if (approveList != null) {
                selectedApproveStatus.addAll(approveList)
            }
            val archiveList = archiveStatusAdapter?.getItemList()
            if (archiveList != null) {
                selectedArchiveStatus.addAll(archiveList)
            }
            // Rebuilds the tag strip and refreshes the list with the newly applied filters.
            refreshSelectedTags()
        }
    }

    /**
     * 重置各筛选列表的选中状态。
     */
    private fun resetAdapterItems(sourceList: ArrayList<BeanDrawerConfig.BeanDrawerItem>?, itemAdapter: OrderDrawerAdapter?) {
        // Fresh objects are built, so the config items' own isSelected values are never changed
        // here. For example, config [A selected, B] gives the adapter [A', B'], both unselected. A
        // null or empty source gives the adapter an empty list.
        val tempList = ArrayList<BeanDrawerConfig.BeanDrawerItem>()
        if (sourceList != null && sourceList.size > 0) {
            for (i in 0 until sourceList.size) {
                val itemModel = BeanDrawerConfig.BeanDrawerItem()
                itemModel.code = sourceList[i].code
                itemModel.name = sourceList[i].name
                itemModel.isSelected = false
                tempList.add(itemModel)
            }
        }
        if (itemAdapter != null) {
            itemAdapter.replaceItems(tempList)
        }
    }

    /**
     * 打开筛选抽屉，并用已生效的筛选条件恢复抽屉中的选中状态。
     */
    private fun restoreDrawerDraft() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer != null) {
            drawer.openDrawer(Gravity.END)
        }
        // 恢复选中的客户
        tempSelectClient = selectedClient
        val tvClient = findViewById<TextView>(R.id.tv_customer_name)
        if (tvClient != null) {
            // A null applied client leaves the name field empty.
            tvClient.text = tempSelectClient?.customerName
        }
        // 恢复各列表的选中状态到草稿列表
        copyItemsToDraft(selectedOrderStatus, draftOrderStatus, orderStatusAdapter)
        copyItemsToDraft(selectedBussStatus, draftBussStatus, bussStatusAdapter)
        copyItemsToDraft(selectedSettleStatus, draftSettleStatus, settleStatusAdapter)
        copyItemsToDraft(selectedApproveStatus, draftApproveStatus, approveStatusAdapter)
        copyItemsToDraft(selectedArchiveStatus, draftArchiveStatus, archiveStatusAdapter)
    }

    /**
     * Clears the draft first, so the draft becomes an exact copy of source. Because the copies are
     * new objects, toggling in the drawer cannot alter the applied items before confirm. An empty
     * source shows an empty section.
     */
    private fun copyItemsToDraft(source: ArrayList<BeanDrawerConfig.BeanDrawerItem>,
                                 draft: ArrayList<BeanDrawerConfig.BeanDrawerItem>, adapterRef: OrderDrawerAdapter?) {
        draft.clear()
        for (i in 0 until source.size) {
            val item = BeanDrawerConfig.BeanDrawerItem()
            item.code = source[i].code
            item.name = source[i].name
            item.isSelected = source[i].isSelected
            draft.add(item)
        }
        if (adapterRef != null) {
            adapterRef.replaceItems(draft)
        }
    }

    /**
     * 刷新已选标签显示。
     */
    private fun refreshSelectedTags() {
        // Tags are rebuilt from scratch on each call: the client tag first, then sections 1 order,
        // 2 business, 3 settle, 4 approve and 5 archive. onTagClicked relies on these type
        // numbers.
        selectedTags.clear()
        // 客户
        val client = selectedClient
        if (client != null) {
            val tag = BeanLocalSelectTagItem()
            // The client tag sets no listStatusType. onTagClicked recognises it by comparing the
            // tag id with selectedClient's id.
            tag.id = client.id
            var internalBrand = client.customerName ?: ""
            val len = internalBrand.length
            tag.text = client.customerName
            // Names of 15 or more characters are cut to their first 15 plus "...". A 20-character
            // name becomes 18 characters, and a 15-character name still gains the suffix. A null
            // name gives empty tag text.
            if (len >= 15) {
                internalBrand = internalBrand.substring(0, 15) + "..."
            }
            tag.text = internalBrand
            tag.isShowLogo = false
            selectedTags.add(tag)
        }
        // 各筛选项标签
        appendSelectedTags(selectedOrderStatus, 1)
        appendSelectedTags(selectedBussStatus, 2)
        appendSelectedTags(selectedSettleStatus, 3)
        appendSelectedTags(selectedApproveStatus, 4)
        appendSelectedTags(selectedArchiveStatus, 5)

        // The strip is hidden when no client and no selected status remain.
        if (selectedTags.size > 0) {
            val tagModule = findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)
            if (tagModule != null) {
                tagModule.visibility = View.VISIBLE
            }
        } else {
            val tagModule = findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)
            if (tagModule != null) {
                tagModule.visibility = View.GONE
            }
        }
        if (selectedTagAdapter != null) {
            selectedTagAdapter?.setItems(selectedTags)
        }
        // 刷新列表
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * Only selected items become tags. The tag id is the item code, and listStatusType records the
     * section number that onTagClicked switches on.
     */
    private fun appendSelectedTags(itemList: ArrayList<BeanDrawerConfig.BeanDrawerItem>, typeFlag: Int) {
        if (itemList.size > 0) {
            for (i in 0 until itemList.size) {
                if (itemList[i].isSelected) {
                    val tag = BeanLocalSelectTagItem()
                    tag.id = itemList[i].code
                    tag.text = itemList[i].name
                    tag.isShowLogo = false
                    tag.listStatusType = typeFlag
                    selectedTags.add(tag)
                }
            }
        }
    }

    /**
     * 拼接已选中状态的Code，用逗号分隔。
     */
    private fun joinSelectedCodes(itemList: ArrayList<BeanDrawerConfig.BeanDrawerItem>): String {
        // Appends each selected code followed by a comma, then strips the final comma. Items with
        // codes 1 (selected), 2 (not selected) and 3 (selected) give "1,3". With no selected
        // items, the result is an empty string.
        val ids = StringBuffer()
        if (itemList.size > 0) {
            for (i in 0 until itemList.size) {
                if (itemList[i].isSelected) {
                    ids.append(itemList[i].code)
                    ids.append(",")
                }
            }
        }
        var value = ids.toString()
        if (value.endsWith(",")) {
            value = value.subSequence(0, value.length - 1).toString()
        }
        return value
    }

    /**
     * Clears both the draft and the applied filters, then refreshes through refreshSelectedTags
     * while the applied lists are still empty. The lists are then refilled with unselected copies
     * of the config, so a later drawer open lists every option. In both states the getters return
     * empty codes.
     */
    private fun resetDrawerSelection() {
        tempSelectClient = null
        selectedClient = null
        selectedOrderStatus.clear()
        selectedBussStatus.clear()
        selectedSettleStatus.clear()
        selectedApproveStatus.clear()
        selectedArchiveStatus.clear()
        refreshSelectedTags()
        // 恢复所有列表的选中状态（未选中）
        copySelectedItems(orderStatusList, selectedOrderStatus)
        copySelectedItems(bussStatusList, selectedBussStatus)
        copySelectedItems(settleStatusList, selectedSettleStatus)
        copySelectedItems(approveStatusList, selectedApproveStatus)
        copySelectedItems(archiveStatusList, selectedArchiveStatus)
    }

    /**
     * Appends without clearing the target; resetDrawerSelection clears each target just before
     * calling this. A null or empty source adds nothing.
     */
    private fun copySelectedItems(source: ArrayList<BeanDrawerConfig.BeanDrawerItem>?,
                                  target: ArrayList<BeanDrawerConfig.BeanDrawerItem>) {
        if (source != null && source.size > 0) {
            for (i in 0 until source.size) {
                val item = BeanDrawerConfig.BeanDrawerItem()
                item.code = source[i].code
                item.name = source[i].name
                item.isSelected = false
                target.add(item)
            }
        }
    }

    /**
     * Interface implementation with the same effect as the search-box listener: it stores the text
     * and refreshes.
     */
    override fun onKeywordChanged(content: String?) {
        inputContent = content
        presenter.refresh()
    }

    /**
     * These getters are what the presenter reads to build its query. They use only applied state,
     * so drawer drafts never reach a request.
     */
    override fun getSearchKeyword(): String? {
        return inputContent
    }

    override fun getSelectedClientId(): String? {
        return selectedClient?.id
    }

    /**
     * Each status getter returns the comma-joined selected codes of its applied list, or an empty
     * string when nothing is selected.
     */
    override fun getSelectedOrderStatusCodes(): String {
        return joinSelectedCodes(selectedOrderStatus)
    }

    override fun getSelectedBusinessStatusCodes(): String {
        return joinSelectedCodes(selectedBussStatus)
    }

    override fun getSelectedSettleStatusCodes(): String {
        return joinSelectedCodes(selectedSettleStatus)
    }

    override fun getSelectedApproveStatusCodes(): String {
        return joinSelectedCodes(selectedApproveStatus)
    }

    override fun getSelectedArchiveStatusCodes(): String {
        return joinSelectedCodes(selectedArchiveStatus)
    }

    override fun onDispatchCancelled() {
        presenter?.refresh()
        // The success toast is posted 100 ms after the refresh is requested, not shown at once.
        handler4?.postDelayed(Runnable {
            ToastUtils.showShort(AppContextHolder.getString(R.string.longrent_order_list_cancel_success))
        }, 100L)
    }

    fun showTopViewLoading() {
        val topView = findViewById<LongRentOrderListTopView>(R.id.top_view)
        if (topView != null) {
            topView.showScanButton()
        }
    }

    fun hideTopViewLoading() {
        val topView = findViewById<LongRentOrderListTopView>(R.id.top_view)
        if (topView != null) {
            topView.hideScanButton()
        }
    }

    /**
     * Passes the tapped order's code under the key order_code, with this activity as the
     * navigation context.
     */
    override fun onItemClick(position: Int, item: BeanLongRentOrderListItem) {
        ARouter.getInstance().build("/longrent/order/detail")
                .withString("order_code", item.orderCode)
                .navigation(this)
    }

    /**
     * A pull gesture calls presenter.reload, whereas filter and search changes call refresh. The
     * spinner stops in onRefreshComplete.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    /**
     * Paging ends in onLoadMoreComplete, which passes the no-more-data flag to RefreshHelper.
     */
    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    override fun onTagClicked(item: BeanLocalSelectTagItem) {
        // For status tags the id holds the item code. A null id becomes an empty string, which
        // matches only an empty code.
        val clientId = item.id ?: ""
        // 判断是否是客户标签
        if (clientId == selectedClient?.id) {
            selectedClient = null
        }
        // These numbers match the typeFlag values passed by refreshSelectedTags. Deselecting edits
        // the applied list directly, with no drawer step, and refreshSelectedTags then rebuilds
        // the strip and reloads.
        if (item.listStatusType == 1) {
            deselectItemByCode(clientId, selectedOrderStatus)
        } else if (item.listStatusType == 2) {
            deselectItemByCode(clientId, selectedBussStatus)
        } else if (item.listStatusType == 3) {
            deselectItemByCode(clientId, selectedSettleStatus)
        } else if (item.listStatusType == 4) {
            deselectItemByCode(clientId, selectedApproveStatus)
        } else if (item.listStatusType == 5) {
            deselectItemByCode(clientId, selectedArchiveStatus)
        }
        refreshSelectedTags()
    }

    /**
     * 根据Code取消选中列表中的某项。
     */
    private fun deselectItemByCode(code: String, itemList: ArrayList<BeanDrawerConfig.BeanDrawerItem>) {
        // Every item with a matching code is deselected, not only the first. No match changes
        // nothing.
        if (itemList.size > 0) {
            for (i in 0 until itemList.size) {
                if (code == itemList[i].code) {
                    itemList[i].isSelected = false
                }
            }
        }
    }

    // 抽屉中编辑用的草稿列表
    private val draftOrderStatus = ArrayList<BeanDrawerConfig.BeanDrawerItem>()
    /**
     * restoreDrawerDraft refills these with fresh copies of the applied items and hands them to
     * the drawer adapters. The same list objects are reused on every open.
     */
    private val draftBussStatus = ArrayList<BeanDrawerConfig.BeanDrawerItem>()
    private val draftSettleStatus = ArrayList<BeanDrawerConfig.BeanDrawerItem>()
    private val draftApproveStatus = ArrayList<BeanDrawerConfig.BeanDrawerItem>()
    private val draftArchiveStatus = ArrayList<BeanDrawerConfig.BeanDrawerItem>()

    override fun getAdapter(): BaseAdapter<BeanLongRentOrderListItem>? {
        return getOrderAdapter()
    }

    /**
     * Stores the five config lists and seeds the applied lists with the same item objects, not
     * copies, keeping whatever isSelected flags they arrive with. A null config leaves all five
     * lists null, so the next filter tap loads again.
     */
    override fun onDrawerConfigLoaded(data: BeanDrawerConfig?) {
        orderStatusList = data?.orderStatusList
        bussStatusList = data?.orderBussStatusList
        settleStatusList = data?.orderSettleStatusList
        approveStatusList = data?.orderApproveStatusList
        archiveStatusList = data?.orderArchiveStatusList
        // 以配置数据初始化已生效的筛选列表
        val orderStatus = orderStatusList
        if (orderStatus != null) {
            selectedOrderStatus.addAll(orderStatus)
        }
        val bussStatus = bussStatusList
        if (bussStatus != null) {
            selectedBussStatus.addAll(bussStatus)
        }
        val settleStatus = settleStatusList
        if (settleStatus != null) {
            selectedSettleStatus.addAll(settleStatus)
        }
        val approveStatus = approveStatusList
        if (approveStatus != null) {
            selectedApproveStatus.addAll(approveStatus)
        }
        val archiveStatus = archiveStatusList
        if (archiveStatus != null) {
            selectedArchiveStatus.addAll(archiveStatus)
        }
        // 如果是从“筛选”按钮触发的接口加载，数据获取完毕后自动展开抽屉
        if (isFirstDialog) {
            isFirstDialog = false
            restoreDrawerDraft()
        }
    }

    override fun onRefreshComplete(success: Boolean) {
        val rl = findViewById<RefreshLayout>(R.id.srl_order_manage_info_list)
        if (rl != null) {
            rl.finishRefresh(success)
        }
    }

    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        RefreshHelper.finishRefreshing(findViewById<RefreshLayout>(R.id.srl_order_manage_info_list), success, noMoreData)
    }

    fun getOrderAdapter(): OrderListAdapter? {
        return adapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }

    /**
     * EventBus 回调：选择客户后更新抽屉中的客户。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClientInfoWrapper) {
        // Only the draft changes. The list is not refreshed, and the applied client stays as it
        // was until confirm.
        tempSelectClient = event.clientInfo
        val tvClient = findViewById<TextView>(R.id.tv_customer_name)
        if (tvClient != null) {
            tvClient.text = event.clientInfo.customerName
        }
    }

    override fun getPageName(): String {
        return "LongRentOrderListActivity"
    }

    /**
     * EventBus 回调：取消配送。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelDispatch(event: OrderItemWrapper) {
        // Captures this event's order before the dialog opens, so the cancel request uses that
        // order's code.
        val dataModel = event.orderItem
        val dialog = InputDialog(this)
        // The reason input is capped at 50 characters.
        dialog.setHintText(AppContextHolder.getString(R.string.longrent_order_list_cancel_dispatch_hint))
                .setTitleText(AppContextHolder.getString(R.string.longrent_order_list_cancel_dispatch_title))
                .setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
                .setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
                .setMaxLength(50)
                .setOnButtonClickListener(object : InputDialog.InputDialogListener {
                    override fun onRightButtonClick(dialog: InputDialog?, view: View?): Boolean {
                        // Empty or null input shows a toast and returns false without calling
                        // cancelDispatch. A non-empty reason is sent with the order code, and the
                        // method returns true.
                        if (TextUtils.isEmpty(dialog?.getInputText())) {
                            ToastUtils.showShort(R.string.longrent_rent_cancel_reason_not_empty)
                            return false
                        }
                        presenter?.cancelDispatch(dataModel.orderCode, dialog?.getInputText())
                        return true
                    }

                    // The cancel button does nothing beyond the dialog's own behaviour.
                    override fun onLeftButtonClick(dialog: InputDialog?, view: View?) {
                    }
                })
        dialog.show()
    }

    /**
     * EventBus 回调：刷新列表。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshList(event: RecordFactory) {
        // Any RecordFactory event refreshes the list. The event's contents are not read.
        presenter?.refresh()
    }

    /**
     * Refresh-layout listeners are detached before super.onDestroy, so the layout no longer calls
     * back into this activity. EventBus is unregistered afterwards, pairing with the registration
     * in onCreated.
     */
    override fun onDestroy() {
        val rl = findViewById<RefreshLayout>(R.id.srl_order_manage_info_list)
        if (rl != null) {
            rl.setOnRefreshListener(null as OnRefreshListener?)
        }
        val rl2 = findViewById<RefreshLayout>(R.id.srl_order_manage_info_list)
        if (rl2 != null) {
            rl2.setOnLoadMoreListener(null as OnLoadMoreListener?)
        }
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Requests camera permission on each tap. If granted, it opens the scanner route. If denied,
     * it shows a single-button notice whose button only dismisses it.
     */
    private class ScanClickListener(private val activity: LongRentOrderListActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val permissions = arrayListOf(Manifest.permission.CAMERA)
            PermissionManager.requestPermissions(activity, permissions) { _, granted ->
                if (granted) {
                    ARouter.getInstance().build("/longrent/scanner").navigation()
                } else {
                    RemindTitleDialog(activity)
                            .setTitleText(AppContextHolder.getString(R.string.longrent_warm_tip))
                            .setMessageText(AppContextHolder.getString(R.string.longrent_no_camera_permission))
                            .setButtonText(AppContextHolder.getString(R.string.text_confirm))
                            .setListener(RemindTitleDialog.OnSingleClickListener { dialog, _ ->
                                dialog.dismiss()
                            })
                            .show()
                }
            }
        }
    }
}
