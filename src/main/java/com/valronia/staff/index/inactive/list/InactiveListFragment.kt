/*
 * Shows a paged, pull-to-refresh list of inactive items with city and type drop-down filters, a
 * "more" filter panel and a free-text search, and lets the user open an item's details or confirm
 * voiding it. Filter state lives in three working lists of BeanCommonItem whose isSelected flags,
 * together with keyword, are turned into tag chips by refreshSelectedTags. That same call derives
 * the selected codes the presenter reads back through the getters, then starts a reload. Config
 * lists come from the presenter through showIndexConfig or from EventIndexConfig. The "more" panel
 * is reached over EventBus: the fragment posts EventApplyCommonItems and takes the edited lists
 * back in EventIndexCommonItems, so the bus must stay registered between onViewCreated and
 * onDestroy.
 */
package com.valronia.staff.index.inactive.list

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
import com.valronia.recycler.BaseAdapter
import com.valronia.base.mvp.MvpViewFragment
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
import com.valronia.staff.index.bean.BeanIndexConfig.BeanCommonItem
import com.valronia.staff.index.bean.BeanItemInactiveInfo
import com.valronia.staff.index.event.EventApplyCommonItems
import com.valronia.staff.index.event.EventIndexCommonItems
import com.valronia.staff.index.event.EventIndexConfig
import com.valronia.staff.index.event.EventRefresh
import com.valronia.thirdplatform.common.adapter.SelectedTagAdapter
import com.valronia.thirdplatform.common.adapter.bean.BeanLocalSelectTagItem
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/index/list/inactive")
class InactiveListFragment : MvpViewFragment<InactiveListPresenter>(), View.OnClickListener, BaseAdapter.OnItemClickListener<BeanItemInactiveInfo>, InactiveListView, InactiveListAdapter.OnItemClickListener, SelectedTagAdapter.OnTagClickListener, OnLoadMoreListener, OnRefreshListener {

    companion object

    /**
     * The search text, kept only when longer than four characters. The presenter reads it through
     * getSearchKeyword.
     */
    private var selectedCode: String? = null

    private var inactiveAdapter: InactiveListAdapter? = null

    private var tagAdapter: SelectedTagAdapter? = null

    private var emptyViewManager: EmptyViewManagerV2? = null

    /**
     * The last config lists as delivered, with no copying; resetFilters rebuilds the working lists
     * from these, so they only change when a config is applied.
     */
    private var oilTypeList: ArrayList<BeanCommonItem>? = null
    private var propertyList: ArrayList<BeanCommonItem>? = null
    private var restrictCityList: ArrayList<BeanCommonItem>? = null

    /**
     * Codes of the current type, property and city choice, read by the presenter through the
     * getters below; null means no filter for that group. refreshSelectedTags recomputes them from
     * the isSelected flags, and a tap in the drop-down list sets them directly.
     */
    private var selectedTypeCode: String? = null
    private var selectedPropertyCode: String? = null
    private var selectedCityCode: String? = null

    /**
     * Text of the keyword chip, taken from text1 of EventIndexCommonItems and sent back when the
     * "more" panel is opened; cleared by its chip, by resetFilters, or replaced by the next event.
     */
    private var keyword: String? = null

    /**
     * 1 means the city header was tapped last, 2 the type header and 3 the "more" header; 0 until
     * any header is tapped. showIndexConfig uses it to decide which list to show once config
     * arrives.
     */
    private var currentTab = 0
    /**
     * Set when a header was tapped while its lists were still empty, so that showIndexConfig opens
     * the drop-down or posts the panel event after loading; it is cleared there.
     */
    private var pendingDropDown = false
    private var pendingItem: BeanItemInactiveInfo? = null

    /**
     * Working lists whose isSelected flags are the filter state. The same objects go to the
     * drop-down, to the "more" panel and into the tag chips.
     */
    private val typeItems = ArrayList<BeanCommonItem>()
    private val propertyItems = ArrayList<BeanCommonItem>()
    private val cityItems = ArrayList<BeanCommonItem>()
    /**
     * Rebuilt on every refreshSelectedTags and handed to tagAdapter as the same list instance.
     */
    private val selectedTags = ArrayList<BeanLocalSelectTagItem>()

