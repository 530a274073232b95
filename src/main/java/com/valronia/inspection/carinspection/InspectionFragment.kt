/*
 * Runs a paged list screen of inspection records, with pull-to-refresh, load-more, a keyword
 * search box, two popup filters, a drawer of further filters and a horizontal row of removable
 * tags that mirrors the active filters. All filter state lives in one BeanInspectionScreen object,
 * `screen`. Every filter change edits that object, rebuilds the tag row through
 * refreshSelectedTags() and asks the presenter to refresh. The presenter reads `screen` and the
 * keyword back through the CarInspectionView getters and reports results through the completion
 * callbacks. EventBus delivers filter results from the drawer and notices of new or changed
 * inspections.
 */
package com.valronia.inspection.carinspection

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanInspectionScreen
import com.valronia.inspection.bean.BeanItemInspection
import com.valronia.inspection.carinspection.view.InspectionDrawLayoutDialogFragment
import com.valronia.inspection.carinspection.view.InspectionSortPopup
import com.valronia.inspection.event.EventInspectionNewOrChangeSuccess
import com.valronia.inspection.event.EventInspectionScreenData
import com.valronia.inspection.widget.ScreenItemLayout
import com.valronia.thirdplatform.common.adapter.SelectedTagAdapter
import com.valronia.thirdplatform.common.adapter.bean.BeanLocalSelectTagItem
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.io.Serializable
import kotlinx.android.synthetic.main.inspection_fragment_inspection.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment registered with ARouter at /inspection/carinspection; it acts as the presenter's view,
 * the empty view's reload listener, the tag row's click listener and both refresh-layout
 * listeners.
 */
