/*
 * Shows a paged, pull-to-refresh list of library entries that can be narrowed by keyword, by a
 * status and a type drop-down, and by a fuller filter panel reached over EventBus.
 * LibraryListPresenter does the loading and is called here to refresh, reload, load more or fetch
 * the index config; this fragment answers it with the keyword and one code per category, and
 * receives the adapter, counts and completion callbacks. Filter choices live in four lists of
 * config items whose isSelected flags hold the state. refreshTagBar turns these flags into the
 * removable tag row, recomputes the four codes and reloads the list. Config arrives through
 * showIndexConfig or an EventIndexConfig event, and is requested when a filter is tapped while its
 * list is still empty.
 */
package com.valronia.staff.index.library.list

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
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.DropDownView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemLibraryInfo
import com.valronia.staff.index.event.EventApplyCommonItems
import com.valronia.staff.index.event.EventApplyRefresh
import com.valronia.staff.index.event.EventIndexCommonItems
import com.valronia.staff.index.event.EventIndexConfig
import com.valronia.thirdplatform.common.adapter.SelectedTagAdapter
import com.valronia.thirdplatform.common.adapter.bean.BeanLocalSelectTagItem
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened by other screens through this ARouter path. The fragment passes itself as the listener
 * for view clicks, list item clicks, tag clicks, pull-to-refresh and load-more.
 */
