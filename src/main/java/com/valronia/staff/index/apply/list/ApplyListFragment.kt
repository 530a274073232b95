/*
 * Shows a paged, filterable list of application orders with a keyword box, three single-choice
 * drop-down filters (city, type, status) and a horizontal row of removable tags for the active
 * filters. The fragment holds all filter state: the keyword, the three codes, and an isSelected
 * flag on each option in the working option lists. It exposes that state through the ApplyListView
 * getters. Options come from an index config, either requested when a filter is tapped before
 * options exist or received over EventBus, and cacheConfigLists stores them. Each filter change
 * ends in refreshSelectedTags, which rebuilds the tags, recomputes the three codes from the flags,
 * restyles the header labels and asks the presenter to refresh.
 */
package com.valronia.staff.index.apply.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.common.widget.TopToastView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.DropDownView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemApplyInfo
import com.valronia.staff.index.event.EventIndexConfig
import com.valronia.staff.index.event.EventIndexRefresh
import com.valronia.thirdplatform.common.adapter.SelectedTagAdapter
import com.valronia.thirdplatform.common.adapter.bean.BeanLocalSelectTagItem
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under the path above. The fragment is the ApplyListView for its
 * presenter and also listens for clicks, row taps, row actions, tag taps, pull-to-refresh and
 * load-more.
 */
