/*
 * Shows a paged, pull-to-refresh list of activated items and holds the filter state that the
 * ActivatedListView getters hand back: a search keyword, a type code, a property code, a
 * restricted-city code and a free-text tag. Filter options come from BeanIndexConfig, either
 * through setIndexConfig after presenter.loadIndexConfig or through an EventIndexConfig event.
 * They are kept both as source lists and as working selection lists, whose isSelected flags record
 * the choices. Choices made in the drop-down, received through an EventIndexCommonItems event, or
 * removed by tapping a chip all end in refreshSelection. That method rebuilds the chips,
 * recomputes the codes and reloads the list. EventBus is registered in onViewCreated and
 * unregistered in onDestroy.
 */
package com.valronia.staff.index.activated.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.DropDownView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemActivatedInfo
import com.valronia.staff.index.event.EventApplyCommonItems
import com.valronia.staff.index.event.EventIndexCommonItems
import com.valronia.staff.index.event.EventIndexConfig
import com.valronia.thirdplatform.common.adapter.SelectedTagAdapter
import com.valronia.thirdplatform.common.adapter.bean.BeanLocalSelectTagItem
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 激活页列表 Fragment
 */
@Route(path = "/index/list/activated")
class ActivatedListFragment : MvpViewFragment<IndexActivatedListPresenter>(), View.OnClickListener, BaseAdapter.OnItemClickListener<BeanItemActivatedInfo>, ActivatedListView, ActivatedListAdapter.OnItemFreedListener, SelectedTagAdapter.OnTagClickListener, OnLoadMoreListener, OnRefreshListener {

    // list
    private var listAdapter: ActivatedListAdapter? = null
    /**
     * Shows the chosen filters as a horizontal row of removable chips, and tapping a chip reaches
     * onTagClicked.
     */
    private var tagAdapter: SelectedTagAdapter? = null
    /**
     * Returned by getEmptyViewController; its reload action shows the loading dialog and asks the
     * presenter to refresh.
     */
    private var emptyViewManager: EmptyViewManagerV2? = null

    /**
     * Config lists kept for resetFilters, which copies code and name from them into new unselected
     * items. storeConfigLists also adds these same item objects to the working lists, so
     * isSelected changes made there also show on these objects.
     */
    private var oilTypeSource: ArrayList<BeanIndexConfig.BeanCommonItem>? = null
    private var propertySource: ArrayList<BeanIndexConfig.BeanCommonItem>? = null
    /** 限牌城市源 */
    private var restrictCitySource: ArrayList<BeanIndexConfig.BeanCommonItem>? = null

    // filter
    private var filterKeyword: String? = null
    /**
     * Null means no filter of that kind. buildSelectedTags sets each code from the selection
     * flags, and the drop-down click handler also sets typeCode and cityCode directly.
     */
    private var typeCode: String? = null
    private var propertyCode: String? = null
    /** 限牌城市编码 */
    private var cityCode: String? = null
    /**
     * Free-text filter taken from EventIndexCommonItems.text2 and shown as a chip with
     * listStatusType 18. It is cleared by tapping that chip or by resetFilters.
     */
    private var tagText: String? = null

    /**
     * Working lists for the type, property and city filters; an item counts as chosen when
     * isSelected is true. They start empty and fill from config or from an EventIndexCommonItems
     * event. onClick checks their sizes to decide whether config must be loaded first.
     */
    private val typeSelections = ArrayList<BeanIndexConfig.BeanCommonItem>()
    private val propertySelections = ArrayList<BeanIndexConfig.BeanCommonItem>()
    private val citySelections = ArrayList<BeanIndexConfig.BeanCommonItem>()
    /**
     * Cleared and rebuilt by every refreshSelection call, then handed to tagAdapter.
     */
    private val tagItems = ArrayList<BeanLocalSelectTagItem>()

    /**
     * Which header control was tapped last: 1 is the city drop-down, 2 the type drop-down and 3
     * the more action. setIndexConfig reads it to decide what to do once config arrives; with 0
     * the config is only stored.
     */
    private var selectedModule: Int = 0

