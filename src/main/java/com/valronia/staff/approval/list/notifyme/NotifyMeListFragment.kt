/*
 * Shows the "notify me" approval list as a pull-to-refresh, load-more RecyclerView whose paging is
 * run by NotifyMeListPresenter, which reads its query parameters back through this fragment's
 * getters. Filter values live in the ApprovalFilterBar handed in through bindFilterView. Picker
 * results arrive as EventBus events that update the bar, and a filter change asks the presenter to
 * refresh. The fragment is registered on EventBus from onAttach to onDetach, and most events are
 * ignored while the page is not visible.
 */
package com.valronia.staff.approval.list.notifyme

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.date.DateRangePickerFragment
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.TopToastView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.ApprovalUrlHelper
import com.valronia.staff.approval.list.query.CreatorQuery
import com.valronia.staff.approval.list.query.DateRangeQuery
import com.valronia.staff.approval.list.query.EmptyQuery
import com.valronia.staff.approval.list.query.FilterItemQuery
import com.valronia.staff.approval.list.query.TextQuery
import com.valronia.staff.approval.list.bean.BeanFilterItem
import com.valronia.staff.approval.list.bean.BeanListItemNotifyMe
import com.valronia.staff.approval.list.view.ApprovalListFilterView
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotifyMeListFragment : MvpViewFragment<NotifyMeListPresenter>(), NotifyMeListView,
        OnLoadMoreListener, OnRefreshListener {

    private var emptyViewManager: EmptyViewController? = null
    private var approvalFilterBar: ApprovalFilterBar? = null
    private var listAdapter: NotifyMeListAdapter? = null
    /**
     * Set when a list item opens its web page, so that the next onStart while visible reloads the
     * list.
     */
    private var refreshOnStart = false
    /**
     * Search text from the latest TextQuery; getKeyword turns null into an empty string.
     */
    private var keyword: String? = ""

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.approval_framgent_approval_list_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // Becoming visible reloads data and re-measures the filter widths 10 ms later; becoming
        // hidden empties the adapter's list and redraws it.
        if (visible) {
            requestData()
            requestDataDelayed(10)
        } else {
            listAdapter?.getItemList()?.clear()
            listAdapter?.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloads only when both conditions hold. The flag is cleared first, so a later onStart
        // without a new item click does not reload again.
        if (isUserVisible && refreshOnStart) {
            refreshOnStart = false
            requestData()
        }
    }

    private fun setupViews() {
        // The empty view sits inside list_area, and a reload of any type from it goes to
        // requestData.
        emptyViewManager = EmptyViewManagerV2(layoutInflater,
                requireView().findViewById<FrameLayout>(R.id.list_area),
                object : EmptyViewManagerV2.OnReloadListener {
                    override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                        requestData()
                    }
                }
        )
        emptyViewManager?.hide()
        requireView().findViewById<RecyclerView>(R.id.rv_approval)?.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listAdapter = NotifyMeListAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.rv_approval).adapter = listAdapter

        requireView().findViewById<RefreshLayout>(R.id.srl_approval)?.setEnableRefresh(true)
        requireView().findViewById<RefreshLayout>(R.id.srl_approval)?.setEnableLoadMore(true)
        requireView().findViewById<RefreshLayout>(R.id.srl_approval)?.setOnRefreshListener(this as OnRefreshListener)
        requireView().findViewById<RefreshLayout>(R.id.srl_approval)?.setOnLoadMoreListener(this as OnLoadMoreListener)
    }

    private fun setupListeners() {
        listAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanListItemNotifyMe> {
            override fun onItemClick(itemIndex: Int, data: BeanListItemNotifyMe) {
                refreshOnStart = true
                ApprovalUrlHelper.openWebView(data.jumpH5url, data.procTypeName)
            }
        })
    }

    private fun requestData() {
        presenter?.refresh()
    }

    /**
     * Registration spans attach to detach, so events reach this fragment even while it is hidden;
     * the subscribers check visibility themselves.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pull-to-refresh calls reload, while filter changes and visibility changes call refresh.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter?.loadMore()
    }

    override fun onRefreshComplete(succeed: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_approval)?.finishRefresh(succeed)
        hideLoading()
    }

    override fun onLoadMoreComplete(succeed: Boolean, hasMoreData: Boolean) {
        // Runs the view interface's default handling first, then finishes the layout's load-more
        // state.
        super<NotifyMeListView>.onLoadMoreComplete(succeed, hasMoreData)
        RefreshHelper.finishRefreshing(view?.findViewById<RefreshLayout>(R.id.srl_approval), succeed, hasMoreData)
        hideLoading()
    }

    override fun getAdapter(): BaseAdapter<BeanListItemNotifyMe>? {
        return listAdapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }

    override fun getCreatorStructCode(): String {
        return approvalFilterBar?.createMan?.structCode ?: ""
    }

    // -10086 stands for "no filter"
    override fun getCreatorStaffId(): String {
        // A staff id of "-10086" and a missing creator both give an empty string; any other id is
        // passed through unchanged.
        return if (TextUtils.equals((-10086).toString(), approvalFilterBar?.createMan?.staffId)) "" else approvalFilterBar?.createMan?.staffId
                ?: ""
    }

    override fun getApprovalTypeCode(): String {
        // A missing type falls back to -10086, so it also yields an empty string; a type code of 7
        // gives "7".
        val typeCode = approvalFilterBar?.approvalType?.code ?: -10086
        return if (typeCode != -10086) typeCode.toString() else ""
    }

    override fun getTimeType(): String {
        return approvalFilterBar?.timeData?.type?.code?.toString() ?: ""
    }

    override fun getStartTime(): String {
        return approvalFilterBar?.timeData?.start ?: ""
    }

    override fun getEndTime(): String {
        return approvalFilterBar?.timeData?.end ?: ""
    }

    override fun getApprovalStatusCode(): String {
        // Only positive status codes filter: 3 gives "3", while 0, a negative code or no status
        // gives an empty string.
        val code = approvalFilterBar?.approvalStatus?.code ?: 0
        return if (code > 0) code.toString() else ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectDate(query: DateRangeQuery) {
        // Events from the default bus reach every registered fragment, so only a visible one
        // applies them to its filter bar.
        if (!isUserVisible) {
            return
        }
        // The picker's result arrives here after DateRangePostListener posts it, and the chosen
        // range is handed to the bar.
        approvalFilterBar?.onTimeSelected(query)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCreator(query: CreatorQuery) {
        if (!isUserVisible) {
            return
        }
        // The new creator changes what getCreatorStaffId and getCreatorStructCode return on the
        // next request.
        approvalFilterBar?.createMan = query.creator
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectApprovalType(query: FilterItemQuery) {
        if (!isUserVisible) {
            return
        }
        approvalFilterBar?.approvalType = query.item
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterKeywordChange(query: TextQuery) {
        // Unlike the other events, the keyword is stored even while hidden; the request is sent
        // only while attached.
        keyword = query.text
        if (isAttached) {
            requestData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReMeasureFilterItem(query: EmptyQuery) {
        // An empty query asks only for the filter weights to be measured again, after the default
        // 100 ms.
        requestDataDelayed()
    }

    private fun requestDataDelayed(delayMillis: Long = 100) {
        // Schedules initFilters on the bar and requests no data. Nothing happens if no bar is
        // bound, or if the page is hidden when the delay ends.
        approvalFilterBar?.postDelayed({
            if (!isUserVisible) {
                return@postDelayed
            }
            approvalFilterBar?.initFilters()
        }, delayMillis)
    }

    override fun getKeyword(): String {
        return keyword ?: ""
    }

    override fun getTitle(): String {
        return AppContextHolder.getString(R.string.approval_list_tab_notify_me)
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun scrollToTop() {
        view?.findViewById<RecyclerView>(R.id.rv_approval)?.scrollToPosition(0)
    }

    override fun showTopTip(length: Int) {
        view?.findViewById<TopToastView>(R.id.ttv_top)?.showMessage(AppContextHolder.getLocalizedResources().getString(R.string.approval_list_top_tip, length))
    }

    override fun isPageVisible(): Boolean {
        return isUserVisible
    }

    override fun bindFilterView(view: ApprovalListFilterView?) {
        // Any other kind of filter view is ignored, which leaves the current bar and its listener
        // unchanged.
        if (view is ApprovalFilterBar) {
            approvalFilterBar = view
            approvalFilterBar?.setListener(object : ApprovalListFilterView.FilterChangeListener {

                override fun onFilterChanged() {
                    // Any filter change re-runs the query through the presenter's refresh.
                    presenter?.refresh()
                }

                override fun onFilterItemSelected(item: BeanFilterItem, rawData: ArrayList<BeanFilterItem>) {
                    // Whatever item was tapped, this opens the date range picker, limited to 90
                    // days. The chosen range travels through DateRangePostListener and EventBus
                    // back to onSelectDate. Nothing opens without a fragment manager.
                    fragmentManager?.let {
                        DateRangePickerFragment()
                                .setMaxRangeDays(90)
                                .setMinDate(2020, 4, 3)
                                .setListener(DateRangePostListener())
                                .show(it, getPageName())
                    }
                }
            })
        }
    }

    override fun getPageName(): String {
        // Also used as the picker dialog's fragment tag.
        return "ApprovalListNotifyMeFragmentTab"
    }
}
