/*
 * Shows a paged list of cars that can be narrowed by a search keyword, a car owner, a car user and
 * two groups of status and purpose chips in a right-hand drawer, and it answers the presenter's
 * filter queries through the CarInfoListView getters. State comes in two layers: the selected*
 * fields hold the filters that are in force, and the temp* fields hold drawer edits that only take
 * effect when tv_confirm copies them back. Every change to the filters in force goes through
 * refreshFilterUi, which rebuilds the bottom tag row, recolours the headers and reloads the list.
 * The drawer config must arrive through showDrawerConfig before the drawer can show chips, so
 * loadFilterPending defers opening the drawer until that load completes.
 */
package com.valronia.module_carquery.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.Gravity
import android.view.View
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
import com.valronia.recycler.BaseAdapter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.common.widget.TopToastView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.ScreenUtil
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.module_carquery.R
import com.valronia.module_carquery.bean.BeanCarInfoItem
import com.valronia.module_carquery.bean.BeanDrawerConfig
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser
import com.valronia.thirdplatform.caruserandower.event.EventSelectCarOwner
import com.valronia.thirdplatform.caruserandower.event.EventSelectCarUser
import com.valronia.thirdplatform.common.adapter.SelectedTagAdapter
import com.valronia.thirdplatform.common.adapter.bean.BeanLocalSelectTagItem
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter opens this screen through this path, and the car detail screen is opened the same way
 * from onItemClick.
 */
