/*
 * Shows a paged reimbursement list that can be filtered by status, a date range, three text fields
 * set in a drawer dialog, and a search keyword. All filters live in one BeanReimbursementScreen,
 * and the presenter reads it together with the keyword through getSortScreen and getKeyword. Every
 * filter change except the keyword goes through refreshTagList. That method rebuilds the removable
 * tag strip, syncs the "more" button and refreshes the list. The drawer dialog sends back a whole
 * new filter object over EventBus, which is registered when the view is created and unregistered
 * in onDestroy. Pull-to-refresh and load-more gestures go to the presenter, and it reports back
 * through onRefreshComplete and onLoadMoreComplete.
 */
package com.valronia.inspection.reimbursement

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.date.DateRangePickerFragment
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.common.widget.TopToastView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.DateUtils
import com.valronia.core.widget.TopView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanItemReimbursement
import com.valronia.inspection.bean.BeanReimbursementScreen
import com.valronia.inspection.event.EventRefreshReimbursementList
import com.valronia.inspection.event.EventReimbursementScreenData
import com.valronia.inspection.reimbursement.view.ReimbursementFilterDialogFragment
import com.valronia.inspection.reimbursement.view.ReimbursementSortPopup
import com.valronia.inspection.widget.ScreenItemLayout
import com.valronia.thirdplatform.common.adapter.SelectedTagAdapter
import com.valronia.thirdplatform.common.adapter.bean.BeanLocalSelectTagItem
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * ARouter registers the fragment under this path, and the class is looked up by that string at
 * navigation time.
 */