@Route(path = "/index/list/apply")
class ApplyListFragment : MvpViewFragment<ApplyListPresenter>(), View.OnClickListener, BaseAdapter.OnItemClickListener<BeanItemApplyInfo>,
    ApplyListView, ApplyListAdapter.ItemActionListener, SelectedTagAdapter.OnTagClickListener, OnRefreshListener, OnLoadMoreListener {
    companion object

    /** 搜索关键字 */
    private var searchKeyword: String? = null
    //列表适配器对象
    private var listAdapter: ApplyListAdapter? = null
    // 已选标签适配器对象
    private var tagAdapter: SelectedTagAdapter? = null
    /**
     * Created in initEmptyView and handed out through getEmptyViewController; it stays null until
     * the view has been created.
     */
    private var emptyViewManager: EmptyViewManagerV2? = null
    //油品类型数据
    private var originalTypeList: ArrayList<BeanIndexConfig.BeanCommonItem>? = null
    //城市数据
    private var originalCityList: ArrayList<BeanIndexConfig.BeanCommonItem>? = null
    //工单状态数据
    private var originalStatusList: ArrayList<BeanIndexConfig.BeanCommonItem>? = null
    //油品类型
    private var typeCode: String? = null
    //城市
    private var cityCode: String? = null
    //工单状态
    private var statusCode: String? = null
    //0:null; 1:城市; 2:油品类型; 3:工单状态;
    private var selectedModule: Int = 0
    /** 是否需要展示下拉选项 */
    private var pendingDropDown = false
    /**
     * 当前弹出框对应的条目
     */
    private var selectedItem: BeanItemApplyInfo? = null
    //油品类型
    private val typeOptions = ArrayList<BeanIndexConfig.BeanCommonItem>()
    //城市选项数据
    private val cityOptions = ArrayList<BeanIndexConfig.BeanCommonItem>()
    //工单状态选项数据
    private var statusOptions = java.util.ArrayList<BeanIndexConfig.BeanCommonItem>()
    // 已选标签集合
    private val selectedTags = ArrayList<BeanLocalSelectTagItem>()
    //首次加载，无需toast提示顶单总数
    private var firstLoad = true

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.index_fragment_apply_list, container, false)
    }

    /**
     * EventBus is registered before anything else so config and refresh events are received from
     * the start. initEmptyView and initLists run before the first refresh, so getAdapter and
     * getEmptyViewController already return the created objects when that refresh asks for them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
        initEmptyView()
        bindClickListeners()
        initLists()
        presenter?.refresh()

    }

    private fun initEmptyView() {
        // The right image of the title bar opens the create page, and it is only visible when
        // FunctionPermissionManager grants the permission code passed here.
        view?.findViewById<TopView>(R.id.top_view_back_title)?.setRightImageVisibility(FunctionPermissionManager.hasPermission("2060402"))
        val itemView = layoutInflater
        val vg = requireView().findViewById<FrameLayout>(R.id.fl_index_info_list_empty_root)
        // Tapping reload in the empty view shows the loading dialog and runs the same refresh as
        // the first load, with the current filters unchanged.
        emptyViewManager = EmptyViewManagerV2(itemView, vg, object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
                showLoadingDialog(true)
                presenter?.refresh()
            }
        })
        // Starts hidden; it is shown or hidden afterwards through the EmptyViewController returned
        // by getEmptyViewController.
        emptyViewManager?.hide()
    }

    private fun bindClickListeners() {
        view?.findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener {
            closePage()
        }
        view?.findViewById<TopView>(R.id.top_view_back_title)?.setRightImageClickListener {
            ARouter.getInstance().build("/index/apply/create").navigation()
        }

        // The three filter headers and the clear-all icon all dispatch to onClick, which tells
        // them apart by view id.
        view?.findViewById<LinearLayout>(R.id.ll_index_city_module)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_index_type_module)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_apply_order_status_module)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_roll_clean_tag)?.setOnClickListener(this)

        //关键字输入监听
        view?.findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
            override fun onKeywordChanged(keyword: String?) {
                //用户改变了搜索关键字
                val len = keyword?.length ?: 0
                // The old value is read before it is overwritten so the check below can see a
                // keyword being dropped. Example: with "ab" kept, deleting to "a" gives len 1 and
                // previousKeyword "ab", so the keyword becomes null and one refresh runs; typing
                // "a" into an empty box gives no refresh.
                val previousKeyword = searchKeyword
                // The keyword is kept only when it has at least two characters. Shorter input
                // clears it.
                this@ApplyListFragment.searchKeyword = if (len >= 2) {
                    keyword
                } else {
                    null
                }
                // A refresh is requested from two characters up, or when a shorter edit drops a
                // kept keyword.
                if (len >= 2 || previousKeyword != null) {//最少2个字符开始搜索
                    presenter?.refresh()
                }

            }
        })
    }

    private fun initLists() {
        // Stays null when the fragment has no context, and every later use goes through a safe
        // call.
        listAdapter = context?.let { ApplyListAdapter(it) }
        view?.findViewById<RecyclerView>(R.id.rv_index_info_list)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listAdapter?.setOnItemActionListener(this)
        view?.findViewById<RecyclerView>(R.id.rv_index_info_list)?.adapter = listAdapter
        listAdapter?.setOnItemClickListener(this)
        // Pull-down and load-more are both enabled, and they arrive in onRefresh and onLoadMore
        // below.
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setEnableRefresh(true)
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setEnableLoadMore(true)
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setOnRefreshListener(this)
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setOnLoadMoreListener(this)

        // The tag list scrolls horizontally, and taps on a tag arrive in onTagClicked.
        tagAdapter = context?.let { SelectedTagAdapter(it) }
        view?.findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.adapter = tagAdapter
        tagAdapter?.setOnItemClickListener(this)
    }

    /**
     * The three filter branches follow one pattern: record the module, then either toggle the
     * shared drop-down or, if that module has no options yet, request the config and mark the
     * drop-down as pending.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_index_city_module -> {
                //选择城市
                selectedModule = 1
                // Example: if cityOptions holds 5 items and the drop-down is collapsed, the city
                // options are loaded into the list and shown; if cityOptions is empty,
                // loadIndexConfig is called and showIndexConfig opens the drop-down later.
                if (cityOptions.size > 0) {
                    // Only the expanded state is checked, not which module filled the list, so
                    // tapping a second header while the drop-down is open closes it instead of
                    // switching lists.
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                        showDropDown(cityOptions, selectedModule)
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    } else {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                } else {
                    presenter?.loadIndexConfig()
                    // Read by showIndexConfig, which opens the drop-down once the config arrives
                    // and then clears this flag.
                    pendingDropDown = true
                }

            }
            R.id.ll_index_type_module -> {
                //选择油品类型
                selectedModule = 2
                if (typeOptions.size > 0) {
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                        showDropDown(typeOptions, selectedModule)
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    } else {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                } else {
                    presenter?.loadIndexConfig()
                    pendingDropDown = true
                }
            }
            R.id.ll_apply_order_status_module -> {//选择工单状态
                selectedModule = 3
                if (statusOptions.size > 0) {
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                        showDropDown(statusOptions, selectedModule)
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    } else {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                } else {
                    presenter?.loadIndexConfig()
                    pendingDropDown = true
                }
            }
            R.id.iv_roll_clean_tag -> {//清除所有已选标签
                resetFilters()
            }
        }
    }

    /**
     * Both the row id and its apply id are passed to the details route.
     */
    override fun onItemClick(position: Int, itemData: BeanItemApplyInfo) {
        ARouter.getInstance().build("/index/details/apply")
            .withString("id", itemData.id)
            .withString("apply_id", itemData.applyId)
            .navigation()
    }

    /**
     * The row is remembered in selectedItem, and a confirm dialog is shown. Only the right button
     * acts, calling submitApprove with the row id. The cancel button just lets the dialog close.
     */
    override fun onSubmitApprove(itemData: BeanItemApplyInfo) {
        selectedItem = itemData
        val dialog = GreenDialog(activity ?: context)
        dialog.setTitleText(AppContextHolder.getString(R.string.text_title_tips))
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setMessageText(AppContextHolder.getString(R.string.index_apply_item_pop_submit_msg))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            override fun onRightButtonClick(dialog: GreenDialog?, v: View?) {
                presenter?.submitApprove(itemData.id)
            }

            override fun onLeftButtonClick(dialog: GreenDialog?, v: View?) {
            }
        })
        DialogUtils.showDialog(activity, dialog)
    }

    /**
     * Same confirm flow as onSubmitApprove, but the right button calls deleteItem with the row id.
     */
    override fun onDelete(itemData: BeanItemApplyInfo) {
        selectedItem = itemData
        val dialog = GreenDialog(activity ?: context)
        dialog.setTitleText(AppContextHolder.getString(R.string.text_title_tips))
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setMessageText(AppContextHolder.getString(R.string.index_apply_item_pop_delete_msg))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            override fun onRightButtonClick(dialog: GreenDialog?, v: View?) {
                presenter?.deleteItem(itemData.id)
            }

            override fun onLeftButtonClick(dialog: GreenDialog?, v: View?) {
            }
        })
        DialogUtils.showDialog(activity, dialog)
    }

    /**
     * The tag type selects which option list to update: 16 is the city options, 14 the type
     * options and 19 the status options. Only the isSelected flag is cleared here. The code field
     * goes back to null afterwards, when refreshSelectedTags calls collectSelectedTags and finds
     * no option flagged.
     */
    override fun onTagClicked(selectedTagItem: BeanLocalSelectTagItem) {
        val id = selectedTagItem.id ?: ""
        when (selectedTagItem.listStatusType) {
            16 -> clearSelection(id, cityOptions)
            14 -> clearSelection(id, typeOptions)
            19 -> clearSelection(id, statusOptions)
        }
        refreshSelectedTags()
    }

    /**
     * A successful submit reloads the list with the loading dialog shown, so the row reflects its
     * new state.
     */
    override fun onSubmitSuccess() {
        //刷新操作
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * Same as after a submit: after a delete, the list reloads with the loading dialog shown.
     */
    override fun onDeleteSuccess() {
        //刷新操作
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * The drop-down is built directly from the config lists for the module last tapped. A
     * selectedModule of 0 builds nothing. The list is made visible only when a tap was waiting for
     * this config and the drop-down is still collapsed.
     */
    override fun showIndexConfig(indexConfig: BeanIndexConfig?) {
        cacheConfigLists(indexConfig)
        when (selectedModule) {
            1 -> showDropDown(indexConfig?.carIndexIsRestrictLicenceCityList, selectedModule)
            2 -> showDropDown(indexConfig?.carIndexOilTypeList, selectedModule)
            3 -> showDropDown(indexConfig?.carIndexApplicationStatusList, selectedModule)
        }
        if (pendingDropDown) {
            pendingDropDown = false
            if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
            }
        }
    }


    /**
     * These getters return the current filter fields. Each one is null when its filter is unset;
     * the keyword is also null when the input is shorter than two characters.
     */
    override fun getKeyword(): String? = searchKeyword

    override fun getIndexTypeCode(): String? = typeCode

    override fun getStatus(): String? = statusCode

    override fun getIndexCity(): String? = cityCode

    /**
     * Ends the pull-down animation with the success state reported for the refresh.
     */
    override fun onRefreshComplete(isSuccess: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.finishRefresh(isSuccess)
    }

    /**
     * Load-more completion, including whether more pages exist, is handed to RefreshHelper with
     * the shared refresh layout.
     */
    override fun onLoadMoreComplete(isSuccess: Boolean, hasMore: Boolean) {
        RefreshHelper.finishRefreshing(view?.findViewById<RefreshLayout>(R.id.srl_index_info_list), isSuccess, hasMore)
    }

    override fun getAdapter(): BaseAdapter<BeanItemApplyInfo>? = listAdapter

    override fun getEmptyViewController(): EmptyViewController? = emptyViewManager

    /**
     * A pull-down calls reload without showing the loading dialog, because the refresh header
     * already shows progress.
     */
    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        presenter.loadMore()
    }

    /**
     * The first total reported after the fragment is created is skipped. Every later count, such
     * as one after a filter or keyword change, is shown in the top toast through a format string.
     */
    override fun setTotalCount(count: Int) {
        //顶部toast通知
        if (firstLoad) {
            firstLoad = false
            return
        }
        view?.findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(String.format(AppContextHolder.getString(R.string.index_list_sum_inquiry_x_apply_order), count))
    }

    /**
     * Fills the option lists from a config broadcast over EventBus without opening the drop-down,
     * so a later header tap can open it without requesting the config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(indexConfig: EventIndexConfig) {
        cacheConfigLists(indexConfig.config)
    }
    /**
     * A broadcast refresh event reloads the list with the loading dialog, keeping the current
     * filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventIndexRefresh) {//刷新
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * Pairs with registerEventBus in onViewCreated, so the fragment stops receiving events when it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }
    /**
     * The originals are replaced, but the working lists are only appended to and never cleared
     * here. The same item objects go into both lists, so flags set on working options also show on
     * the originals until resetFilters swaps in copies.
     */
    private fun cacheConfigLists(indexConfig: BeanIndexConfig?) {
        originalTypeList = indexConfig?.carIndexOilTypeList
        originalCityList = indexConfig?.carIndexIsRestrictLicenceCityList
        originalStatusList = indexConfig?.carIndexApplicationStatusList
        originalTypeList?.let { if (it.size > 0) typeOptions.addAll(it) }
        originalCityList?.let { if (it.size > 0) cityOptions.addAll(it) }
        originalStatusList?.let { if (it.size > 0) statusOptions.addAll(it) }
    }


    /**
     * 将项目状态标志改成未选中状态。
     * @param targetCode String
     * @param options List<BeanIndexConfig.BeanCommonItem>
     */
    private fun clearSelection(targetCode: String, options: java.util.ArrayList<BeanIndexConfig.BeanCommonItem>) {
        // Every option whose code equals targetCode is unflagged. An empty list, or a code with no
        // match, changes nothing.
        if (options.size > 0) {
            for (i in options.indices) {
                if (targetCode == options[i].code) {
                    options[i].isSelected = false
                }
            }
        }
    }

    /**
     * 将筛选条件的显示数据更新
     */
    private fun refreshSelectedTags() {
        // Tags are rebuilt from scratch in a fixed order: city, then type, then status. That order
        // is the order they appear in the tag row.
        selectedTags.clear()
        collectSelectedTags(cityOptions, 16)
        collectSelectedTags(typeOptions, 14)
        collectSelectedTags(statusOptions, 19)


        // The tag bar is shown only while at least one filter is active, and it disappears when
        // the last tag is removed.
        if (selectedTags.size > 0) {
            view?.findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.visibility = View.GONE
        }
        tagAdapter?.replaceItems(selectedTags)
        // Every path that changes a filter ends here, so the list always reloads with the codes
        // just recomputed.
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * 更新筛选条件的显示数据
     */
    private fun collectSelectedTags(data: java.util.ArrayList<BeanIndexConfig.BeanCommonItem>, listStatusType: Int) {
        // name keeps the last flagged item's name. The drop-down flags at most one item per list,
        // so it matches the code set in the loop.
        var name: String? = null
        if (data.size > 0) {
            when (listStatusType) {

                // The code is cleared before the scan so a list with nothing flagged leaves it
                // null. When the list is empty this block is skipped and the previous code stays.
                14 -> typeCode = null
                16 -> cityCode = null
                19 -> statusCode = null
            }
            for (i in data.indices) {
                if (data[i].isSelected) {
                    val code = data[i].code
                    name = data[i].name
                    val selectedItem = BeanLocalSelectTagItem()
                    selectedItem.id = code
                    selectedItem.text = name
                    selectedItem.isShowLogo = false
                    selectedItem.listStatusType = listStatusType
                    selectedTags.add(selectedItem)

                    when (listStatusType) {

                        14 -> typeCode = code

                        16 -> cityCode = code

                        19 -> statusCode = code
                    }
                }
            }
        }

        // The header label shows the chosen name in the selected style, or the default label in
        // the unselected style when the code is null.
        when (listStatusType) {

            14 -> {
                val isSelected = typeCode != null
                val contentString = if (isSelected) name else AppContextHolder.getString(R.string.index_type_char)
                renderTagView(isSelected, view?.findViewById(R.id.tv_drawer_index_type_char),
                    view?.findViewById(R.id.iv_index_type_arrows), contentString)
            }
            16 -> {
                val isSelected = cityCode != null
                val contentString = if (isSelected) name else AppContextHolder.getString(R.string.index_city_char)
                renderTagView(isSelected, view?.findViewById(R.id.tv_drawer_index_city_char),
                    view?.findViewById(R.id.iv_index_city_arrows), contentString)
            }
            19 -> {
                val isSelected = statusCode != null
                val contentString = if (isSelected) name else AppContextHolder.getString(R.string.index_apply_order_status_char)
                renderTagView(isSelected, view?.findViewById(R.id.tv_apply_order_status_char),
                    view?.findViewById(R.id.iv_apply_order_status_arrows), contentString)
            }
        }
    }

    /**
     * The working lists are rebuilt as fresh, unflagged copies of the cached originals.
     * refreshSelectedTags then finds nothing flagged, nulls all three codes, hides the tag bar,
     * resets the labels and refreshes.
     */
    private fun resetFilters() {
        typeOptions.clear()
        cityOptions.clear()
        statusOptions.clear()
        copyOptions(originalTypeList, typeOptions)
        copyOptions(originalCityList, cityOptions)
        copyOptions(originalStatusList, statusOptions)
        refreshSelectedTags()
    }

    /**
     * New objects are created with isSelected forced to false, so later flag changes on the copies
     * leave the cached originals untouched. A null or empty source adds nothing.
     */
    private fun copyOptions(source: java.util.ArrayList<BeanIndexConfig.BeanCommonItem>?, dest: java.util.ArrayList<BeanIndexConfig.BeanCommonItem>) {
        source?.let {
            if (it.size > 0) {
                for (i in 0 until it.size) {
                    val newItem = BeanIndexConfig.BeanCommonItem()
                    newItem.code = it[i].code
                    newItem.name = it[i].name
                    newItem.isSelected = false
                    dest.add(newItem)
                }
            }
        }
    }

    /**
     * 点击筛选，设置下拉框的选项
     * @param options ArrayList<BeanIndexConfig.BeanCommonItem>
     */
    private fun showDropDown(options: java.util.ArrayList<BeanIndexConfig.BeanCommonItem>?, module: Int) {
        // module is captured by both the binder and the click listener. Rows keep acting on the
        // list they were built for even if selectedModule changes before a row is tapped.
        val adapter = object : VerticalListLayout.Adapter<BeanIndexConfig.BeanCommonItem>(options) {
            override fun getLayoutId() = R.layout.index_item_sort_case

            /**
             * 绑定数据时，设置是否选中
             * @param position Int
             * @param convertView View
             * @param data BeanCommonItem
             */
            override fun bindView(position: Int, convertView: View?, data: BeanIndexConfig.BeanCommonItem?) {
                // The row whose code equals the current code for this module is drawn in the green
                // selected colour. All other rows use the dark default colour.
                if (data == null) return
                if (convertView != null) {
                    val tvCaseName = convertView.findViewById<TextView>(R.id.tv_case_name)
                    tvCaseName.text = data.name
                    when (module) {
                        1 -> if (data.code == cityCode) {
                            tvCaseName.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                        } else {
                            tvCaseName.setTextColor(resources.getColor(R.color.color_FF1B1B1B))
                        }
                        2 -> if (data.code == typeCode) {
                            tvCaseName.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                        } else {
                            tvCaseName.setTextColor(resources.getColor(R.color.color_FF1B1B1B))
                        }
                        3 -> if (data.code == statusCode) {
                            tvCaseName.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                        } else {
                            tvCaseName.setTextColor(resources.getColor(R.color.color_FF1B1B1B))
                        }
                    }
                }
            }
        }
        // A tap first closes the drop-down, then toggles the choice. Picking a different option
        // sets it as the only flagged one, and picking the current option clears that filter.
        adapter.setOnItemClickListener(object : VerticalListLayout.OnItemClickListener<BeanIndexConfig.BeanCommonItem> {
            override fun onItemClick(position: Int, convertView: View?, data: BeanIndexConfig.BeanCommonItem?) {
                if (data == null) return
                view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                when (module) {
                    1 -> {
                        // Example: cityCode null, options A and B; tapping B sets cityCode to B,
                        // flags only B and shows B's name in green. Tapping B again sets cityCode
                        // to null, unflags all and restores the default grey label.
                        if (data.code != cityCode) {
                            cityCode = data.code
                            val isSelected = cityCode != null
                            val contentString = if (isSelected) data.name else AppContextHolder.getString(R.string.index_city_char)
                            renderTagView(isSelected, view?.findViewById(R.id.tv_drawer_index_city_char),
                                view?.findViewById(R.id.iv_index_city_arrows), contentString)
                            if (cityOptions.size > 0) {
                                for (i in 0 until cityOptions.size) {
                                    cityOptions[i].isSelected = cityOptions[i].code == cityCode
                                }
                            }
                        } else {
                            cityCode = null
                            renderTagView(false, view?.findViewById(R.id.tv_drawer_index_city_char),
                                view?.findViewById(R.id.iv_index_city_arrows), AppContextHolder.getString(R.string.index_city_char))
                            if (cityOptions.size > 0) {
                                for (i in cityOptions.indices) {
                                    cityOptions[i].isSelected = false
                                }
                            }
                        }
                    }
                    2 -> {
                        if (data.code != typeCode) {
                            typeCode = data.code
                            val isSelected = typeCode != null
                            val contentString = if (isSelected) data.name else AppContextHolder.getString(R.string.index_type_char)
                            renderTagView(isSelected, view?.findViewById(R.id.tv_drawer_index_type_char),
                                view?.findViewById(R.id.iv_index_type_arrows), contentString)
                            if (typeOptions.size > 0) {
                                for (i in typeOptions.indices) {
                                    typeOptions[i].isSelected = typeOptions[i].code == typeCode
                                }
                            }
                        } else {
                            typeCode = null
                            renderTagView(false, view?.findViewById(R.id.tv_drawer_index_type_char),
                                view?.findViewById(R.id.iv_index_type_arrows), AppContextHolder.getString(R.string.index_type_char))
                            if (typeOptions.size > 0) {
                                for (i in typeOptions.indices) {
                                    typeOptions[i].isSelected = false
                                }
                            }
                        }
                    }
                    3 -> {
                        if (data.code != statusCode) {
                            statusCode = data.code
                            val isSelected = statusCode != null
                            val contentString = if (isSelected) data.name else AppContextHolder.getString(R.string.index_apply_order_status_char)
                            renderTagView(isSelected, view?.findViewById(R.id.tv_apply_order_status_char),
                                view?.findViewById(R.id.iv_apply_order_status_arrows), contentString)
                            if (statusOptions.size > 0) {
                                for (i in statusOptions.indices) {
                                    statusOptions[i].isSelected = statusOptions[i].code == statusCode
                                }
                            }
                        } else {
                            statusCode = null
                            renderTagView(false, view?.findViewById(R.id.tv_apply_order_status_char),
                                view?.findViewById(R.id.iv_apply_order_status_arrows), AppContextHolder.getString(R.string.index_apply_order_status_char))
                            if (statusOptions.size > 0) {
                                for (i in statusOptions.indices) {
                                    statusOptions[i].isSelected = false
                                }
                            }
                        }
                    }
                }
                // Rebuilds the tags and codes from the flags just set, which also restyles the
                // header and reloads the list.
                refreshSelectedTags()
                showLoadingDialog(true)
                presenter?.refresh()
            }
        })
        // The adapter is installed on the list inside the drop-down. Callers decide whether the
        // drop-down is shown.
        view?.findViewById<VerticalListLayout>(R.id.vertical_list_sort_case)?.setAdapter(adapter)
    }

    /**
     * Both branches set the text. Selection only changes the text colour and swaps the arrow
     * between its green and grey drawables.
     */
    private fun renderTagView(isSelected: Boolean, tvContent: TextView?, ivContent: ImageView?, contentString: String?) {
        if (isSelected) {
            tvContent?.text = contentString
            tvContent?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
            ivContent?.setImageResource(R.drawable.common_arrows_down_green_icon)
        } else {
            tvContent?.text = contentString
            tvContent?.setTextColor(resources.getColor(R.color.color_FF969696))
            ivContent?.setImageResource(R.drawable.common_arrows_down_gray_icon)
        }
    }


}