@Route(path = "/carquery/list")
class CarQueryListActivity: MvpActivity<CarInfoListPresenter>(), CarInfoListView, View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, BaseAdapter.OnItemClickListener<BeanCarInfoItem>, EditTextWithCleanView.OnUserOperationListener,
        SelectedTagAdapter.OnTagClickListener {

    /**
     * The four adapters and the empty-view controller are created in onCreated and stay null until
     * then, so every use of them goes through a safe call.
     */
    private var carInfoAdapter: CarInfoListAdapter? = null
    private var statusAdapter: DrawerListAdapter? = null
    private var leaseUseAdapter: DrawerListAdapter? = null
    private var rollTagAdapter: SelectedTagAdapter? = null
    private var emptyViewController: EmptyViewManagerV2? = null

    //所有配置
    private var operateStatusItems: MutableList<BeanDrawerConfig.BeanDrawerItem>? = null
    /**
     * The full chip lists from the drawer config, for operating status and lease purpose. Both are
     * null until showDrawerConfig runs, and the ll_more_module click tests for that to decide
     * whether to fetch the config first.
     */
    private var leasePurposeItems: MutableList<BeanDrawerConfig.BeanDrawerItem>? = null

    /**
     * The keyword the presenter filters on. It is null unless the typed text has at least four
     * characters.
     */
    private var keyword: String? = null
    //车主 车主下的员工
    private var selectedCarOwner: BeanCarOwnerUser? = null
    /**
     * Owner and user choices made inside the drawer (source 2) land in the temp fields and are
     * copied into the selected fields only on tv_confirm. Choices made from the top bar (source 1)
     * go straight into the selected fields.
     */
    private var tempCarOwner: BeanCarOwnerUser? = null
    /**
     * Its assetStructId is what getCarUserId hands to the presenter.
     */
    private var selectedCarUser: BeanCarOwnerUser? = null
    private var tempCarUser: BeanCarOwnerUser? = null
    //车辆状态 车辆的用途
    private val selectedStatusItems: MutableList<BeanDrawerConfig.BeanDrawerItem> = mutableListOf()
    /**
     * The status and purpose chips in force. Only entries with isSelected true count as filters,
     * both for the tag row and for the comma lists that go to the presenter.
     */
    private val selectedPurposeItems: MutableList<BeanDrawerConfig.BeanDrawerItem> = mutableListOf()
    //底部筛选内容标签
    private val selectedTags: MutableList<BeanLocalSelectTagItem> = mutableListOf()
    //临时保存过滤条件的集合
    private val tempStatusItems: MutableList<BeanDrawerConfig.BeanDrawerItem> = mutableListOf()
    /**
     * Fresh copies of the chips in force, made each time the drawer opens. They hold the drawer's
     * edits, so toggling chips does not change selectedStatusItems or selectedPurposeItems until
     * confirm.
     */
    private val tempPurposeItems: MutableList<BeanDrawerConfig.BeanDrawerItem> = mutableListOf()

    /**
     * Set when the user asks for the drawer before the config has loaded. showDrawerConfig clears
     * it and opens the drawer.
     */
    private var loadFilterPending = false
    /**
     * The accepted keyword from the previous text change, used to notice when the text drops back
     * below four characters.
     */
    private var lastKeyword: String? = ""
    /**
     * The first setTotalCount call, which follows the load started in onCreated, is swallowed so
     * no count toast appears on entry. Every later call shows the toast.
     */
    private var skipNextCountToast = true

    /**
     * The base activity gets the list adapter here. It returns null if called before
     * initRecyclerViews has run.
     */
    override fun getAdapter(): BaseAdapter<BeanCarInfoItem>? {
        return carInfoAdapter
    }

    /**
     * The reload callback that initEmptyAndRefresh wires into this controller starts a full
     * refresh with the loading dialog.
     */
    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewController
    }

    /**
     * Steps run in order: layout, drawer width, event bus, empty view and refresh layout, lists,
     * then listeners. The list load and the drawer config load both start last, so every view and
     * adapter they report to already exists.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.carquery_activity_car_info_list)

        // Makes the drawer panel 0.8 of the screen width, so the list stays partly visible beside
        // it.
        ScreenUtil.setViewWidthByScreenRatio(this, findViewById<RelativeLayout>(R.id.rl_drawer), 0.8f)

        // The bus is registered before any owner or user picker can be opened, so the selection
        // events sent back from those screens reach the onEvent handlers.
        registerEventBus()
        initEmptyAndRefresh()
        initRecyclerViews()
        bindListeners()
        showLoadingDialog(true)
        presenter?.refresh()
        presenter?.loadDrawerConfig()
    }

    /**
     * Each lookup is null-safe, so a view missing from the layout is skipped and nothing is
     * thrown.
     */
    private fun bindListeners() {
        findViewById<TopView>(R.id.top_view_title_back)?.let {
            // The back arrow in the title bar behaves like the system back button.
            it.setLeftImageClickListener { onBackPressed() }
        }
        findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.let {
            // Text edits in the search field arrive at onKeywordChanged.
            it.setOnUserOperationListener(this)
        }
        findViewById<LinearLayout>(R.id.ll_car_owner_module)?.let {
            it.setOnClickListener(this)
        }
        findViewById<LinearLayout>(R.id.ll_car_owner_name_module)?.let {
            it.setOnClickListener(this)
        }
        findViewById<LinearLayout>(R.id.ll_car_user_module)?.let {
            it.setOnClickListener(this)
        }
        findViewById<LinearLayout>(R.id.ll_car_user_name_module)?.let {
            it.setOnClickListener(this)
        }
        findViewById<LinearLayout>(R.id.ll_more_module)?.let {
            it.setOnClickListener(this)
        }
        findViewById<ImageView>(R.id.iv_roll_clean_tag)?.let {
            it.setOnClickListener(this)
        }
        findViewById<FunctionTextView>(R.id.tv_reset)?.let {
            it.setOnClickListener(this)
        }
        findViewById<FunctionTextView>(R.id.tv_confirm)?.let {
            it.setOnClickListener(this)
        }
    }

    /**
     * Sets up the empty-state view, which starts hidden, and a pull-to-refresh layout that
     * supports both refresh and load-more.
     */
    private fun initEmptyAndRefresh() {
        emptyViewController = EmptyViewManagerV2(layoutInflater, findViewById<FrameLayout>(R.id.fl_car_info_list_empty_root),
                object : EmptyViewManagerV2.OnReloadListener {
                    override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                        showLoadingDialog(true)
                        presenter?.refresh()
                    }
                })
        emptyViewController?.hide()

        findViewById<RefreshLayout>(R.id.srl_car_info_list)?.setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_car_info_list)?.setEnableLoadMore(true)
        // Each call registers this activity as one of the two listeners.
        findViewById<RefreshLayout>(R.id.srl_car_info_list)?.setOnRefreshListener(this as OnRefreshListener)
        // Pull-down calls onRefresh and scrolling to the end calls onLoadMore, and these hand off
        // to presenter.reload and presenter.loadMore.
        findViewById<RefreshLayout>(R.id.srl_car_info_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)
    }

    /**
     * The car list scrolls vertically, the two drawer chip lists use a grid of three columns, and
     * the tag row scrolls horizontally.
     */
    private fun initRecyclerViews() {
        carInfoAdapter = CarInfoListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_car_info_list)?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_car_info_list)?.adapter = carInfoAdapter
        carInfoAdapter?.let { it.setOnItemClickListener(this) }

        statusAdapter = DrawerListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_car_status_list)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_car_status_list)?.adapter = statusAdapter

        leaseUseAdapter = DrawerListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_lease_use_list)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_lease_use_list)?.adapter = leaseUseAdapter

        rollTagAdapter = SelectedTagAdapter(this)
        findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.adapter = rollTagAdapter
        // A tap on a tag in the bottom row arrives at onTagClicked.
        rollTagAdapter?.setOnItemClickListener(this)
    }

    /**
     * The owner and user pickers are opened from two places each. Source 1 (top bar) makes the
     * returned choice apply at once, and source 2 (inside the drawer) only stages it until
     * confirm.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_car_owner_module -> {
                // The current owner's structName is passed so the picker can mark it. The value is
                // null when no owner is chosen.
                ARouter.getInstance().build("/thirdplatform/car/owner")
                        .withString("selected_car_owner_name", selectedCarOwner?.structName)
                        .withInt("source", 1)
                        .navigation()
            }
            R.id.ll_car_user_module -> {
                ARouter.getInstance().build("/thirdplatform/car/user")
                        .withString("selected_car_user_name", selectedCarUser?.structName)
                        .withInt("source", 1)
                        .navigation()
            }
            // The drawer needs the config lists. The drawer opens at once if either list has
            // loaded. Only when both are still null does this fetch the config and leave
            // loadFilterPending set, so that showDrawerConfig opens the drawer when the fetch
            // returns.
            R.id.ll_more_module -> {
                if (operateStatusItems == null && leasePurposeItems == null) {
                    loadFilterPending = true
                    showLoadingDialog(true)
                    presenter?.loadDrawerConfig()
                } else {
                    openFilterDrawer()
                }
            }
            // Clears every filter at once, reloads the list, and sets the three header labels and
            // arrows back to grey.
            R.id.iv_roll_clean_tag -> {
                resetFilters()
                findViewById<TextView>(R.id.tv_car_owner_char)?.let {
                    it.setTextColor(resources.getColor(R.color.color_FF969696))
                }
                findViewById<ImageView>(R.id.iv_car_owner_arrows)?.let {
                    it.setImageResource(R.drawable.common_arrows_down_gray_icon)
                }
                findViewById<TextView>(R.id.tv_car_user_char)?.let {
                    it.setTextColor(resources.getColor(R.color.color_FF969696))
                }
                findViewById<ImageView>(R.id.iv_car_user_arrows)?.let {
                    it.setImageResource(R.drawable.common_arrows_down_gray_icon)
                }
                findViewById<TextView>(R.id.tv_more_char)?.let {
                    it.setTextColor(resources.getColor(R.color.color_FF969696))
                }
                findViewById<ImageView>(R.id.iv_more_arrows)?.let {
                    it.setImageResource(R.drawable.common_arrows_down_gray_icon)
                }
            }
            R.id.ll_car_owner_name_module -> {
                ARouter.getInstance().build("/thirdplatform/car/owner")
                        .withString("selected_car_owner_name", selectedCarOwner?.structName)
                        .withInt("source", 2)
                        .navigation()
            }
            R.id.ll_car_user_name_module -> {
                ARouter.getInstance().build("/thirdplatform/car/user")
                        .withString("selected_car_user_name", selectedCarUser?.structName)
                        .withInt("source", 2)
                        .navigation()
            }
            // Reset only clears what is shown in the drawer: the staged owner and user and every
            // chip. The filters in force stay as they are, the drawer stays open and nothing
            // reloads until tv_confirm.
            R.id.tv_reset -> {
                //重置按钮的逻辑 清除顶部所选择的车主和车主下员工
                tempCarOwner = null
                tempCarUser = null
                findViewById<TextView>(R.id.tv_car_owner_name)?.let {
                    it.text = ""
                }
                findViewById<TextView>(R.id.tv_car_user_name)?.let {
                    it.text = ""
                }
                //清除所有被选中的标签
                val newStatusList: MutableList<BeanDrawerConfig.BeanDrawerItem> = mutableListOf()
                // Builds unselected copies of the full config rather than editing the config
                // items, so the chips in force keep their flags if the user leaves the drawer
                // without confirming.
                if (this.operateStatusItems != null && this.operateStatusItems!!.size > 0) {
                    val size = this.operateStatusItems!!.size
                    for (i in 0 until size) {
                        val createDrawerItem = BeanDrawerConfig.BeanDrawerItem()
                        createDrawerItem.code = this.operateStatusItems!![i].code
                        createDrawerItem.name = this.operateStatusItems!![i].name
                        createDrawerItem.isSelected = false
                        newStatusList.add(createDrawerItem)
                    }
                }
                val newPurposeList: MutableList<BeanDrawerConfig.BeanDrawerItem> = mutableListOf()
                if (this.leasePurposeItems != null && this.leasePurposeItems!!.size > 0) {
                    val size = this.leasePurposeItems!!.size
                    for (i in 0 until size) {
                        val createDrawerItem = BeanDrawerConfig.BeanDrawerItem()
                        createDrawerItem.code = this.leasePurposeItems!![i].code
                        createDrawerItem.name = this.leasePurposeItems!![i].name
                        createDrawerItem.isSelected = false
                        newPurposeList.add(createDrawerItem)
                    }
                }
                // Passing a new ArrayList gives each adapter its own list, separate from these
                // locals.
                statusAdapter?.replaceItems(ArrayList(newStatusList))
                leaseUseAdapter?.replaceItems(ArrayList(newPurposeList))
            }
            // Confirm commits the drawer: the staged owner and user, then the adapters' current
            // chip lists, become the filters in force. refreshFilterUi then rebuilds the tags and
            // reloads the list.
            R.id.tv_confirm -> {
                findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(Gravity.END)
                selectedCarOwner = tempCarOwner
                selectedCarUser = tempCarUser

                selectedStatusItems.clear()
                // Copies the adapter's whole list, including unselected chips, because
                // getOperateStatuses and refreshFilterUi skip any entry whose isSelected is false.
                statusAdapter?.getItemList()?.let { selectedStatusItems.addAll(it) }

                selectedPurposeItems.clear()
                leaseUseAdapter?.getItemList()?.let { selectedPurposeItems.addAll(it) }
                refreshFilterUi()
            }
        }
    }

    /**
     * structType 1 marks the owner tag and 2 marks the user tag, as set in refreshFilterUi. Chip
     * tags are matched by id against the chip codes in both lists, and every match is unselected,
     * so a code found in both lists is cleared in both.
     */
    override fun onTagClicked(item: BeanLocalSelectTagItem) {
        if (item.structType == 1) {
            selectedCarOwner = null
        }
        if (item.structType == 2) {
            selectedCarUser = null
        }
        if (this.selectedStatusItems.size > 0) {
            for (i in 0 until this.selectedStatusItems.size) {
                if (item.id == this.selectedStatusItems[i].code) {
                    this.selectedStatusItems[i].isSelected = false
                }
            }
        }
        if (this.selectedPurposeItems.size > 0) {
            for (i in 0 until this.selectedPurposeItems.size) {
                if (item.id == this.selectedPurposeItems[i].code) {
                    this.selectedPurposeItems[i].isSelected = false
                }
            }
        }
        // Rebuilds the tag row without the removed tag and reloads the list with the narrower
        // filters.
        refreshFilterUi()
    }

    //重置以上清除为准，重置所有条件。
    private fun resetFilters() {
        // Clears the staged and the active owner and user together, so reopening the drawer does
        // not bring back an old choice.
        tempCarOwner = null
        tempCarUser = null
        selectedCarOwner = null
        selectedCarUser = null
        selectedStatusItems.clear()
        selectedPurposeItems.clear()
        // At this point both chip lists are empty, so the tag row is built with no chip tags, the
        // headers turn grey and the list reloads. Unselected copies of the config are added only
        // afterwards, so the next drawer opening shows every chip.
        refreshFilterUi()
        //默认显示为未选中
        if (this.operateStatusItems != null && this.operateStatusItems!!.size > 0) {
            val size = this.operateStatusItems!!.size
            for (i in 0 until size) {
                val createDrawerItem = BeanDrawerConfig.BeanDrawerItem()
                createDrawerItem.code = this.operateStatusItems!![i].code
                createDrawerItem.name = this.operateStatusItems!![i].name
                createDrawerItem.isSelected = false
                selectedStatusItems.add(createDrawerItem)
            }
        }
        if (this.leasePurposeItems != null && this.leasePurposeItems!!.size > 0) {
            val size = this.leasePurposeItems!!.size
            for (i in 0 until size) {
                val createDrawerItem = BeanDrawerConfig.BeanDrawerItem()
                createDrawerItem.code = this.leasePurposeItems!![i].code
                createDrawerItem.name = this.leasePurposeItems!![i].name
                createDrawerItem.isSelected = false
                selectedPurposeItems.add(createDrawerItem)
            }
        }
    }

    /**
     * Stages the filters in force into the temp fields and fills the drawer from them. Because the
     * chips are copied into new objects, drawer toggles do not affect the filters in force unless
     * confirmed. If both chip lists are empty, the drawer shows no chips.
     */
    private fun openFilterDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout)?.openDrawer(Gravity.END)

        tempCarOwner = selectedCarOwner
        tempCarUser = selectedCarUser
        findViewById<TextView>(R.id.tv_car_owner_name)?.let {
            it.text = tempCarOwner?.structName
        }
        findViewById<TextView>(R.id.tv_car_user_name)?.let {
            it.text = tempCarUser?.structName
        }

        //车辆状态 车辆的用途
        val statusItems = selectedStatusItems
        val purposeItems = selectedPurposeItems

        tempStatusItems.clear()
        tempPurposeItems.clear()

        for (i in statusItems.indices) {
            val createDrawerItem = BeanDrawerConfig.BeanDrawerItem()
            createDrawerItem.code = statusItems[i].code
            createDrawerItem.name = statusItems[i].name
            createDrawerItem.isSelected = statusItems[i].isSelected
            tempStatusItems.add(createDrawerItem)
        }

        for (j in purposeItems.indices) {
            val createDrawerItem = BeanDrawerConfig.BeanDrawerItem()
            createDrawerItem.code = purposeItems[j].code
            createDrawerItem.name = purposeItems[j].name
            createDrawerItem.isSelected = purposeItems[j].isSelected
            tempPurposeItems.add(createDrawerItem)
        }

        statusAdapter?.replaceItems(ArrayList(tempStatusItems))
        leaseUseAdapter?.replaceItems(ArrayList(tempPurposeItems))
    }

    /**
     * Rebuilds the bottom tags from the filters in force in a fixed order: owner, user, status
     * chips, then purpose chips. It colours each header green when its group has a value and grey
     * otherwise, shows the tag row only when at least one tag exists, and always ends by reloading
     * the list.
     */
    private fun refreshFilterUi() {
        selectedTags.clear()

        val carOwner = selectedCarOwner
        if (carOwner != null) {
            // A null assetStructId or structName becomes an empty string, so the tag still gets
            // built.
            addSelectedTag(carOwner.assetStructId ?: "", carOwner.structName ?: "", 1)
            findViewById<TextView>(R.id.tv_car_owner_char)?.let {
                it.setTextColor(resources.getColor(R.color.color_FF1ACB97))
            }
            findViewById<ImageView>(R.id.iv_car_owner_arrows)?.let {
                it.setImageResource(R.drawable.common_arrows_down_green_icon)
            }
        } else {
            findViewById<TextView>(R.id.tv_car_owner_char)?.let {
                it.setTextColor(resources.getColor(R.color.color_FF969696))
            }
            findViewById<ImageView>(R.id.iv_car_owner_arrows)?.let {
                it.setImageResource(R.drawable.common_arrows_down_gray_icon)
            }
        }

        val carUser = selectedCarUser
        if (carUser != null) {
            addSelectedTag(carUser.assetStructId ?: "", carUser.structName ?: "", 2)
            findViewById<TextView>(R.id.tv_car_user_char)?.let {
                it.setTextColor(resources.getColor(R.color.color_FF1ACB97))
            }
            findViewById<ImageView>(R.id.iv_car_user_arrows)?.let {
                it.setImageResource(R.drawable.common_arrows_down_green_icon)
            }
        } else {
            findViewById<TextView>(R.id.tv_car_user_char)?.let {
                it.setTextColor(resources.getColor(R.color.color_FF969696))
            }
            findViewById<ImageView>(R.id.iv_car_user_arrows)?.let {
                it.setImageResource(R.drawable.common_arrows_down_gray_icon)
            }
        }

        // The "more" header is set grey first and turns green as soon as any status or purpose
        // chip is found selected below.
        findViewById<TextView>(R.id.tv_more_char)?.let {
            it.setTextColor(resources.getColor(R.color.color_FF969696))
        }
        findViewById<ImageView>(R.id.iv_more_arrows)?.let {
            it.setImageResource(R.drawable.common_arrows_down_gray_icon)
        }

        if (selectedStatusItems.size > 0) {
            val size = selectedStatusItems.size
            for (i in 0 until size) {
                if (selectedStatusItems[i].isSelected) {
                    val createSelectTagItem = BeanLocalSelectTagItem()
                    createSelectTagItem.id = selectedStatusItems[i].code
                    createSelectTagItem.text = selectedStatusItems[i].name
                    createSelectTagItem.isShowLogo = false
                    selectedTags.add(createSelectTagItem)

                    findViewById<TextView>(R.id.tv_more_char)?.let {
                        it.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                    }
                    findViewById<ImageView>(R.id.iv_more_arrows)?.let {
                        it.setImageResource(R.drawable.common_arrows_down_green_icon)
                    }
                }
            }
        }

        if (selectedPurposeItems.size > 0) {
            val size = selectedPurposeItems.size
            for (i in 0 until size) {
                if (selectedPurposeItems[i].isSelected) {
                    val createSelectTagItem = BeanLocalSelectTagItem()
                    createSelectTagItem.id = selectedPurposeItems[i].code
                    createSelectTagItem.text = selectedPurposeItems[i].name
                    createSelectTagItem.isShowLogo = false
                    selectedTags.add(createSelectTagItem)

                    findViewById<TextView>(R.id.tv_more_char)?.let {
                        it.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                    }
                    findViewById<ImageView>(R.id.iv_more_arrows)?.let {
                        it.setImageResource(R.drawable.common_arrows_down_green_icon)
                    }
                }
            }
        }

        if (selectedTags.size > 0) {
            findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.visibility = View.GONE
        }

        // A copy of selectedTags goes to the adapter because selectedTags is cleared and refilled
        // on every call.
        rollTagAdapter?.replaceItems(ArrayList(selectedTags))
        // The reload reads its filters back through the getters, so every field above must be set
        // before this call.
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * Builds one owner or user tag, treating the name held in common_izu_name_char specially. For
     * example, if that string were "P", the name "P" shows the short name from
     * common_izu_simple_name_char with no logo, "PAbc" shows "Abc" with the logo, "AbcP" shows
     * "AbcP" with no logo, and "Abc" shows as typed.
     */
    private fun addSelectedTag(id: String, name: String, type: Int) {
        val createSelectTagItem = BeanLocalSelectTagItem()
        createSelectTagItem.id = id
        createSelectTagItem.structType = type
        if (AppContextHolder.getString(R.string.common_izu_name_char) == name) {
            createSelectTagItem.text = AppContextHolder.getString(R.string.common_izu_simple_name_char)
            createSelectTagItem.isShowLogo = false
        } else if (name.contains(AppContextHolder.getString(R.string.common_izu_name_char))) {
            val startText: String?
            val endText: String?
            if (name.isNotEmpty()) {
                val logoLength = AppContextHolder
                        .getString(R.string.common_izu_name_char).length
                // Reaching this branch means the name contains the special string and differs from
                // it, so the name is always longer and the prefix split can take place.
                if (name.length > logoLength) {
                    startText = name.substring(0, logoLength)
                    endText = name.substring(logoLength, name.length)
                    if (startText == AppContextHolder.getString(R.string.common_izu_name_char)) {
                        createSelectTagItem.text = endText
                        createSelectTagItem.isShowLogo = true
                    } else {
                        createSelectTagItem.text = name
                        createSelectTagItem.isShowLogo = false
                    }
                }
            }
        } else {
            createSelectTagItem.text = name
            createSelectTagItem.isShowLogo = false
        }
        selectedTags.add(createSelectTagItem)
    }

    /**
     * Both refresh listeners are removed before the activity is torn down. The event bus is
     * unregistered only after super.onDestroy.
     */
    override fun onDestroy() {
        // Both listeners are cleared with null.
        findViewById<RefreshLayout>(R.id.srl_car_info_list)?.setOnLoadMoreListener(null as? OnLoadMoreListener)
        findViewById<RefreshLayout>(R.id.srl_car_info_list)?.setOnRefreshListener(null as? OnRefreshListener)
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Opens the detail screen for the tapped car, identified by its vehicleId.
     */
    override fun onItemClick(position: Int, item: BeanCarInfoItem) {
        ARouter.getInstance().build("/carquery/details")
                .withString("vehicle_id", item.vehicleId)
                .navigation()
    }

    /**
     * Pull-down reload does not show the loading dialog, because the refresh header already shows
     * progress.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    /**
     * A keyword takes effect only from four characters on. Shorter text clears it, and the list
     * reloads only when the text drops from an accepted keyword. For example, "abcd" to "abc"
     * reloads with no keyword, "abc" to "ab" does nothing, and "abcd" to "abcde" reloads with the
     * new keyword.
     */
    override fun onKeywordChanged(text: String?) {
        keyword = if ((text?.length ?: 0) < 4) {
            null
        } else {
            text
        }

        if ((text?.length ?: 0) < 4) {
            if ((lastKeyword?.length ?: 0) >= 4) {
                presenter?.refresh()
            }
        } else {
            presenter?.refresh()
        }
        // Stores the accepted keyword, which is null when the text is short. A later short edit
        // therefore reloads only once after the text drops below four characters.
        lastKeyword = keyword
    }

    /**
     * Stops the pull-to-refresh animation and reports whether the reload succeeded.
     */
    override fun onRefreshComplete(isSuccess: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_car_info_list)?.finishRefresh(isSuccess)
    }

    /**
     * Passes the success flag and the end-of-data flag for the load-more footer to RefreshHelper.
     */
    override fun onLoadMoreComplete(isSuccess: Boolean, isEnd: Boolean) {
        RefreshHelper.finishRefreshing(findViewById<RefreshLayout>(R.id.srl_car_info_list), isSuccess, isEnd)
    }

    override fun getSearchKeyword(): String? {
        return keyword
    }

    /**
     * Null when no owner is chosen, as well as when the chosen owner has no assetStructId.
     */
    override fun getCarOwnerId(): String? {
        return selectedCarOwner?.assetStructId
    }

    override fun getCarUserId(): String? {
        return selectedCarUser?.assetStructId
    }

    /**
     * Joins the codes of the selected status chips with commas in list order, and returns an empty
     * string when none is selected. For example, chips A (selected), B (not selected) and C
     * (selected) give "A,C".
     */
    override fun getOperateStatuses(): String {
        val stringBuffer = StringBuffer()
        if (selectedStatusItems.size > 0) {
            val size = selectedStatusItems.size
            for (i in 0 until size) {
                if (selectedStatusItems[i].isSelected) {
                    if (stringBuffer.isNotEmpty()) {
                        stringBuffer.append(",")
                    }
                    stringBuffer.append(selectedStatusItems[i].code)
                }
            }
        }
        return stringBuffer.toString()
    }

    override fun getLeasePurposes(): String {
        // Same joining as getOperateStatuses, applied to the lease purpose items.
        val stringBuffer = StringBuffer()
        if (selectedPurposeItems.size > 0) {
            val size = selectedPurposeItems.size
            for (i in 0 until size) {
                if (selectedPurposeItems[i].isSelected) {
                    if (stringBuffer.isNotEmpty()) {
                        stringBuffer.append(",")
                    }
                    stringBuffer.append(selectedPurposeItems[i].code)
                }
            }
        }
        return stringBuffer.toString()
    }

    /**
     * Receives the owner picked on the picker screen on the main thread. Source 1 applies the
     * owner at once and reloads the list. Source 2 only stages it in the drawer and updates the
     * name label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSelectCarOwner) {
        when (event.source) {
            1 -> {
                selectedCarOwner = event.beanCarOwnerUser
                refreshFilterUi()
            }
            2 -> {
                tempCarOwner = event.beanCarOwnerUser
                findViewById<TextView>(R.id.tv_car_owner_name)?.let {
                    it.text = event.beanCarOwnerUser.structName
                }
            }
        }
    }

    /**
     * Handles the picked user the same way: source 1 applies it and reloads the list, and source 2
     * stages it for the drawer's confirm button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSelectCarUser) {
        when (event.source) {
            1 -> {
                selectedCarUser = event.beanCarOwnerUser
                refreshFilterUi()
            }
            2 -> {
                tempCarUser = event.beanCarOwnerUser
                findViewById<TextView>(R.id.tv_car_user_name)?.let {
                    it.text = event.beanCarOwnerUser.structName
                }
            }
        }
    }

    /**
     * Either list may be null when config is null. The selected lists get the config's own item
     * objects, so isSelected changes made through them, as in onTagClicked, also show in
     * operateStatusItems and leasePurposeItems until resetFilters swaps in copies.
     */
    override fun showDrawerConfig(config: BeanDrawerConfig?) {
        operateStatusItems = config?.operateStatusList
        leasePurposeItems = config?.leasePurposeList
        // 默认显示全部
        operateStatusItems?.let {
            selectedStatusItems.addAll(it)
        }
        leasePurposeItems?.let {
            selectedPurposeItems.addAll(it)
        }
        // Opens the drawer that the user asked for before the config had arrived.
        if (loadFilterPending) {
            loadFilterPending = false
            openFilterDrawer()
        }
    }

    /**
     * After the skipped first call, each call formats the count into
     * carquery_list_sum_inquiry_x_car and shows it in the top toast. Nothing is shown if the
     * layout has no toast view.
     */
    override fun setTotalCount(totalCount: Int) {
        if (skipNextCountToast) {
            skipNextCountToast = false
            return
        }
        val topToast = findViewById<TopToastView>(R.id.top_toast_view) ?: return
        val rawList = AppContextHolder.getString(R.string.carquery_list_sum_inquiry_x_car)
        val content = String.format(rawList, totalCount)
        topToast.showMessage(content)
    }

    /**
     * Returns the same adapter as getAdapter, but with its concrete type, or null before onCreated
     * has run.
     */
    fun getCarInfoAdapter(): CarInfoListAdapter? {
        return carInfoAdapter
    }

}