@Route(path = "/inspection/reimbursement")
class ReimbursementFragment : MvpViewFragment<ReimbursementListPresenter>(),
        ReimbursementListView, SelectedTagAdapter.OnTagClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Built in setupViews and handed to the presenter via getEmptyViewController; its reload
     * button shows the loading dialog and refreshes.
     */
    private var emptyViewManager: EmptyViewController? = null
    private var tagAdapter: SelectedTagAdapter? = null
    /**
     * Created once in setupData and reused on every tap of the status button; its listeners are
     * rebound on each show.
     */
    private var filterPopup: ReimbursementSortPopup? = null
    /**
     * The single filter object the presenter reads; it is null until setupData, and onEvent
     * replaces it with the instance sent by the drawer dialog.
     */
    private var screen: BeanReimbursementScreen? = null
    private var listAdapter: ReimbursementListAdapter? = null
    /**
     * Keyword sent to the presenter; an empty input is stored as null rather than as an empty
     * string.
     */
    private var keyword: String? = null
    /**
     * Keyword from the previous change callback, compared so that clearing an input that was
     * already empty sends no request.
     */
    private var lastKeyword: String? = ""
    /**
     * Created lazily on the first drawer open and kept for later opens.
     */
    private var drawerDialog: ReimbursementFilterDialogFragment? = null

    /**
     * 屏蔽第一次统计界面的累计数据的提示
     */
    private var mSkipSumToast = true

    /**
     * 已经选择的标签
     */
    private val mLocalSelectedTagList = ArrayList<BeanLocalSelectTagItem>()

    override fun getPageName(): String {
        return "ReimbursementFragment"
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.inspection_fragment_reimbursement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TopView>(R.id.top_view)?.apply {
            setLeftImageClickListener {
                closePage()
            }
        }
        // EventBus throws if the same subscriber registers twice, and the view can be recreated
        // while the fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // setupViews must run before bindListeners, because it creates listAdapter and tagAdapter,
        // which bindListeners attaches listeners to.
        setupViews()
        setupData()
        bindListeners()
    }


    private fun setupViews() {
        // When the fragment is detached, the whole view setup is skipped, and both adapters stay
        // null.
        val context = context ?: return

        // The create icon is shown only when the user holds this function permission code.
        if (FunctionPermissionManager.hasPermission("2050201")) {
            view?.findViewById<TopView>(R.id.top_view)?.apply {
                setRightImageResource(R.drawable.common_on_create)
            }
        }

        // The empty/error view is drawn into fl_list_empty_root, and its reload action repeats the
        // initial load with a loading dialog.
        emptyViewManager = EmptyViewManagerV2(layoutInflater, requireView().findViewById<FrameLayout>(R.id.fl_list_empty_root),
            object : EmptyViewManagerV2.OnReloadListener{
                override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
                    showLoadingDialog(true)
                    presenter?.refresh()
                }
            }
        )

        view?.findViewById<RecyclerView>(R.id.rv_list)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        listAdapter = ReimbursementListAdapter(context)
        view?.findViewById<RecyclerView>(R.id.rv_list)?.apply {
            adapter = listAdapter
        }
        tagAdapter = SelectedTagAdapter(context)
        view?.findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        view?.findViewById<RecyclerView>(R.id.rv_roll_select_tag_list)?.apply {
            adapter = tagAdapter
        }
        // Taps on a tag in the strip go to onTagClicked, which clears the matching filter.
        tagAdapter?.setOnItemClickListener(this)
    }

    private fun setupData() {
        // screen must exist before the first refresh, because the presenter pulls it through
        // getSortScreen while building the request.
        filterPopup = ReimbursementSortPopup(context)
        screen = BeanReimbursementScreen()
        showLoadingDialog(true)
        presenter?.refresh()
    }

    private fun bindListeners() {
        // A pull down calls onRefresh, which calls presenter.reload. A pull up calls onLoadMore,
        // which calls presenter.loadMore.
        view?.findViewById<RefreshLayout>(R.id.srl_list)?.setEnableRefresh(true)
        view?.findViewById<RefreshLayout>(R.id.srl_list)?.setEnableLoadMore(true)
        view?.findViewById<RefreshLayout>(R.id.srl_list)?.setOnRefreshListener(this as OnRefreshListener)
        view?.findViewById<RefreshLayout>(R.id.srl_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)
        //选择状态
        view?.findViewById<ScreenItemLayout>(R.id.isil_reimbursement_status)?.setOnClickListener {
            this.showFilterPopup()
        }
        //筛选时间
        view?.findViewById<ScreenItemLayout>(R.id.isil_create_time)?.setOnClickListener {
            this.showTimePicker()
        }
        //标签栏清除标签
        view?.findViewById<ImageView>(R.id.iv_roll_clean_tag)?.setOnClickListener{
            resetScreen()
        }
        view?.findViewById<ScreenItemLayout>(R.id.isil_more)?.setOnClickListener {
            this.showDrawer(screen)
        }
        //查询输入框
        view?.findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setOnUserOperationListener(object:EditTextWithCleanView.OnUserOperationListener{
            override fun onKeywordChanged(s: String?) {
                // For example, typing "a" sets keyword to "a" and refreshes. Deleting it sets
                // keyword to null and refreshes, because lastKeyword was "a". A further clear
                // event on the empty box sends nothing.
                keyword = when{
                    // The elvis operator binds tighter than <, so this reads as (length or 0) < 1
                    // and is true for both null and empty input.
                    s?.length ?:0<1-> null
                    else -> s
                }
                if((s?.length?:0)<1 && (lastKeyword?.length?:0)<1){
                    //如果之前删除输入框的值已经为空了;就不执行请求了
                }else{
                    presenter?.refresh()
                }
                // Keyword changes call presenter.refresh directly, with no loading dialog and no
                // tag, unlike the other filters.
                lastKeyword = keyword
            }
        })
        view?.findViewById<TopView>(R.id.top_view)?.apply {
            setRightImageClickListener {
                ARouter.getInstance().build("/inspection/reimbursement/create").navigation()
            }
        }
        // The two calls pass different listener types: DetailClickListener handles a tap on a row,
        // and the anonymous listener below handles the delete and submit buttons in a row.
        listAdapter?.setOnItemClickListener(DetailClickListener())//详情
        listAdapter?.setOnItemClickListener(object : ReimbursementListAdapter.OnReimbursementActionListener {
            override fun onDeleteClicked(position: Int, item: BeanItemReimbursement) {
                //删除
                presenter?.deleteReimbursement(item.id)
                showLoadingDialog(true)
            }

            override fun onApproveClicked(position: Int, item: BeanItemReimbursement) {
                //提交审批
                presenter?.submitReimbursement(
                        item.id,
                        item.baoxiaoApplyNo,
                        item.baoxiaoApplyName,
                        item.baoxiaoPayerType,
                        item.baoxiaoAgentId,
                        "1")
                showLoadingDialog(true)
            }
        })
    }

    /**
     * Runs on the main thread because it touches views. It adopts the dialog's filter object, sets
     * the status and time highlights from it, and leaves the "more" highlight to refreshTagList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventReimbursementScreenData) {
        screen = event.mBeanScreen
        when {
            screen?.mReimbursementStatus == null -> {
                view?.findViewById<ScreenItemLayout>(R.id.isil_reimbursement_status)?.apply {
                    setChooseStatus(false)
                }
            }
            else -> {
                view?.findViewById<ScreenItemLayout>(R.id.isil_reimbursement_status)?.apply {
                    setChooseStatus(true)
                }
            }
        }
        if (TextUtils.isEmpty(screen?.mTimeStr)) {
            view?.findViewById<ScreenItemLayout>(R.id.isil_create_time)?.apply {
                setChooseStatus(false)
            }
        }else{
            view?.findViewById<ScreenItemLayout>(R.id.isil_create_time)?.apply {
                setChooseStatus(true)
            }
        }
        refreshTagList()
    }

    /**
     * Any EventRefreshReimbursementList posted while this fragment is registered reloads the list,
     * without a loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshReimbursementList(event: EventRefreshReimbursementList) {
        presenter?.refresh()
    }

    /**
     * 重置筛选条件
     */
    private fun resetScreen() {
        // Fields are cleared in place on the existing object rather than by creating a new
        // BeanReimbursementScreen.
        screen?.apply {
            mReimbursementStatus = null
            mReimbursementNumber = null
            mReimbursementName = null
            mApplicantName = null
            mStartTime = null
            mEndTime = null
            mTimeStr = null
            mTimeLongStr = null
        }
        view?.findViewById<ScreenItemLayout>(R.id.isil_more)?.apply {
            setChooseStatus(false)
        }
        view?.findViewById<ScreenItemLayout>(R.id.isil_reimbursement_status)?.apply {
            setChooseStatus(false)
        }
        view?.findViewById<ScreenItemLayout>(R.id.isil_create_time)?.apply {
            setChooseStatus(false)
        }
        refreshTagList()
    }

    /**
     * 显示状态过滤选择菜单
     */
    private fun showFilterPopup() {
        // When the popup closes by any path, the status button's open arrow is reset; the listener
        // is replaced on every show.
        filterPopup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                view?.findViewById<ScreenItemLayout>(R.id.isil_reimbursement_status)?.apply {
                    setOpenStatus(false)
                }
            }
        })
        // The current status is passed in so the popup can mark it. Picking an entry stores it,
        // highlights the button and refreshes through refreshTagList.
        filterPopup?.bindSortAdapter(screen?.mReimbursementStatus) {
            screen?.apply {
                mReimbursementStatus = it
            }
            view?.findViewById<ScreenItemLayout>(R.id.isil_reimbursement_status)?.apply {
                setChooseStatus(true)
            }
            refreshTagList()
        }
        // The popup is anchored under the ll_screen filter bar, and the button is marked open
        // after it is shown.
        filterPopup?.showAt(requireView().findViewById<LinearLayout>(R.id.ll_screen))
        view?.findViewById<ScreenItemLayout>(R.id.isil_reimbursement_status)?.apply {
            setOpenStatus(true)
        }
    }

    /**
     * 显示过滤页面
     */
    private fun showDrawer(screen: BeanReimbursementScreen?) {
        // The filter object is handed over only when the dialog is first created. Later opens show
        // the same instance without passing screen again.
        if (drawerDialog == null) {
            drawerDialog = ReimbursementFilterDialogFragment.newInstance()
            drawerDialog?.setFilterScreen(screen)
        }
        drawerDialog?.show(childFragmentManager, "TAG_InspectionDrawLayoutDialogFragment")
    }

    /**
     * 选择时间范围
     */
    private fun showTimePicker() {
        // When fragmentManager is null, no picker is shown. Dates earlier than 1970-01-01 cannot
        // be picked.
        fragmentManager?.let {
            DateRangePickerFragment()
                .setMinDate(1970, 1, 1)
                .setListener(object : DateRangePickerFragment.DateRangeListener {
                    override fun onRangeSelected(from: Calendar, to: Calendar) {
                        // Despite the names, these hold the formatted date strings that the
                        // presenter receives as mStartTime and mEndTime.
                        val fromLong = DateUtils.formatInZone(DateUtils.dateDash, null, from.timeInMillis)
                        val toLong = DateUtils.formatInZone(DateUtils.dateDash, null, to.timeInMillis)
                        screen?.apply {
                            // mTimeStr uses the short slash format joined by "-", and it feeds the
                            // tag and the time button state. mTimeLongStr uses the dash format
                            // joined by "至".
                            mTimeStr = formatRange(from.time, to.time, DateUtils.shortDateSlash, "-")
                            mTimeLongStr = formatRange(from.time, to.time, DateUtils.dateDash, "至")
                            mStartTime = fromLong
                            mEndTime = toLong
                        }
                        view?.findViewById<ScreenItemLayout>(R.id.isil_create_time)?.apply {
                            setChooseStatus(true)
                        }
                        refreshTagList()
                    }
                })
                .show(it, getPageName())
        }
    }

    /**
     * Returns an empty string when either date is null. Otherwise, with split "-", the result is
     * format(from) + "-" + format(to), with no spaces added.
     */
    private fun formatRange(from: Date?, to: Date?, dateFormat: SimpleDateFormat, split: String): String {
        if (from == null || to == null) return ""
        return dateFormat.format(from) + split + dateFormat.format(to)
    }

    /**
     * 刷新标签列表
     */
    private fun refreshTagList() {
        // Tags are always added in the order status, time, number, name, applicant. The structType
        // codes 8–12 must match the cases in onTagClicked.
        mLocalSelectedTagList.clear()
        if (screen?.mReimbursementStatus != null) {
            val bean = BeanLocalSelectTagItem()
            bean.text = screen?.mReimbursementStatus?.sortName
            bean.isShowLogo = false
            // Code 12 marks the status tag; the other tags use 8 for time, 9 for number, 10 for
            // name and 11 for applicant.
            bean.structType = 12 //本地用于表示哪种搜索条件
            mLocalSelectedTagList.add(bean)
        }
        if (!TextUtils.isEmpty(screen?.mTimeStr)) {
            val bean = BeanLocalSelectTagItem()
            bean.text = screen?.mTimeStr
            bean.isShowLogo = false
            bean.structType = 8 //本地用于表示哪种搜索条件
            mLocalSelectedTagList.add(bean)
        }
        if (!TextUtils.isEmpty(screen?.mReimbursementNumber)) { //报销编号
            val bean = BeanLocalSelectTagItem()
            bean.text = screen?.mReimbursementNumber
            bean.isShowLogo = false
            bean.structType = 9 //本地用于表示哪钟搜索条件
            mLocalSelectedTagList.add(bean)
        }
        if (!TextUtils.isEmpty(screen?.mReimbursementName)) { //报销名称
            val bean = BeanLocalSelectTagItem()
            bean.text = screen?.mReimbursementName
            bean.isShowLogo = false
            bean.structType = 10  //本地用于表示哪钟搜索条件
            mLocalSelectedTagList.add(bean)
        }
        if (!TextUtils.isEmpty(screen?.mApplicantName)) { //申请人
            val bean = BeanLocalSelectTagItem()
            bean.text = screen?.mApplicantName
            bean.isShowLogo = false
            bean.structType = 11 //本地用于表示哪钟搜索条件
            mLocalSelectedTagList.add(bean)
        }
        // The tag strip is visible only while at least one filter produces a tag.
        if (mLocalSelectedTagList.size > 0) {
            view?.findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.apply {
                visibility = View.VISIBLE
            }
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_roll_selected_tag_module)?.apply {
                visibility = View.GONE
            }
        }
        //更多是单独处理下
        val llMore = view?.findViewById<ScreenItemLayout>(R.id.isil_more)
        // "More" is highlighted when any of the three drawer text fields is non-empty. It is
        // derived here because those fields are only edited inside the dialog.
        if (!(TextUtils.isEmpty(screen?.mReimbursementNumber) && TextUtils.isEmpty(
                screen?.mReimbursementName
            ) && TextUtils.isEmpty(screen?.mApplicantName))
        ) {
            llMore?.apply {
                setChooseStatus(true)
            }
        } else {
            llMore?.apply {
                setChooseStatus(false)
            }
        }
        // Every call ends in a refresh with a loading dialog, so its callers do not start their
        // own request.
        tagAdapter?.replaceItems(mLocalSelectedTagList)
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * Called by the presenter when it builds a request, so it always reads the latest filter
     * object.
     */
    override fun getSortScreen(): BeanReimbursementScreen? = screen

    override fun getKeyword(): String? = keyword

    /**
     * The first count is dropped and the flag is turned off. Each later count is formatted into
     * the sum string resource and shown in the top toast.
     */
    override fun showMessage(count: Int) {
        if (mSkipSumToast) {
            mSkipSumToast = false
            return
        }
        view?.findViewById<TopToastView>(R.id.top_toast_view)?.apply {
            // The local count deliberately shadows the Int parameter with the formatted text.
            @Suppress("NAME_SHADOWING")
            val count = String.format(AppContextHolder.getString(R.string.inspection_reimbursement_list_sum_text),count)
            showMessage(count)
        }
    }

    override fun reloadList() {
        showLoadingDialog(true)
        presenter?.refresh()
    }

    /**
     * Ends the pull-to-refresh animation and marks it as successful or failed.
     */
    override fun onRefreshComplete(success: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_list)?.finishRefresh(success)
    }

    override fun getAdapter(): BaseAdapter<BeanItemReimbursement>? = listAdapter

    override fun getEmptyViewController(): EmptyViewController? = emptyViewManager

    /**
     * Ends the load-more animation, and when noMoreData is true it stops the footer from loading
     * further pages.
     */
    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_list)?.finishLoadMore(success)
        view?.findViewById<RefreshLayout>(R.id.srl_list)?.setNoMoreData(noMoreData)
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter?.loadMore()
    }

    /**
     * Unregisters before super.onDestroy so EventBus no longer delivers events to a destroyed
     * fragment.
     */
    override fun onDestroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }


    /**
     * Only the fields for the tapped tag's structType are cleared; an unknown type clears nothing
     * but still refreshes. The time and status buttons are reset here, while "more" is recomputed
     * inside refreshTagList.
     */
    override fun onTagClicked(item: BeanLocalSelectTagItem) {
        when(item.structType){
            8->{
                view?.findViewById<ScreenItemLayout>(R.id.isil_create_time)?.apply {
                    setChooseStatus(false)
                }
                screen?.mTimeStr = null
                screen?.mTimeLongStr = null
                screen?.mEndTime = null
                screen?.mStartTime = null
            }
            9->{
                //报销编号
                screen?.mReimbursementNumber = null
            }
            10->{
                //报销名称
                screen?.mReimbursementName = null
            }
            11->{
                //申请人
                screen?.mApplicantName = null
            }
            12->{
                //报销状态
                view?.findViewById<ScreenItemLayout>(R.id.isil_reimbursement_status)?.apply {
                    setChooseStatus(false)
                }
                screen?.mReimbursementStatus = null
            }
        }
        refreshTagList()
    }

    /**
     * 跳转详情
     */
    class DetailClickListener internal constructor() : BaseAdapter.OnItemClickListener<BeanItemReimbursement> {
        override fun onItemClick(position: Int, item: BeanItemReimbursement) {
            ARouter.getInstance()
                .build("/inspection/reimbursement/detail")
                .withString("key_intent_id", item.id)
                .navigation()
        }
    }

    /**
     * Declared with no members.
     */
    companion object
}