@Route(path = "/inspection/carinspection")
class InspectionFragment : MvpViewFragment<CarInspectionPresenter>(),
        EmptyViewManagerV2.OnReloadListener,
        CarInspectionView, SelectedTagAdapter.OnTagClickListener, OnLoadMoreListener, OnRefreshListener {

    private var listAdapter: CarInspectionListAdapter? = null
    private var emptyViewManager: EmptyViewController? = null
    /**
     * Keyword handed to the presenter: null unless the box holds at least 4 characters.
     */
    private var searchKeyword : String? = null
    /**
     * Last value copied from searchKeyword, so it is either null or at least 4 characters after
     * the first edit; it starts as "" (length 0).
     */
    private var appliedKeyword : String? = ""
    private var drawLayoutDialog: InspectionDrawLayoutDialogFragment? = null
    /**
     * One list reused for every rebuild: it is cleared and refilled, then passed to
     * tagAdapter.replaceItems.
     */
    private val selectedTags = ArrayList<BeanLocalSelectTagItem>()
    /**
     * Starts true and is only ever set to false, so only the first total-count report is silent.
     */
    private var skipNextToast = true
    private var tagAdapter: SelectedTagAdapter? = null
    private var screenPopup: InspectionSortPopup? = null
    /**
     * Shared filter state, replaced wholesale by onEvent and edited in place by the popups, tag
     * clicks and reset.
     */
    private var screen: BeanInspectionScreen? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.inspection_fragment_inspection, container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        top_view?.apply {
            setLeftImageClickListener {
                closePage()
            }
        }
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice; onDestroy undoes this.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        // Order matters: initViews sets up the adapters, loadData creates `screen` and starts the
        // first refresh, and bindListeners attaches handlers that read `screen`.
        initViews()
        loadData()
        bindListeners()
    }

    private fun initViews(){
        // If the fragment has no context, the method returns at once and the list and tag adapters
        // stay null.
        val context = this.context ?: return
        val inflater: LayoutInflater = layoutInflater
        emptyViewManager = EmptyViewManagerV2(inflater, fl_list_empty_root, this)
        rv_list?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        listAdapter = CarInspectionListAdapter(context)
        rv_list?.apply {
            adapter = listAdapter
        }
        tagAdapter = SelectedTagAdapter(context)
        rv_roll_select_tag_list?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        rv_roll_select_tag_list?.apply {
            adapter = tagAdapter
        }
        tagAdapter?.setOnItemClickListener(this)
    }

    private fun loadData(){
        // `screen` begins as a fresh BeanInspectionScreen, so the first refresh runs with whatever
        // defaults that object holds.
        screenPopup = InspectionSortPopup(requireContext())
        screen = BeanInspectionScreen()
        showLoadingDialog(true)
        presenter?.refresh()
    }

    private fun bindListeners(){
        srl_list?.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // The fragment registers itself as both listener types. onRefresh() pulls to refresh and onLoadMore()
            // loads more.
            setOnRefreshListener(this@InspectionFragment as OnRefreshListener)
            setOnLoadMoreListener(this@InspectionFragment as OnLoadMoreListener)
        }
        // Each popup filter button opens the shared popup with its own list of sort cases from
        // `screen`.
        isil_inspection?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                showScreenDialog(
                        isil_inspection,
                        screen?.mCarInspectionStatus
                )
            }
        })
        isil_car_status?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                showScreenDialog(
                        isil_car_status,
                        screen?.mCarStatus
                )
            }
        })
        iv_roll_clean_tag?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                resetFilters()
            }
        })
        isil_more?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                showDrawLayout(screen)
            }
        })
        et_filter_edit?.apply {
            setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
                override fun onKeywordChanged(keyword: String?) {
                    // Keywords shorter than 4 characters count as no keyword, so getSearchKeyword() hands
                    // the presenter null until the fourth character is typed.
                    searchKeyword =  if((keyword?.length?:0) < 4){
                        null
                    }else{
                        keyword
                    }
                    // A refresh fires when a keyword of 4 or more characters is cleared or
                    // shortened. For example, deleting from "abcd" to "abc" sets searchKeyword to
                    // null and refreshes, since appliedKeyword had length 4. Going from "ab" to
                    // "a" does nothing, because appliedKeyword is already null.
                    if((keyword?.length?:0) < 4 && (appliedKeyword?.length?:0) >= 4){
                        presenter?.refresh()
                    }else if((keyword?.length?:0)>=4){
                        presenter?.refresh()
                    }
                    appliedKeyword = searchKeyword
                }

            })
        }
        
        listAdapter?.setOnItemClickListener(ItemDetailClickListener())
    }
    /**
     * 筛选完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventInspectionScreenData) {
        //接收到筛选数据
        screen = event.mBeanScreen
        // Each popup button is marked as chosen exactly when its list has at least one checked
        // case.
        updateChooseStatus(isil_inspection,screen?.mCarInspectionStatus)
        updateChooseStatus(isil_car_status,screen?.mCarStatus)
        // The "more" button is marked as chosen when the drawer set an owner, a user or a time;
        // both branches then rebuild the tags, which also refreshes the list.
        if(null != screen?.mCarOwnerInfo || null != screen?.mCarUserInfo || !TextUtils.isEmpty(screen?.mSelectTime)){
            isil_more?.apply {setChooseStatus(true)}
            //刷新列表
            refreshSelectedTags()
        }else{
            isil_more?.apply {setChooseStatus(false)}
            refreshSelectedTags()
        }
    }

    /**
     * 检查成功时，需要进行一次刷新列表操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshInspectionList(event: EventInspectionNewOrChangeSuccess) {
        // A new or changed inspection reloads the list from the start with a loading dialog,
        // keeping the current filters.
        showLoadingDialog(true)
        presenter?.refresh()
    }
    private fun showDrawLayout(screen: BeanInspectionScreen?){
        // The dialog is built and given the screen object only on the first call; later calls
        // reshow the same instance without calling setScreenData again.
        if (drawLayoutDialog == null) {
            drawLayoutDialog = InspectionDrawLayoutDialogFragment.newInstance()
            drawLayoutDialog?.setScreenData(screen)
        }
        drawLayoutDialog?.show(
                childFragmentManager,
                "TAG_InspectionDrawLayoutDialogFragment"
        )
    }

    private fun resetFilters(){
        screen?.mCarUserInfo = null
        screen?.mCarOwnerInfo = null
        // Cases are unchecked in place, so the lists in `screen` keep their entries and only lose
        // their selections.
        screen?.mCarStatus?.apply {
            for(toDo in this){
                if (toDo.sortChecked) {
                    toDo.sortChecked=false
                }
            }
        }
        screen?.mCarInspectionStatus?.apply {
            for(toDo in this){
                if (toDo.sortChecked) {
                    toDo.sortChecked=false
                }
            }
        }
        screen?.mSelectTime = ""
        isil_inspection?.apply {setChooseStatus(false)}
        isil_car_status?.apply {setChooseStatus(false)}
        isil_more?.apply {setChooseStatus(false)}
        // Clears and hides the tag row directly instead of calling refreshSelectedTags, then
        // refreshes once.
        selectedTags.clear()
        ll_roll_selected_tag_module?.apply {visibility = View.GONE}
        tagAdapter?.replaceItems(selectedTags)
        showLoadingDialog(true)
        presenter?.refresh()
    }
    private fun showScreenDialog(layout: ScreenItemLayout, items: java.util.ArrayList<BeanInspectionScreen.BeanSortCase>?) {
        // Whichever button opened the popup, dismissing it clears the open state of both popup
        // buttons.
        screenPopup?.setOnDismissListener(object: android.widget.PopupWindow.OnDismissListener{
            override fun onDismiss() {
                isil_inspection?.apply {setOpenStatus(false)}
                isil_car_status?.apply {setOpenStatus(false)}
            }
        })
        // The selected cases are written back into the field that matches the button's view id.
        // The tags are rebuilt, which also refreshes the list, and then only this button's chosen
        // state is updated.
        screenPopup?.bindSortCases(items) { sortCases ->
            if(layout.id == R.id.isil_inspection){
                screen?.mCarInspectionStatus = sortCases
            }else if(layout.id == R.id.isil_car_status){
                screen?.mCarStatus =sortCases
            }
            //刷新列表
            refreshSelectedTags()
            updateChooseStatus(layout,sortCases)
        }
        screenPopup?.showBelow(ll_screen)
        // Marks the button open after the popup is shown; the dismiss listener above reverses
        // this.
        layout.setOpenStatus(true)
    }

    /**
     * 刷新Tag
     */
    private fun refreshSelectedTags() {
        // Rebuilds the tag list from scratch out of `screen`, in a fixed order: inspection-status
        // cases, car-status cases, owner, user and then time.
        selectedTags.clear()
        //进店状态
        screen?.mCarInspectionStatus?.apply {
            for (caseItem in this) {
                if (caseItem.sortChecked) {
                    selectedTags.add(BeanLocalSelectTagItem().apply {
                        id = caseItem.sortStats
                        text = caseItem.sortName
                        isShowLogo = false
                        // The structType codes 6, 7, 1, 2 and 8 used here are what onTagClicked
                        // switches on to find which filter a tag came from.
                        structType = 6
                    })
                }
            }
        }
        //车辆状态
        screen?.mCarStatus?.apply {
            for (caseItem in this) {
                if (caseItem.sortChecked) {
                    selectedTags.add(BeanLocalSelectTagItem().apply {
                        id = caseItem.sortStats
                        text = caseItem.sortName
                        isShowLogo = false
                        structType = 7
                    })
                }
            }
        }
        //委托人
        screen?.mCarOwnerInfo?.apply {
            // A missing id or name becomes "", so a tag is still added whenever the owner object
            // is non-null.
            addSelectedTag(assetStructId ?: "", structName ?: "", 1)
        }
        //使用人
        screen?.mCarUserInfo?.apply {
            addSelectedTag(assetStructId ?: "", structName ?: "", 2)
        }
        //时间
        if (!TextUtils.isEmpty(screen?.mSelectTime)) {
            selectedTags.add(BeanLocalSelectTagItem().apply {
                text = screen?.mSelectTime
                isShowLogo = false
                structType = 8
            })
        }
        // With no tags left, the "more" button is also cleared. When tags exist, its chosen state
        // is left as it was.
        if (selectedTags.size > 0) {
            ll_roll_selected_tag_module?.apply {visibility = View.VISIBLE}
        } else {
            isil_more?.apply {setChooseStatus(false)}
            ll_roll_selected_tag_module?.apply {visibility = View.GONE}
        }
        // Every rebuild ends with a loading dialog and a refresh, so each caller of this method
        // also reloads the list.
        tagAdapter?.replaceItems(selectedTags)
                showLoadingDialog(true)
                presenter?.refresh()
    }

    /**
     * 新增选中Tag
     */
    private fun addSelectedTag(id: String, name: String, structType: Int) {
        selectedTags.add(BeanLocalSelectTagItem().apply {
            this.id = id
            this.structType = structType
            // Three cases for the label. A name equal to the common_izu_name_char string shows
            // common_izu_simple_name_char without a logo. A name starting with that string drops
            // the prefix and shows a logo; for a 3-character prefix and an 8-character name, the
            // text is the last 5 characters. A name that contains the string only further in keeps
            // the full name, with no logo.
            if (AppContextHolder.getString(R.string.common_izu_name_char).equals(name)) {
                text = AppContextHolder.getString(R.string.common_izu_simple_name_char)
                isShowLogo = false
            } else if (name.contains(AppContextHolder.getString(R.string.common_izu_name_char))) {
                if (name.length > 0 && name.length > AppContextHolder.getString(R.string.common_izu_name_char).length) {
                    val firstText = name.substring(0, AppContextHolder.getString(R.string.common_izu_name_char).length)
                    if (firstText == AppContextHolder.getString(R.string.common_izu_name_char)) {
                        text = name.substring(AppContextHolder.getString(R.string.common_izu_name_char).length, name.length)
                        isShowLogo = true
                    } else {
                        text = name
                        isShowLogo = false
                    }
                }
            } else {
                text = name
                isShowLogo = false
            }
        })
    }

    override fun onTagClicked(tag: BeanLocalSelectTagItem) {
        // Each branch clears only the filter that the tag came from. The final refreshSelectedTags
        // rebuilds the row from `screen` and refreshes the list.
        when (tag.structType) {
            6 -> {//车辆进店状态
                screen?.mCarInspectionStatus?.apply {
                    for (caseItem in this) {
                        // Tag ids for status cases were set from sortStats, so the match compares
                        // against sortStats as a string; every case with an equal id is unchecked.
                        if (tag.id.equals(caseItem.sortStats.toString())) {
                            caseItem.sortChecked = false
                        }
                    }
                }
                //重新更改UI
                updateChooseStatus(isil_inspection,screen?.mCarInspectionStatus)
            }
            7 -> {//车辆状态
                screen?.mCarStatus?.apply {
                    for (caseItem in this) {
                        if (tag.id.equals(caseItem.sortStats.toString())) {
                            caseItem.sortChecked = false
                        }
                    }
                }
                //重新更改UI
                updateChooseStatus(isil_car_status,screen?.mCarStatus)
            }
            // Owner, user and time tags leave the "more" button's state alone; refreshSelectedTags
            // clears it only when no tags remain at all.
            1 -> {//委托人
                screen?.mCarOwnerInfo = null
            }
            2 -> {//使用人
                screen?.mCarUserInfo = null
            }
            8 -> {
                //时间
                screen?.mSelectTime = ""
            }
        }
        refreshSelectedTags()
        //刷新列表
    }

    private fun updateChooseStatus(layout: ScreenItemLayout,items: java.util.ArrayList<BeanInspectionScreen.BeanSortCase>?){
        // Returns as soon as it finds the first checked case. A null or all-unchecked list falls
        // through and clears the chosen state.
        items?.apply {
            for (caseItem in this) {
                if (caseItem.sortChecked) {
                    layout?.apply {setChooseStatus(true)}
                    return
                }
            }
        }
        layout?.apply {setChooseStatus(false)}
    }
    override fun onDestroy() {
        // Unregisters in onDestroy rather than onDestroyView, so the two event handlers stay
        // active until the fragment itself is destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun getScreen(): BeanInspectionScreen? {
        return screen
    }

    override fun getSearchKeyword(): String? {
        return searchKeyword
    }

    override fun showTotalCount(total: Int) {
        // The first report of the total, normally from the initial load, shows nothing. Every
        // later report shows the total in the inquiry-sum message.
        if(skipNextToast){
            skipNextToast = false
        }else{
            top_toast_view?.apply {
                showMessage(String.format(AppContextHolder.getString(R.string.inspection_list_sum_inquiry_car_text),total))
            }
        }
    }

    override fun onRefreshComplete(success: Boolean) {
        // Ends the pull-to-refresh animation, reporting success or failure as the presenter passed
        // it.
        srl_list?.apply {
            finishRefresh(success)
        }
    }

    override fun getAdapter(): BaseAdapter<BeanItemInspection>? {
        return listAdapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }

    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        srl_list?.apply {
            // Ends the load-more animation first, then sets the no-more-data flag, so the footer
            // reflects whether further pages exist.
            finishLoadMore(success)
        }
        srl_list?.apply {
            setNoMoreData(noMoreData)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh calls reload() without a loading dialog, because the refresh header
        // already shows progress; the other reload paths show a dialog and call refresh().
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter?.loadMore()
    }

    override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
        // The empty view's reload action, whatever its reload type, behaves like the initial load:
        // loading dialog, then refresh().
        showLoadingDialog(true)
        presenter?.refresh()
    }

    override fun getPageName(): String {
        return "InspectionFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class ItemDetailClickListener : BaseAdapter.OnItemClickListener<BeanItemInspection> {
        override fun onItemClick(position: Int, item: BeanItemInspection) {
            // Opens the /inspection/details route, passing the tapped item under the key "data" as
            // a Serializable.
            ARouter.getInstance().build("/inspection/details")
                    .withSerializable("data", item as Serializable).navigation()
        }
    }
}