    /**
     * Lets the first setItemCount call after creation pass without a toast; every later call shows
     * the count.
     */
    private var skipNextToast = true

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        return inflater.inflate(R.layout.index_fragment_activated_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // EventBus is registered before setup so config and selection events can arrive from the
        // start. getAdapter and getEmptyViewController return null until the next three calls run,
        // so the first refresh comes last.
        registerEventBus()
        initEmptyView()
        initHeaderListeners()
        initLists()
        
        presenter?.refresh()
    }

    private fun initEmptyView() {
        emptyViewManager = EmptyViewManagerV2(layoutInflater, view!!.findViewById(R.id.fl_index_info_list_empty_root), object : EmptyViewManagerV2.OnReloadListener {

            override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
                // Shows the loading dialog before refreshing, the same pair of steps as the
                // refresh() callback.
                showLoadingDialog(true)
                presenter?.refresh()
            }

        })

        emptyViewManager!!.hide()
    }

    private fun initHeaderListeners() {
        val topView = view!!.findViewById<TopView>(R.id.top_view_back_title)
        // The back arrow closes the page, while the three header modules and the clear-tags icon
        // all go to onClick, which tells them apart by view id.
        topView?.setLeftImageClickListener { closePage() }
        view!!.findViewById<LinearLayout>(R.id.ll_index_city_module)?.setOnClickListener(this@ActivatedListFragment)
        view!!.findViewById<LinearLayout>(R.id.ll_index_type_module)?.setOnClickListener(this@ActivatedListFragment)
        view!!.findViewById<LinearLayout>(R.id.ll_more_module)?.setOnClickListener(this@ActivatedListFragment)
        view!!.findViewById<ImageView>(R.id.iv_roll_clean_tag)?.setOnClickListener(this@ActivatedListFragment)
        view!!.findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {

            // A keyword is kept only when longer than 4 characters. Shorter input clears the
            // keyword filter, and reloads only when a kept keyword is dropped.
            override fun onKeywordChanged(keyword: String?) {
                // Traces: "abcde" keeps the keyword and reloads. "abcd" sets filterKeyword to null
                // but still reloads, since 4 passes the >= 4 check. "abc" reloads only if a
                // keyword was kept before, and null counts as length 0.
                val length = keyword?.length ?: 0
                val previousKeyword = filterKeyword
                filterKeyword = if (length > 4) {
                    keyword
                } else {
                    null
                }
                if (length >= 4 || previousKeyword != null) {
                    presenter?.refresh()
                }
            }

        })
    }

    private fun initLists() {
        // The adapter is built only when the fragment has a context; without one, listAdapter
        // stays null and getAdapter returns null.
        listAdapter = context?.let { ActivatedListAdapter(it) }
        view!!.findViewById<RecyclerView>(R.id.rv_index_info_list)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listAdapter?.setOnItemFreedListener(this)
        view!!.findViewById<RecyclerView>(R.id.rv_index_info_list)?.adapter = listAdapter
        listAdapter?.setOnItemClickListener(this)
        // Both pull-to-refresh and load-more are on; a pull reaches onRefresh and reaching the end
        // reaches onLoadMore.
        view!!.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setEnableRefresh(true)
        view!!.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setEnableLoadMore(true)
        view!!.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setOnRefreshListener(this as OnRefreshListener)
        view!!.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)

        // The chip row scrolls horizontally, and chip taps reach onTagClicked through the listener
        // set below.
        tagAdapter = context?.let { SelectedTagAdapter(it) }
        view!!.findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.adapter = tagAdapter
        tagAdapter?.setOnItemClickListener(this)
    }

    /**
     * For the city and type modules, when options are already loaded, a tap fills the drop-down
     * from the working list and opens it if it is closed, and only closes it if it is open. So
     * tapping type while the city drop-down is open just closes it. Without options, the tap
     * records the module, asks for config and sets pendingDropDown, so setIndexConfig opens the
     * drop-down when config arrives.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.ll_index_city_module) {
            if (citySelections.size > 0) {
                selectedModule = 1
                if (this@ActivatedListFragment.view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                    showSortDropDown(citySelections, selectedModule)
                    this@ActivatedListFragment.view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                } else {
                    this@ActivatedListFragment.view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                }
            } else {
                selectedModule = 1
                presenter?.loadIndexConfig()
                pendingDropDown = true
            }
        } else if (view?.id == R.id.ll_index_type_module) {
            if (typeSelections.size > 0) {
                selectedModule = 2
                if (this@ActivatedListFragment.view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                    showSortDropDown(typeSelections, selectedModule)
                    this@ActivatedListFragment.view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                } else {
                    this@ActivatedListFragment.view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                }
            } else {
                selectedModule = 2
                presenter?.loadIndexConfig()
                pendingDropDown = true
            }
        } else if (view?.id == R.id.ll_more_module) {
            selectedModule = 3
            // The more action needs all three working lists non-empty; if a config list is empty,
            // every tap asks for config again. Otherwise it closes the drop-down and posts the
            // current selections and tagText with type 2, the same type value that
            // onEvent(EventIndexCommonItems) accepts.
            if (typeSelections.size > 0 && propertySelections.size > 0 && citySelections.size > 0) {
                if (this@ActivatedListFragment.view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == true) {
                    this@ActivatedListFragment.view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                }
                EventBus.getDefault().post(
                        EventApplyCommonItems.Factory.create(
                                2,
                                null,
                                typeSelections,
                                propertySelections,
                                citySelections,
                                null,
                                tagText
                        )
                )
            } else {
                presenter?.loadIndexConfig()
                pendingDropDown = true
            }
        } else if (view?.id == R.id.iv_roll_clean_tag) {
            // Clear-tags icon: restores unselected copies of the config options and drops the
            // free-text tag.
            resetFilters()
        }
    }

    override fun onItemClick(position: Int, item: BeanItemActivatedInfo) {
        // Opens the details route, passing only the item's id under the key id.
        ARouter.getInstance().build("/index/details/index").withString("id", item.id).navigation()
    }

    private var pendingItem: BeanItemActivatedInfo? = null

    /**
     * Cancel only closes the dialog. Confirm calls releaseIndex with the item's id.
     */
    override fun onItemFreed(item: BeanItemActivatedInfo) {
        pendingItem = item

        // Uses the context when not attached to an activity; the cancel handler does nothing
        // itself.
        val dialog = GreenDialog(activity ?: context)
        dialog.setTitleText(AppContextHolder.getString(R.string.text_title_tips))
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setMessageText(AppContextHolder.getString(R.string.index_activated_item_pop_msg))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {

            override fun onLeftButtonClick(dialog: GreenDialog?, v: View?) {
            }

            override fun onRightButtonClick(dialog: GreenDialog?, v: View?) {
                // Release goes through the presenter with only the item id, and the list is not
                // changed here.
                presenter?.releaseIndex(item.id)
            }

        })
        DialogUtils.showDialog(activity, dialog)
    }

    /**
     * listStatusType tells which list a chip came from: 14 type, 15 property and 16 city, all set
     * in buildSelectedTags, and 18 for the free-text chip set in refreshSelection. The chip id is
     * the item code, so deselectByCode clears every item with that code. refreshSelection then
     * recomputes the codes and reloads.
     */
    override fun onTagClicked(item: BeanLocalSelectTagItem) {
        val tagId = item.id ?: ""
        when (item.listStatusType) {
            14 -> deselectByCode(tagId, typeSelections)
            15 -> deselectByCode(tagId, propertySelections)
            16 -> deselectByCode(tagId, citySelections)
            18 -> tagText = null
        }
        refreshSelection()
    }

    /**
     * Called through ActivatedListView; shows the loading dialog before asking the presenter to
     * refresh.
     */
    override fun refresh() {
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * Set only by onClick when the tapped module had no options yet. setIndexConfig clears it
     * after acting, so config that arrives without a pending tap only refreshes the drop-down
     * contents or is just stored.
     */
    private var pendingDropDown = false

    /**
     * Always stores the config lists first. For module 1 or 2 it rebuilds the drop-down from the
     * config's city or oil-type list on every call, but opens it only when pendingDropDown is set
     * and the drop-down is closed. For module 3 with a pending tap, it closes the drop-down and
     * posts EventApplyCommonItems with the config lists themselves, not the working selections.
     * Example: tapping type with no options sets selectedModule 2 and pendingDropDown true; when
     * config arrives, the drop-down fills with oil types and opens.
     */
    override fun setIndexConfig(config: BeanIndexConfig?) {
        storeConfigLists(config)

        when (selectedModule) {
            1 -> {
                showSortDropDown(config?.carIndexIsRestrictLicenceCityList, selectedModule)
                if (pendingDropDown) {
                    pendingDropDown = false
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    }
                }
            }
            2 -> {
                showSortDropDown(config?.carIndexOilTypeList, selectedModule)
                if (pendingDropDown) {
                    pendingDropDown = false
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    }
                }
            }
            3 -> {
                if (pendingDropDown) {
                    pendingDropDown = false
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == true) {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                    EventBus.getDefault().post(
                            EventApplyCommonItems.Factory.create(
                                    2, null, config?.carIndexOilTypeList, config?.carIndexPropertyList, config?.carIndexIsRestrictLicenceCityList, null, tagText
                            )
                    )
                }
            }
        }
    }

    /**
     * Null whenever the last keyword was 4 characters or fewer.
     */
    override fun getSearchKeyword(): String? {
        return filterKeyword
    }

    /**
     * The selected type code, sent as indexType.
     */
    override fun getIndexType(): String? {
        return typeCode
    }

    /**
     * The selected property code, sent as indexProperty.
     */
    override fun getIndexProperty(): String? {
        return propertyCode
    }

    /**
     * The selected restricted-city code, sent as indexCity.
     */
    override fun getIndexCity(): String? {
        return cityCode
    }

    /**
     * The free-text tag, sent as indexEffectiveDueDate.
     */
    override fun getEffectiveDueDate(): String? {
        return tagText
    }

    /**
     * Ends only the pull-to-refresh animation; paging results go through onLoadMoreComplete.
     */
    override fun onRefreshComplete(success: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.finishRefresh(success)
    }

    /**
     * Hands the result and the hasMore flag to RefreshHelper along with the list's refresh layout,
     * which is null if the view is gone.
     */
    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        RefreshHelper.finishRefreshing(view?.findViewById<RefreshLayout>(R.id.srl_index_info_list), success, hasMore)
    }

    override fun getAdapter(): BaseAdapter<BeanItemActivatedInfo>? {
        return listAdapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }

    /**
     * A pull gesture calls presenter.reload, while filter changes and the empty-view reload call
     * presenter.refresh.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    /**
     * Example: after the first call, a sum of 12 is formatted into the count string and shown in
     * the top toast.
     */
    override fun setItemCount(sum: Int) {
        if (skipNextToast) {
            skipNextToast = false
        } else {
            val topToast = view?.findViewById<TopToastView>(R.id.top_toast_view)
            topToast?.showMessage(String.format(AppContextHolder.getString(R.string.index_list_sum_inquiry_x_index), sum))
        }
    }

    /**
     * Runs on the main thread and handles only type 2. All three working lists are replaced, not
     * merged, so a null or empty list in the event leaves that filter with no options. tagText is
     * replaced even when text2 is null, and refreshSelection then rebuilds the chips and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventIndexCommonItems) {
        if (event.type == 2) {
            typeSelections.clear()
            propertySelections.clear()
            citySelections.clear()

            val type = event.items2
            val property = event.items3
            val city = event.items4
            tagText = event.text2

            if (type != null && type.size > 0) {
                typeSelections.addAll(type)
            }

            if (property != null && property.size > 0) {
                propertySelections.addAll(property)
            }

            if (city != null && city.size > 0) {
                citySelections.addAll(city)
            }

            refreshSelection()
        }
    }

    /**
     * Stores the options only: the chips, the codes and the list stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventIndexConfig) {
        storeConfigLists(event.config)
    }

    /**
     * Unregisters here, paired with the registration in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()

        unregisterEventBus()
    }

    /**
     * The source fields take the config lists as given, and are null when absent. Non-empty lists
     * are appended to the working lists without clearing them first, and the appended objects are
     * the same ones the source fields hold.
     */
    private fun storeConfigLists(config: BeanIndexConfig?) {
        val oilType = config?.carIndexOilTypeList
        val property = config?.carIndexPropertyList
        val restrictCity = config?.carIndexIsRestrictLicenceCityList

        oilTypeSource = oilType
        propertySource = property
        restrictCitySource = restrictCity

        if (oilType != null && oilType.size > 0) {
            typeSelections.addAll(oilType)
        }

        if (property != null && property.size > 0) {
            propertySelections.addAll(property)
        }

        if (restrictCity != null && restrictCity.size > 0) {
            citySelections.addAll(restrictCity)
        }
    }

    /**
     * Clears isSelected on every item whose code equals code, so duplicates all clear; with no
     * match, the list stays unchanged.
     */
    private fun deselectByCode(code: String?, items: ArrayList<BeanIndexConfig.BeanCommonItem>) {
        if (items.size > 0) {
            for (index in items.indices) {
                if (code == items[index].code) {
                    items[index].isSelected = false
                }
            }
        }
    }

    /**
     * Chips are built in a fixed order: type, property, city, then the free-text tag. Any chip
     * makes the chip row visible and turns the more label and arrow green; with none, the row is
     * hidden and they turn gray. Every call ends with a loading dialog and a presenter refresh, so
     * each filter change made through here reloads the list.
     */
    private fun refreshSelection() {
        tagItems.clear()

        buildSelectedTags(typeSelections, 14)
        buildSelectedTags(propertySelections, 15)
        // 限牌城市列表
        buildSelectedTags(citySelections, 16)

        if (!tagText.isNullOrEmpty()) {
            val bean = BeanLocalSelectTagItem()
            bean.text = tagText
            bean.isShowLogo = false
            bean.listStatusType = 18
            tagItems.add(bean)
        }

        if (tagItems.size > 0) {
            view?.findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_more_char)?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
            view?.findViewById<ImageView>(R.id.iv_more_arrows)?.setImageResource(R.drawable.common_arrows_down_green_icon)
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_more_char)?.setTextColor(resources.getColor(R.color.color_FF969696))
            view?.findViewById<ImageView>(R.id.iv_more_arrows)?.setImageResource(R.drawable.common_arrows_down_gray_icon)
        }

        tagAdapter?.replaceItems(tagItems)

        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * Rebuilds one filter's chips and code from the isSelected flags. The code is reset to null
     * only when the list has items, so an empty list keeps the previous code. Each selected item
     * gets a chip, but the code ends as the last selected one: with A and C selected out of A, B
     * and C, two chips appear and the code is C's. Only type (14) and city (16) update a header
     * arrow.
     */
    private fun buildSelectedTags(items: ArrayList<BeanIndexConfig.BeanCommonItem>, module: Int) {
        val size = items.size
        if (size > 0) {
            when (module) {
                14 -> typeCode = null
                15 -> propertyCode = null
                16 -> cityCode = null
            }
            for (index in 0 until items.size) {
                if (items[index].isSelected) {
                    val bean = BeanLocalSelectTagItem()
                    val code = items[index].code
                    val name = items[index].name
                    bean.id = code
                    bean.text = name
                    bean.isShowLogo = false
                    bean.listStatusType = module
                    tagItems.add(bean)
                    when (module) {
                        14 -> typeCode = code
                        15 -> propertyCode = code
                        16 -> cityCode = code
                    }
                }
            }
        }
        when (module) {
            14 -> {
                updateArrow(typeCode != null, view?.findViewById(R.id.tv_drawer_index_type_char),
                        view?.findViewById(R.id.iv_index_type_arrows))
            }
            16 -> {
                updateArrow(cityCode != null, view?.findViewById(R.id.tv_drawer_index_city_char),
                        view?.findViewById(R.id.iv_index_city_arrows))
            }
        }
    }

    /**
     * The lists are replaced by fresh unselected copies, so every earlier choice is gone and
     * refreshSelection then sets the codes to null. When a source is null or empty, its list stays
     * empty and its code keeps its old value.
     */
    private fun resetFilters() {
        typeSelections.clear()
        copyItems(oilTypeSource, typeSelections)

        propertySelections.clear()
        copyItems(propertySource, propertySelections)

        citySelections.clear()
        copyItems(restrictCitySource, citySelections)

        tagText = null

        refreshSelection()
    }

    /**
     * Copies only code and name into new items with isSelected false; a null or empty source adds
     * nothing.
     */
    private fun copyItems(source: ArrayList<BeanIndexConfig.BeanCommonItem>?, target: ArrayList<BeanIndexConfig.BeanCommonItem>) {
        if (source != null && source.size > 0) {
            for (index in source.indices) {
                val bean = BeanIndexConfig.BeanCommonItem()
                bean.code = source[index].code
                bean.name = source[index].name
                bean.isSelected = false
                target.add(bean)
            }
        }
    }

    /**
     * The drop-down shows the given list directly. While binding, each item's code is compared
     * with the current typeCode for module 2 or cityCode for module 1 to pick the highlight, and
     * no other module sets text colors.
     */
    private fun showSortDropDown(items: ArrayList<BeanIndexConfig.BeanCommonItem>?, module: Int) {
        val adapter = object : VerticalListLayout.Adapter<BeanIndexConfig.BeanCommonItem>(items) {

            override fun getLayoutId(): Int {
                return R.layout.index_item_sort_case
            }

            override fun bindView(position: Int, view: View?, item: BeanIndexConfig.BeanCommonItem?) {
                if (item != null && view != null) {
                    val tv = view.findViewById<TextView>(R.id.tv_case_name)
                    tv.text = item.name
                    when (module) {
                        2 -> {
                            if (item.code == typeCode) {
                                tv.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                            } else {
                                tv.setTextColor(resources.getColor(R.color.color_FF1B1B1B))
                            }
                        }
                        1 -> {
                            if (item.code == cityCode) {
                                tv.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                            } else {
                                tv.setTextColor(resources.getColor(R.color.color_FF1B1B1B))
                            }
                        }
                    }
                }
            }

        }

        adapter.setOnItemClickListener(object : VerticalListLayout.OnItemClickListener<BeanIndexConfig.BeanCommonItem> {

            // Tapping the item whose code is already active clears that filter and all flags;
            // tapping another makes it the only selected item. Example: with typeCode A, tapping A
            // gives typeCode null with nothing selected, and tapping B gives typeCode B with only
            // B selected. The flags are set on typeSelections or citySelections, not on the list
            // the drop-down shows.
            override fun onItemClick(position: Int, view: View?, item: BeanIndexConfig.BeanCommonItem?) {
                item ?: return
                this@ActivatedListFragment.view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()

                val code = item.code
                when (module) {
                    2 -> {
                        if (code != typeCode) {
                            typeCode = item.code

                            updateArrow(typeCode != null, this@ActivatedListFragment.view?.findViewById(R.id.tv_drawer_index_type_char),
                                    this@ActivatedListFragment.view?.findViewById(R.id.iv_index_type_arrows))

                            val sel = typeSelections.size
                            if (sel > 0) {
                                for (index in 0 until sel) {
                                    typeSelections[index].isSelected = typeSelections[index].code == typeCode
                                }
                            }
                        } else {
                            typeCode = null

                            updateArrow(false, this@ActivatedListFragment.view?.findViewById(R.id.tv_drawer_index_type_char),
                                    this@ActivatedListFragment.view?.findViewById(R.id.iv_index_type_arrows))

                            val sel = typeSelections.size
                            if (sel > 0) {
                                for (index in 0 until sel) {
                                    typeSelections[index].isSelected = false
                                }
                            }
                        }
                    }
                    1 -> {
                        if (code != cityCode) {
                            cityCode = item.code

                            updateArrow(cityCode != null, this@ActivatedListFragment.view?.findViewById(R.id.tv_drawer_index_city_char),
                                    this@ActivatedListFragment.view?.findViewById(R.id.iv_index_city_arrows))

                            val sel = citySelections.size
                            if (sel > 0) {
                                for (index in 0 until sel) {
                                    citySelections[index].isSelected = citySelections[index].code == cityCode
                                }
                            }
                        } else {
                            cityCode = null

                            updateArrow(false, this@ActivatedListFragment.view?.findViewById(R.id.tv_drawer_index_city_char),
                                    this@ActivatedListFragment.view?.findViewById(R.id.iv_index_city_arrows))

                            val sel = citySelections.size
                            if (sel > 0) {
                                for (index in 0 until sel) {
                                    citySelections[index].isSelected = false
                                }
                            }
                        }
                    }
                }

                refreshSelection()

                showLoadingDialog(true)
                presenter?.refresh()
            }

        })

        view?.findViewById<VerticalListLayout>(R.id.vertical_list_sort_case)?.adapter = adapter
    }

    /**
     * Green text and arrow mark a module with an active filter, and gray marks one without.
     */
    private fun updateArrow(active: Boolean, tv: TextView?, iv: ImageView?) {
        if (active) {
            tv?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
            iv?.setImageResource(R.drawable.common_arrows_down_green_icon)
        } else {
            tv?.setTextColor(resources.getColor(R.color.color_FF969696))
            iv?.setImageResource(R.drawable.common_arrows_down_gray_icon)
        }
    }

    companion object

}