@Route(path = "/index/list/library")
class LibraryListFragment : MvpViewFragment<LibraryListPresenter>(),
        View.OnClickListener,
        BaseAdapter.OnItemClickListener<BeanItemLibraryInfo>,
        LibraryListView,
        SelectedTagAdapter.OnTagClickListener,
        OnLoadMoreListener,
        OnRefreshListener {

    companion object {
    }

    /**
     * Stays null if no context was available during setup; every use goes through a safe call.
     */
    private var listAdapter: LibraryListAdapter? = null

    /**
     * Shows selectedTags in the horizontal row of removable filter tags.
     */
    private var tagAdapter: SelectedTagAdapter? = null

    /**
     * Also returned from getEmptyViewController, typed as EmptyViewController.
     */
    private var emptyViewManager: EmptyViewManagerV2? = null

    /**
     * Keyword returned by getKeyword; it is null unless the typed text is longer than four
     * characters.
     */
    private var filterText: String? = null

    /**
     * These four hold the latest category lists from the index config. resetAllFilters copies from
     * them, so they must be set by applyConfig before a reset can restore anything.
     */
    private var statusItems: ArrayList<BeanIndexConfig.BeanCommonItem>? = null

    private var oilTypeItems: ArrayList<BeanIndexConfig.BeanCommonItem>? = null

    private var propertyItems: ArrayList<BeanIndexConfig.BeanCommonItem>? = null

    private var restrictCityItems: ArrayList<BeanIndexConfig.BeanCommonItem>? = null

    /**
     * These four hold one code per category, returned by the getters; null means no filter.
     * updateSelectedTags sets each from the flagged items, and the drop-down clicks set the status
     * and type codes directly.
     */
    private var statusCode: String? = null

    private var typeCode: String? = null

    private var propertyCode: String? = null

    private var restrictCode: String? = null

    /**
     * These four hold the items of each category with isSelected flags, read and changed by the
     * drop-downs, the tag row and the more panel. applyConfig adds the config's own item objects,
     * so flag changes also show in the stored config lists until a reset puts in fresh copies.
     */
    private val statusSelected = ArrayList<BeanIndexConfig.BeanCommonItem>()

    private val typeSelected = ArrayList<BeanIndexConfig.BeanCommonItem>()

    private val propertySelected = ArrayList<BeanIndexConfig.BeanCommonItem>()

    private val restrictSelected = ArrayList<BeanIndexConfig.BeanCommonItem>()

    /**
     * Cleared and rebuilt on every refreshTagBar, with one tag for each flagged item.
     */
    private val selectedTags = ArrayList<BeanLocalSelectTagItem>()

    /**
     * Lets showTotalCount skip the count toast exactly once.
     */
    private var firstLoad = true

    /**
     * Filter opened last: 1 is status, 2 is type, 3 is the more panel. showIndexConfig reads it to
     * decide what to open when config arrives.
     */
    private var selectedTab = 0

    /**
     * Set when a filter is tapped before its items exist; showIndexConfig clears it once it opens
     * the matching view.
     */
    private var pendingDropDownOpen = false

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.index_fragment_library_list, container, false)
    }

    /**
     * The subscription is registered first so config and filter events are received, and the
     * adapter and empty view are built before the first refresh so getAdapter and
     * getEmptyViewController no longer return null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
        initEmptyView()
        initListeners()
        initRecyclerViews()
        showLoadingDialog(true)
        presenter?.refresh()
    }

    private fun initEmptyView() {
        // The create button is only shown with the matching function permission
        view?.findViewById<TopView>(R.id.top_view_back_title)?.let {
            it.setRightImageVisibility(FunctionPermissionManager.hasPermission("2060102"))
        }
        // Any reload type from the empty view retries a full refresh behind the loading dialog.
        emptyViewManager = EmptyViewManagerV2(layoutInflater, requireView().findViewById<FrameLayout>(R.id.fl_index_info_list_empty_root), object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                showLoadingDialog(true)
                presenter?.refresh()
            }
        })
        // The empty view starts hidden.
        emptyViewManager?.hide()
    }

    private fun initListeners() {
        view?.findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener { closePage() }
        // The create page is opened by route with no arguments.
        view?.findViewById<TopView>(R.id.top_view_back_title)?.setRightImageClickListener {
            ARouter.getInstance().build("/index/library/create").navigation()
        }
        // The status, type and more headers and the clear-tags icon all go to onClick, switched on
        // view id.
        view?.findViewById<LinearLayout>(R.id.ll_index_status_module)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_index_type_module)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_more_module)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_roll_clean_tag)?.setOnClickListener(this)
        view?.findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
            override fun onKeywordChanged(s: String?) {
                // Filter only applies above four characters; reaching four characters reloads the list
                val len = s?.length ?: 0
                val previousText = filterText
                filterText = if (len <= 4) null else s
                // With three characters nothing happens unless a kept filter is dropped. With four
                // the filter is still null but the list reloads, so deleting from five to four
                // characters clears the filter. With five or more the text is used.
                if (len >= 4 || previousText != null) {
                    // Unlike the other triggers, typing refreshes without showing the loading
                    // dialog.
                    presenter?.refresh()
                }
            }
        })
    }

    private fun initRecyclerViews() {
        // The same adapter object is later returned by getAdapter.
        listAdapter = context?.let { LibraryListAdapter(it) }
        view?.findViewById<RecyclerView>(R.id.rv_index_info_list)?.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        view?.findViewById<RecyclerView>(R.id.rv_index_info_list)?.setAdapter(listAdapter)
        listAdapter?.setOnItemClickListener(this)
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setEnableRefresh(true)
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setEnableLoadMore(true)
        // Pull-down goes to onRefresh, which calls reload(), and scrolling to the end goes to
        // onLoadMore.
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setOnRefreshListener(this as OnRefreshListener)
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)
        // Tag clicks arrive in onTagClicked.
        tagAdapter = context?.let { SelectedTagAdapter(it) }
        view?.findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        view?.findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.setAdapter(tagAdapter)
        tagAdapter?.setOnItemClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            // When status items exist, a tap opens the drop-down if it is collapsed (rebuilding
            // its rows for tab 1) and hides it otherwise. With no items yet, config is requested
            // and showIndexConfig opens the drop-down later.
            R.id.ll_index_status_module -> {
                val data = statusSelected
                selectedTab = 1
                if (data.size > 0) {
                    // If the DropDownView is missing, the check is false, so control goes to
                    // hide(), which does nothing through the safe call.
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                        showSortDropDown(data, selectedTab)
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    } else {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                } else {
                    presenter?.loadIndexConfig()
                    pendingDropDownOpen = true
                }
            }
            // Same toggle for the type drop-down, with tab 2 and the type selection list.
            R.id.ll_index_type_module -> {
                val data = typeSelected
                selectedTab = 2
                if (data.size > 0) {
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                        showSortDropDown(data, selectedTab)
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    } else {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                } else {
                    presenter?.loadIndexConfig()
                    pendingDropDownOpen = true
                }
            }
            // The panel opens only when all four selection lists hold items: an open drop-down is
            // hidden and EventApplyCommonItems type 0 is posted with the live selection lists
            // themselves and no texts. Otherwise config is requested, and showIndexConfig posts
            // the panel event.
            R.id.ll_more_module -> {
                selectedTab = 3
                val status = statusSelected
                val type = typeSelected
                val property = propertySelected
                val restrict = restrictSelected
                if (status.size > 0 && type.size > 0 && property.size > 0 && restrict.size > 0) {
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == true) {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                    EventBus.getDefault().post(EventApplyCommonItems.Factory.create(type = 0, items1 = status, items2 = type, items3 = property, items4 = restrict, text1 = null, text2 = null))
                } else {
                    presenter?.loadIndexConfig()
                    pendingDropDownOpen = true
                }
            }
            R.id.iv_roll_clean_tag -> {
                // Clears every tag and filter code.
                resetAllFilters()
            }
        }
    }

    override fun onItemClick(position: Int, item: BeanItemLibraryInfo) {
        // The details page receives the entry's id under the key "id".
        ARouter.getInstance().build("/index/details/index").withString("id", item.id).navigation()
    }

    /**
     * listStatusType chooses the category (13 to 16); a null id becomes "" and is compared with
     * item codes. For example, removing status tag A unflags A, and refreshTagBar then finds no
     * flagged status item, sets statusCode to null and reloads. Other types change nothing but
     * still reload.
     */
    override fun onTagClicked(item: BeanLocalSelectTagItem) {
        val value = item.id ?: ""
        when (item.listStatusType) {
            13 -> deselectByCode(value, statusSelected)
            14 -> deselectByCode(value, typeSelected)
            15 -> deselectByCode(value, propertySelected)
            16 -> deselectByCode(value, restrictSelected)
        }
        refreshTagBar()
    }

    override fun showIndexConfig(config: BeanIndexConfig?) {
        // Config is applied first so the selection lists hold items before anything opens.
        applyConfig(config)
        when (selectedTab) {
            1 -> {
                // The drop-down rows come from the config list itself. The drop-down opens only
                // when a tap is pending and it is collapsed, so config that arrives for other
                // reasons does not open it.
                showSortDropDown(config?.carIndexStatusList, selectedTab)
                if (pendingDropDownOpen) {
                    pendingDropDownOpen = false
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    }
                }
            }
            2 -> {
                showSortDropDown(config?.carIndexOilTypeList, selectedTab)
                if (pendingDropDownOpen) {
                    pendingDropDownOpen = false
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    }
                }
            }
            // For the panel, the config lists are posted rather than the selection lists used in
            // onClick. When selectedTab is 0, config is only applied.
            3 -> {
                if (pendingDropDownOpen) {
                    pendingDropDownOpen = false
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == true) {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                    EventBus.getDefault().post(EventApplyCommonItems.Factory.create(type = 0, items1 = config?.carIndexStatusList, items2 = config?.carIndexOilTypeList, items3 = config?.carIndexPropertyList, items4 = config?.carIndexIsRestrictLicenceCityList, text1 = null, text2 = null))
                }
            }
        }
    }

    /**
     * The getters below answer the LibraryListView queries with the current keyword and category
     * codes.
     */
    override fun getKeyword(): String? {
        return filterText
    }

    override fun getStatusCode(): String? {
        return statusCode
    }

    override fun getTypeCode(): String? {
        return typeCode
    }

    override fun getPropertyCode(): String? {
        return propertyCode
    }

    override fun getCityCode(): String? {
        return restrictCode
    }

    override fun onRefreshComplete(success: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.finishRefresh(success)
    }

    /**
     * Success and hasMore are passed on to RefreshHelper together with the refresh layout.
     */
    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        RefreshHelper.finishRefreshing(view?.findViewById<RefreshLayout>(R.id.srl_index_info_list), success, hasMore)
    }

    override fun getAdapter(): BaseAdapter<BeanItemLibraryInfo>? {
        return listAdapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }

    /**
     * Pull-down calls reload(), while the other triggers in this fragment call refresh().
     */
    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        presenter.loadMore()
    }

    override fun showTotalCount(total: Int) {
        // The count toast is skipped for the initial load
        if (firstLoad) {
            firstLoad = false
        } else {
            // After the first total, each count is formatted into the
            // index_list_sum_inquiry_x_index string and shown in the top toast.
            view?.findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(String.format(AppContextHolder.getString(R.string.index_list_sum_inquiry_x_index), total))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventIndexCommonItems) {
        if (event.type == 0) {
            statusSelected.clear()
            typeSelected.clear()
            propertySelected.clear()
            restrictSelected.clear()
            val status = event.items1
            val oil = event.items2
            val property = event.items3
            val restrict = event.items4
            if (!(status == null || status.size <= 0)) {
                statusSelected.addAll(status)
            }
            if (!(oil == null || oil.size <= 0)) {
                typeSelected.addAll(oil)
            }
            if (!(property == null || property.size <= 0)) {
                propertySelected.addAll(property)
            }
            if (!(restrict == null || restrict.size <= 0)) {
                restrictSelected.addAll(restrict)
            }
            refreshTagBar()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventIndexConfig) {
        applyConfig(event.config)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventApplyRefresh) {
        showLoadingDialog(true)
        presenter?.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registerEventBus call in onViewCreated.
        unregisterEventBus()
    }

    /**
     * The stored lists are replaced as given, nulls included. Non-empty lists are appended to the
     * selection lists, which keep what they already hold, and the same item objects are shared by
     * both.
     */
    private fun applyConfig(config: BeanIndexConfig?) {
        val status = config?.carIndexStatusList
        val oil = config?.carIndexOilTypeList
        val property = config?.carIndexPropertyList
        val restrict = config?.carIndexIsRestrictLicenceCityList
        statusItems = status
        oilTypeItems = oil
        propertyItems = property
        restrictCityItems = restrict
        if (!(status == null || status.size <= 0)) {
            statusSelected.addAll(status)
        }
        if (!(oil == null || oil.size <= 0)) {
            typeSelected.addAll(oil)
        }
        if (!(property == null || property.size <= 0)) {
            propertySelected.addAll(property)
        }
        if (!(restrict == null || restrict.size <= 0)) {
            restrictSelected.addAll(restrict)
        }
    }

    /**
     * Unflags every item whose code equals the given code and leaves the category code alone;
     * refreshTagBar recomputes it. An empty list is a no-op.
     */
    private fun deselectByCode(code: String, list: ArrayList<BeanIndexConfig.BeanCommonItem>) {
        if (list.size > 0) {
            val size = list.size
            for (i in 0 until size) {
                if (code == list[i].code) {
                    list[i].isSelected = false
                }
            }
        }
    }

    /**
     * Every caller ends up reloading the list. The more header turns green while any tag exists
     * and gray when none does, and the tag row is hidden when empty.
     */
    private fun refreshTagBar() {
        selectedTags.clear()
        // Tag types: 13 status, 14 oil type, 15 property, 16 restricted licence city
        updateSelectedTags(statusSelected, 13)
        updateSelectedTags(typeSelected, 14)
        updateSelectedTags(propertySelected, 15)
        updateSelectedTags(restrictSelected, 16)
        if (selectedTags.size > 0) {
            view?.findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_more_char)?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
            view?.findViewById<ImageView>(R.id.iv_more_arrows)?.setImageResource(R.drawable.common_arrows_down_green_icon)
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_more_char)?.setTextColor(resources.getColor(R.color.color_FF969696))
            view?.findViewById<ImageView>(R.id.iv_more_arrows)?.setImageResource(R.drawable.common_arrows_down_gray_icon)
        }
        tagAdapter?.replaceItems(selectedTags)
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * For a non-empty list the code is cleared, then each flagged item adds a tag and sets the
     * code. If items B and C are both flagged, both get tags and the code ends as C. An empty list
     * leaves the code unchanged. Only status and type have header arrows to update.
     */
    private fun updateSelectedTags(list: ArrayList<BeanIndexConfig.BeanCommonItem>, tabType: Int) {
        if (list.size > 0) {
            when (tabType) {
                13 -> statusCode = null
                14 -> typeCode = null
                15 -> propertyCode = null
                16 -> restrictCode = null
            }
            val size = list.size
            for (i in 0 until size) {
                if (list[i].isSelected) {
                    val tag = BeanLocalSelectTagItem()
                    val code = list[i].code
                    val name = list[i].name
                    tag.id = code
                    tag.text = name
                    tag.isShowLogo = false
                    tag.listStatusType = tabType
                    selectedTags.add(tag)
                    when (tabType) {
                        13 -> statusCode = code
                        14 -> typeCode = code
                        15 -> propertyCode = code
                        16 -> restrictCode = code
                    }
                }
            }
        }
        when (tabType) {
            13 -> setArrowState(statusCode != null, view?.findViewById(R.id.tv_index_status_char), view?.findViewById(R.id.iv_index_status_arrows))
            14 -> setArrowState(typeCode != null, view?.findViewById(R.id.tv_drawer_index_type_char), view?.findViewById(R.id.iv_index_type_arrows))
        }
    }

    /**
     * The selection lists are rebuilt as unflagged copies of the stored config lists, so
     * refreshTagBar finds no tags and clears the codes. If no config was stored, the lists stay
     * empty and updateSelectedTags leaves the codes unchanged.
     */
    private fun resetAllFilters() {
        statusSelected.clear()
        typeSelected.clear()
        propertySelected.clear()
        restrictSelected.clear()
        copyItems(statusItems, statusSelected)
        copyItems(oilTypeItems, typeSelected)
        copyItems(propertyItems, propertySelected)
        copyItems(restrictCityItems, restrictSelected)
        refreshTagBar()
    }

    /**
     * Each copy gets only code and name, with isSelected false; the source items are untouched. A
     * null or empty source adds nothing.
     */
    private fun copyItems(source: ArrayList<BeanIndexConfig.BeanCommonItem>?, target: ArrayList<BeanIndexConfig.BeanCommonItem>) {
        if (source != null && source.size > 0) {
            val size = source.size
            for (i in 0 until size) {
                val item = BeanIndexConfig.BeanCommonItem()
                item.code = source[i].code
                item.name = source[i].name
                item.isSelected = false
                target.add(item)
            }
        }
    }

    /**
     * Rows show the item name. For tabs 1 and 2 the row whose code matches the current code is
     * green and the others are dark; other tab values set only the text.
     */
    private fun showSortDropDown(items: ArrayList<BeanIndexConfig.BeanCommonItem>?, tabType: Int) {
        val adapter = object : VerticalListLayout.Adapter<BeanIndexConfig.BeanCommonItem>(items) {
            override fun getLayoutId(): Int = R.layout.index_item_sort_case

            override fun bindView(position: Int, itemView: View?, data: BeanIndexConfig.BeanCommonItem?) {
                if (data != null && itemView != null) {
                    val sortName = itemView.findViewById<TextView>(R.id.tv_case_name)
                    with(sortName) {
                        text = data.name
                        when (tabType) {
                            1 -> if (data.code == statusCode) setTextColor(this@LibraryListFragment.resources.getColor(R.color.color_FF1ACB97)) else setTextColor(this@LibraryListFragment.resources.getColor(R.color.color_FF1B1B1B))
                            2 -> if (data.code == typeCode) setTextColor(this@LibraryListFragment.resources.getColor(R.color.color_FF1ACB97)) else setTextColor(this@LibraryListFragment.resources.getColor(R.color.color_FF1B1B1B))
                        }
                    }
                }
            }
        }
        // Tapping a code other than the current one makes it the only flagged item; tapping the
        // current code clears it. For example, with statusCode A, tapping B sets it to B with only
        // B flagged, and tapping B again sets it to null with nothing flagged.
        adapter.setOnItemClickListener(object : VerticalListLayout.OnItemClickListener<BeanIndexConfig.BeanCommonItem> {
            override fun onItemClick(position: Int, itemView: View?, data: BeanIndexConfig.BeanCommonItem?) {
                if (data == null) return
                view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                val selectedCode = data.code
                when (tabType) {
                    1 -> if (selectedCode != statusCode) {
                        statusCode = data.code
                        setArrowState(statusCode != null, view?.findViewById(R.id.tv_index_status_char), view?.findViewById(R.id.iv_index_status_arrows))
                        if (statusSelected.size > 0) {
                            val size = statusSelected.size
                            for (i in 0 until size) {
                                statusSelected[i].isSelected = statusSelected[i].code == statusCode
                            }
                        }
                    } else {
                        statusCode = null
                        view?.findViewById<TextView>(R.id.tv_index_status_char)?.setTextColor(resources.getColor(R.color.color_FF969696))
                        view?.findViewById<ImageView>(R.id.iv_index_status_arrows)?.setImageResource(R.drawable.common_arrows_down_gray_icon)
                        setArrowState(false, view?.findViewById(R.id.tv_index_status_char), view?.findViewById(R.id.iv_index_status_arrows))
                        if (statusSelected.size > 0) {
                            val size = statusSelected.size
                            for (i in 0 until size) {
                                statusSelected[i].isSelected = false
                            }
                        }
                    }
                    2 -> if (selectedCode != typeCode) {
                        typeCode = data.code
                        setArrowState(typeCode != null, view?.findViewById(R.id.tv_drawer_index_type_char), view?.findViewById(R.id.iv_index_type_arrows))
                        if (typeSelected.size > 0) {
                            val size = typeSelected.size
                            for (i in 0 until size) {
                                typeSelected[i].isSelected = typeSelected[i].code == typeCode
                            }
                        }
                    } else {
                        typeCode = null
                        setArrowState(false, view?.findViewById(R.id.tv_drawer_index_type_char), view?.findViewById(R.id.iv_index_type_arrows))
                        if (typeSelected.size > 0) {
                            val size = typeSelected.size
                            for (i in 0 until size) {
                                typeSelected[i].isSelected = false
                            }
                        }
                    }
                }
                // refreshTagBar rebuilds the tags and recomputes the codes from the flags set
                // above.
                refreshTagBar()
                showLoadingDialog(true)
                presenter?.refresh()
            }
        })
        // Replaces whatever adapter the drop-down list held before.
        view?.findViewById<VerticalListLayout>(R.id.vertical_list_sort_case)?.setAdapter(adapter)
    }

    /**
     * Green title and arrow mark an active filter; gray marks none.
     */
    private fun setArrowState(selected: Boolean, titleView: TextView?, arrowView: ImageView?) {
        if (selected) {
            titleView?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
            arrowView?.setImageResource(R.drawable.common_arrows_down_green_icon)
        } else {
            titleView?.setTextColor(resources.getColor(R.color.color_FF969696))
            arrowView?.setImageResource(R.drawable.common_arrows_down_gray_icon)
        }
    }
}