    private var skipFirstToast = true

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.index_fragment_inactive_list, group, false)
    }

    /**
     * The bus is registered before anything else so events posted during start-up reach the
     * fragment. The first refresh runs last, after the adapter and empty view returned by
     * getAdapter and getEmptyViewController exist.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        registerEventBus()
        initEmptyView()
        initListeners()
        initRecyclerViews()
        presenter?.refresh()
    }

    private fun initEmptyView() {
        // Reload from the empty view shows the loading dialog before asking the presenter for a
        // fresh first page.
        emptyViewManager = EmptyViewManagerV2(layoutInflater, requireView().findViewById<FrameLayout>(R.id.fl_index_info_list_empty_root), object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
                showLoadingDialog(true)
                presenter?.refresh()
            }
        })
        // The empty state is shown at once and stays until the first load replaces it.
        emptyViewManager?.showEmpty()
    }

    private fun initListeners() {
        view?.findViewById<TopView>(R.id.top_view_back_title)?.let {
            it.setLeftImageClickListener {
                closePage()
            }
        }
        view?.findViewById<LinearLayout>(R.id.ll_index_city_module)?.let {
            it.setOnClickListener(this)
        }
        view?.findViewById<LinearLayout>(R.id.ll_index_type_module)?.let {
            it.setOnClickListener(this)
        }
        view?.findViewById<LinearLayout>(R.id.ll_more_module)?.let {
            it.setOnClickListener(this)
        }
        view?.findViewById<ImageView>(R.id.iv_roll_clean_tag)?.let {
            it.setOnClickListener(this)
        }
        view?.findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.let {
            it.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
                override fun onKeywordChanged(keyword: String?) {
                    val length = keyword?.length ?: 0
                    // For example, typing "abcd" stores null yet still reloads. Typing "abcde"
                    // stores it and reloads. Deleting back to "abc" stores null and reloads,
                    // because a kept text existed before. Going from "ab" to "abc" does nothing.
                    val previousCode = selectedCode
                    // Only input longer than four characters is kept as a filter
                    selectedCode = if (length > 4) keyword!!
                    else
                        null
                    // A reload starts at four characters or more, or when a shorter edit drops a
                    // kept search text.
                    if (length >= 4 || previousCode != null) {
                        presenter?.refresh()
                    }
                }
            })
        }
    }

    private fun initRecyclerViews() {
        // With no context yet, the adapter stays null and the list below gets no adapter.
        inactiveAdapter = context?.let { InactiveListAdapter(it) }
        view?.findViewById<RecyclerView>(R.id.rv_index_info_list)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        inactiveAdapter?.let {
            // The fragment is registered under both item-click interfaces. The InactiveListAdapter
            // callback, which passes only the item, opens the void confirmation, and the
            // BaseAdapter one, which also passes the position, opens the details page.
            it.setOnItemClickListener(this as InactiveListAdapter.OnItemClickListener)
        }
        view?.findViewById<RecyclerView>(R.id.rv_index_info_list)?.let {
            it.adapter = inactiveAdapter
        }
        inactiveAdapter?.let { it.setOnItemClickListener(this as BaseAdapter.OnItemClickListener<BeanItemInactiveInfo>) }
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.let { it.setEnableRefresh(true) }
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.let { it.setEnableLoadMore(true) }
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.let {
            // The fragment registers for each of the two listener interfaces it
            // implements.
            it.setOnRefreshListener(this as OnRefreshListener)
        }
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.let {
            it.setOnLoadMoreListener(this as OnLoadMoreListener)
        }
        // The selected-tag chips sit in a horizontal list; tapping a chip comes back through
        // onTagClicked.
        tagAdapter = context?.let { SelectedTagAdapter(it) }
        view?.findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        view?.findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.let {
            it.adapter = tagAdapter
        }
        tagAdapter?.let {
            it.setOnItemClickListener(this as SelectedTagAdapter.OnTagClickListener)
        }
    }

    /**
     * Each filter header toggles the shared drop-down when its list already has items. Otherwise
     * it asks the presenter for config and leaves pendingDropDown set so that showIndexConfig
     * finishes the tap.
     */
    override fun onClick(v: View?) {
        v ?: return
        val id = v.id
        when (id) {
            R.id.ll_index_city_module -> {
                // The city header toggles: a collapsed drop-down is filled with the city list and
                // shown, an expanded one is only hidden.
                val items = cityItems
                currentTab = 1
                if (items.size > 0) {
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded() == false) {
                        showSortList(items, currentTab)
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    } else {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                } else {
                    presenter?.loadIndexConfig()
                    pendingDropDown = true
                }
            }
            R.id.ll_index_type_module -> {
                // The type header shows the type working list, which applyConfig fills from the
                // oil-type config list.
                val items = typeItems
                currentTab = 2
                if (items.size > 0) {
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded() == false) {
                        showSortList(items, currentTab)
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    } else {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                } else {
                    presenter?.loadIndexConfig()
                    pendingDropDown = true
                }
            }
            R.id.ll_more_module -> {
                currentTab = 3
                val types = typeItems
                val properties = propertyItems
                val cities = cityItems
                // The panel opens only when all three groups have items; if any one is empty, the
                // config is loaded and the panel event is posted from showIndexConfig instead.
                if (types.size > 0 && properties.size > 0 && cities.size > 0) {
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded() == true) {
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    }
                    // This posts the working lists themselves, not copies, along with the keyword.
                    // Type 1 is the only type onEvent(EventIndexCommonItems) accepts.
                    EventBus.getDefault().post(EventApplyCommonItems.Factory.create(1, null, types, properties, cities, keyword, null))
                } else {
                    presenter?.loadIndexConfig()
                    pendingDropDown = true
                }
            }
            R.id.iv_roll_clean_tag -> {
                // The clear icon in the tag row drops every filter, including the keyword.
                resetFilters()
            }
            else -> {}
        }
    }

    /**
     * Plain item click opens the details route, passing the item's id as "id".
     */
    override fun onItemClick(position: Int, item: BeanItemInactiveInfo) {
        ARouter.getInstance().build("/index/details/index")
                .withString("id", item.id)
                .navigation()
    }

    /**
     * Shows a confirm dialog; only the right button acts, voiding the item through the presenter,
     * whose success comes back as onIndexVoided.
     */
    override fun onItemClick(item: BeanItemInactiveInfo) {
        pendingItem = item
        val activity = this.activity ?: this.context
        var dialog = GreenDialog(activity)
        dialog.setTitleText(AppContextHolder.getString(R.string.text_title_tips))
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setMessageText(AppContextHolder.getString(R.string.index_inactive_item_pop_msg))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            override fun onLeftButtonClick(dialog: GreenDialog, view: View) {

            }

            override fun onRightButtonClick(dialog: GreenDialog, view: View) {
                presenter?.voidIndex(item.id)
            }
        })
        DialogUtils.showDialog(this.activity, dialog)
    }

    /**
     * Chip types 14, 15 and 16 clear the matching item's flag in the type, property or city list,
     * and type 17 clears the keyword. The rebuild then recomputes the codes and reloads.
     */
    override fun onTagClicked(item: BeanLocalSelectTagItem) {
        val code = item.id ?: ""
        when (item.listStatusType) {
            14 -> clearSelectionByCode(code, typeItems)
            15 -> clearSelectionByCode(code, propertyItems)
            16 -> clearSelectionByCode(code, cityItems)
            17 -> keyword = null
        }
        refreshSelectedTags()
    }

    /**
     * After a void, the list is reloaded from its first page so the voided item's state is shown.
     */
    override fun onIndexVoided() {
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * The config lists are first added to the working lists. The drop-down for tabs 1 and 2 is
     * filled from the config list itself rather than the working list, and it is only opened when
     * a header tap was waiting.
     */
    override fun showIndexConfig(config: BeanIndexConfig?) {
        applyConfig(config)

        if (currentTab == 1) {
            showSortList(config?.carIndexIsRestrictLicenceCityList, currentTab)
            if (pendingDropDown) {
                pendingDropDown = false
                if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded() != true) {
                    view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                }
            }
        } else if (currentTab == 2) {
            showSortList(config?.carIndexOilTypeList, currentTab)
            if (pendingDropDown) {
                pendingDropDown = false
                if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded() != true) {
                    view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                }
            }
        } else if (currentTab == 3) {
            // For the "more" tab the raw config lists are posted to the panel, again as type 1,
            // and any open drop-down is closed first.
            if (pendingDropDown) {
                pendingDropDown = false
                if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded() == true) {
                    view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                }
                EventBus.getDefault().post(EventApplyCommonItems.Factory.create(1, null, config?.carIndexOilTypeList, config?.carIndexPropertyList, config?.carIndexIsRestrictLicenceCityList, keyword, null))
            }
        }
    }

    /**
     * The presenter reads its filters through these getters: getSearchKeyword returns the search
     * text, getCityCode the city code, and getRealDueDate the keyword tag, which is sent as
     * indexActivatedRealDueDate.
     */
    override fun getSearchKeyword(): String? {
        return selectedCode
    }

    override fun getTypeId(): String? {
        return selectedTypeCode
    }

    override fun getPropertyId(): String? {
        return selectedPropertyCode
    }

    override fun getCityCode(): String? {
        return selectedCityCode
    }

    override fun getRealDueDate(): String? {
        return keyword
    }

    /**
     * Ends the pull-to-refresh animation with the presenter's success flag.
     */
    override fun onRefreshComplete(success: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_index_info_list)?.finishRefresh(success)
    }

    override fun onLoadMoreComplete(success: Boolean, loadAll: Boolean) {
        // For paging, loadAll is handed on with the success flag, so the refresh layout can be
        // told that no further page follows.
        RefreshHelper.finishRefreshing(view?.findViewById<RefreshLayout>(R.id.srl_index_info_list), success, loadAll)
    }

    override fun getAdapter(): BaseAdapter<BeanItemInactiveInfo>? {
        return inactiveAdapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }

    /**
     * Pull-down and pull-up gestures go to the presenter's reload and loadMore; their ends come
     * back through onRefreshComplete and onLoadMoreComplete.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        this.presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        this.presenter.loadMore()
    }

    /**
     * After the first call, each count is inserted into the sum string resource and shown as a top
     * toast.
     */
    override fun setTotalCount(totalCount: Int) {
        // The first count after opening the page is not announced
        if (skipFirstToast) {
            skipFirstToast = false
        } else {
            view?.findViewById<TopToastView>(R.id.top_toast_view)?.let { it.showMessage(String.format(AppContextHolder.getString(R.string.index_list_sum_inquiry_x_index), totalCount)) }
        }
    }

    /**
     * Answer from the "more" panel: all three working lists and the keyword are replaced by what
     * the event carries. Null or empty lists leave that group empty. Events of any other type are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventIndexCommonItems) {
        if (event.type == 1) {
            typeItems.clear()
            propertyItems.clear()
            cityItems.clear()
            val typeList = event.items2
            val propertyList = event.items3
            val cityList = event.items4
            keyword = event.text1
            if (typeList != null && typeList.size > 0) {
                typeItems.addAll(typeList)
            }
            if (propertyList != null && propertyList.size > 0) {
                propertyItems.addAll(propertyList)
            }
            if (cityList != null && cityList.size > 0) {
                cityItems.addAll(cityList)
            }
            refreshSelectedTags()
        }
    }

    /**
     * A config broadcast over the bus is applied the same way as one from the presenter, but it
     * neither opens a drop-down nor posts the panel event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventIndexConfig) {
        applyConfig(event.config)
    }

    /**
     * Any EventRefresh reloads the list with the loading dialog shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventRefresh) {
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * Pairs with registerEventBus in onViewCreated, so subscriber methods stop receiving once the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * The lists are stored as the reset source and their items are added to whatever the working
     * lists already hold. Because the same item objects are added, flags set on working items also
     * show on the stored lists. resetFilters avoids that by making fresh copies.
     */
    private fun applyConfig(config: BeanIndexConfig?) {
        val oilList = (config?.let { it.carIndexOilTypeList })
        val propertyList = (config?.let { it.carIndexPropertyList })
        val cityList = (config?.let { it.carIndexIsRestrictLicenceCityList })
        oilTypeList = oilList
        this.propertyList = propertyList
        restrictCityList = cityList
        if (oilList != null && oilList.size > 0) {
            typeItems.addAll(oilList)
        }
        if (propertyList != null && propertyList.size > 0) {
            propertyItems.addAll(propertyList)
        }
        if (cityList != null && cityList.size > 0) {
            cityItems.addAll(cityList)
        }
    }

    /**
     * Every item whose code equals the chip's code is unselected, so duplicates of one code are
     * all cleared; an empty list is left alone.
     */
    private fun clearSelectionByCode(code: String?, items: ArrayList<BeanCommonItem>) {
        if (items.size > 0) {
            for (i in 0 until items.size) {
                if (code == items[i].code) {
                    items[i].isSelected = false
                }
            }
        }
    }

    /**
     * The chip list is rebuilt in a fixed order: type, property, city, then the keyword chip. The
     * "more" header turns green when any chip exists, gray otherwise. Every call ends in a reload
     * with the loading dialog, so any change routed through here refetches the list.
     */
    private fun refreshSelectedTags() {
        selectedTags.clear()
        updateTagGroup(typeItems, 14)
        updateTagGroup(propertyItems, 15)
        updateTagGroup(cityItems, 16)
        // Only a non-empty keyword gets a chip; it has no id, since onTagClicked clears it by type
        // 17 alone.
        val trimKeyword = keyword
        if (trimKeyword != null && trimKeyword.isNotEmpty()) {
            var tag = BeanLocalSelectTagItem()
            tag.text = trimKeyword
            tag.isShowLogo = false
            tag.listStatusType = 17
            selectedTags.add(tag)
        }
        if (selectedTags.size > 0) {
            view?.findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.visibility = (View.VISIBLE)
            view?.findViewById<TextView>(R.id.tv_more_char)?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
            view?.findViewById<ImageView>(R.id.iv_more_arrows)?.setImageResource(R.drawable.common_arrows_down_green_icon)
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.visibility = (View.GONE)
            view?.findViewById<TextView>(R.id.tv_more_char)?.setTextColor(resources.getColor(R.color.color_FF969696))
            view?.findViewById<ImageView>(R.id.iv_more_arrows)?.setImageResource(R.drawable.common_arrows_down_gray_icon)
        }
        tagAdapter?.setItems(selectedTags)
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * When the group has items, its code is cleared first and then set by the scan to the code of
     * the last selected item. For example, with items A and B both selected, the group's code ends
     * as B's while both get chips.
     */
    private fun updateTagGroup(items: ArrayList<BeanCommonItem>, groupType: Int) {
        if (items.size > 0) {
            var selectedCodeInGroup: String? = null
            when (groupType) {
                14 -> {
                    selectedTypeCode = selectedCodeInGroup
                }
                15 -> {
                    selectedPropertyCode = selectedCodeInGroup
                }
                16 -> {
                    selectedCityCode = selectedCodeInGroup
                }
            }
            for (i in 0 until items.size) {
                if (items[i].isSelected) {
                    val tag = BeanLocalSelectTagItem()
                    val code = items[i].code
                    var name = items[i].name
                    tag.id = code
                    tag.text = name
                    tag.isShowLogo = false
                    tag.listStatusType = groupType
                    selectedTags.add(tag)
                    when (groupType) {
                        14 -> {
                            selectedTypeCode = code
                        }
                        15 -> {
                            selectedPropertyCode = code
                        }
                        16 -> {
                            selectedCityCode = code
                        }
                    }
                }
            }
        }
        // Only the type and city groups have header arrows; the property group has none to
        // restyle.
        when (groupType) {
            14 -> {
                updateArrowStyle(selectedTypeCode != null, view?.findViewById<TextView>(R.id.tv_drawer_index_type_char), view?.findViewById<ImageView>(R.id.iv_index_type_arrows))
            }
            16 -> {
                updateArrowStyle(selectedCityCode != null, view?.findViewById<TextView>(R.id.tv_drawer_index_city_char), view?.findViewById<ImageView>(R.id.iv_index_city_arrows))
            }
        }
    }

    /**
     * The working lists are rebuilt as unselected copies of the stored config lists, so clearing
     * filters never changes the stored lists. The keyword is dropped and the rebuild then clears
     * the codes and reloads.
     */
    private fun resetFilters() {
        typeItems.clear()
        propertyItems.clear()
        cityItems.clear()
        copyItems(oilTypeList, typeItems)
        copyItems(propertyList, propertyItems)
        copyItems(restrictCityList, cityItems)
        keyword = null
        refreshSelectedTags()
    }

    /**
     * Each copy takes only code and name from its source item, with isSelected false; a null or
     * empty source adds nothing.
     */
    private fun copyItems(source: ArrayList<BeanCommonItem>?, target: ArrayList<BeanCommonItem>) {
        if (source != null && source.size > 0) {
            for (i in 0 until source.size) {
                val item = BeanCommonItem()
                item.code = source[i].code
                item.name = source[i].name
                item.isSelected = false
                target.add(item)
            }
        }
    }

    /**
     * Fills the shared drop-down with one list. Type 1 highlights the item matching
     * selectedCityCode and type 2 the one matching selectedTypeCode, in green; other types leave
     * the colors as the layout sets them.
     */
    private fun showSortList(list: ArrayList<BeanCommonItem>?, type: Int) {
        var adapter = object : VerticalListLayout.Adapter<BeanCommonItem>(list) {
            override fun getLayoutId(): Int {
                return R.layout.index_item_sort_case
            }

            override fun bindView(position: Int, view: View?, item: BeanCommonItem?) {
                if (item == null || view == null) return
                val nameView = view.findViewById<TextView>(R.id.tv_case_name)
                nameView.text = item.name
                if (type == 1) {
                    if (item.code == selectedCityCode) {
                        nameView.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                    } else {
                        nameView.setTextColor(resources.getColor(R.color.color_FF1B1B1B))
                    }
                } else if (type == 2) {
                    if (item.code == selectedTypeCode) {
                        nameView.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                    } else {
                        nameView.setTextColor(resources.getColor(R.color.color_FF1B1B1B))
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : VerticalListLayout.OnItemClickListener<BeanCommonItem> {
            override fun onItemClick(position: Int, view: View?, item: BeanCommonItem?) {
                // A tap always closes the drop-down first. Tapping the item already chosen clears
                // that group; tapping another makes it the only selected one. For example, with
                // city "A" chosen, tapping A sets the code to null and unselects all, and tapping
                // B selects only B.
                item ?: return
                val rootView = this@InactiveListFragment.view
                rootView?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                val code = item.code
                if (type == 1) {
                    if (code != selectedCityCode) {
                        selectedCityCode = item.code
                        updateArrowStyle(selectedCityCode != null, rootView?.findViewById<TextView>(R.id.tv_drawer_index_city_char), rootView?.findViewById<ImageView>(R.id.iv_index_city_arrows))
                        for (item in cityItems) {
                            item.isSelected = item.code == selectedCityCode
                        }
                    } else {
                        selectedCityCode = null
                        updateArrowStyle(false, rootView?.findViewById<TextView>(R.id.tv_drawer_index_city_char), rootView?.findViewById<ImageView>(R.id.iv_index_city_arrows))
                        for (item in cityItems) {
                            item.isSelected = false
                        }
                    }
                } else if (type == 2) {
                    if (code != selectedTypeCode) {
                        selectedTypeCode = item.code
                        updateArrowStyle(selectedTypeCode != null, rootView?.findViewById<TextView>(R.id.tv_drawer_index_type_char), rootView?.findViewById<ImageView>(R.id.iv_index_type_arrows))
                        for (item in typeItems) {
                            item.isSelected = item.code == selectedTypeCode
                        }
                    } else {
                        selectedTypeCode = null
                        updateArrowStyle(false, rootView?.findViewById<TextView>(R.id.tv_drawer_index_type_char), rootView?.findViewById<ImageView>(R.id.iv_index_type_arrows))
                        for (item in typeItems) {
                            item.isSelected = false
                        }
                    }
                }
                // The chips are rebuilt from the flags just set, which also recomputes the codes,
                // before the list is fetched with the new filter.
                refreshSelectedTags()
                showLoadingDialog(true)
                presenter?.refresh()
            }
        })
        view?.findViewById<VerticalListLayout>(R.id.vertical_list_sort_case)?.setAdapter(adapter)
    }

    /**
     * Green text and arrow mark a header with an active choice; gray marks one without.
     */
    private fun updateArrowStyle(selected: Boolean, textView: TextView?, imageView: ImageView?) {
        if (selected) {
            textView?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
            imageView?.setImageResource(R.drawable.common_arrows_down_green_icon)
        } else {
            textView?.setTextColor(resources.getColor(R.color.color_FF969696))
            imageView?.setImageResource(R.drawable.common_arrows_down_gray_icon)
        }
    }
}
