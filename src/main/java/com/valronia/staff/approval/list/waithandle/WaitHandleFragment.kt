/*
 * Shows the tab of approvals awaiting handling and serves as the view that WaitHandleListPresenter
 * reads its filters from and writes results into. Filter selections arrive as EventBus events,
 * registered for between onAttach and onDetach. They are applied to the bound WaitHandleFilterView
 * only while this tab is visible, and any filter change asks the presenter to refresh. Becoming
 * visible triggers a refresh, and becoming hidden clears the list. Pull-to-refresh and load-more
 * are forwarded to the presenter, whose completion callbacks close the refresh layout and hide
 * loading.
 */
package com.valronia.staff.approval.list.waithandle

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.common.date.DateRangePickerFragment
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.TopToastView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.recycler.BaseAdapter
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.ApprovalUrlHelper
import com.valronia.staff.approval.list.query.CreatorQuery
import com.valronia.staff.approval.list.query.DateRangeQuery
import com.valronia.staff.approval.list.query.FilterItemQuery
import com.valronia.staff.approval.list.query.TextQuery
import com.valronia.staff.approval.list.bean.BeanFilterItem
import com.valronia.staff.approval.list.bean.BeanListItemWaitHandle
import com.valronia.staff.approval.list.view.ApprovalListFilterView
import com.valronia.thirdplatform.event.EventFlag
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaitHandleFragment : MvpViewFragment<WaitHandleListPresenter>(), WaitHandleListView, OnLoadMoreListener, OnRefreshListener {

    private var adapter: WaitHandleAdapter? = null
    private var emptyStateController: EmptyViewController? = null
    /**
     * Holds the search text from TextQuery events; it starts empty, so the first requests carry no
     * keyword.
     */
    private var keyword: String? = ""

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.approval_framgent_approval_list_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindAdapterListeners()
    }

    /**
     * Clearing on hide means the tab comes back empty and refills from the refresh, never briefly
     * showing old filter results.
     */
    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (visible) {
            refreshList()
        } else {
            adapter?.getItemList()?.clear()
            adapter?.notifyDataSetChanged()
        }
    }

    private fun initViews() {
        val inflater = layoutInflater
        val viewParent = requireView().findViewById<ViewGroup>(R.id.list_area)
        // The empty-state view starts hidden; its reload button simply reruns a refresh with the
        // current filters.
        emptyStateController = EmptyViewManagerV2(inflater, viewParent, object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                refreshList()
            }
        }).apply {
            hide()
        }

        view?.findViewById<RecyclerView>(R.id.rv_approval)?.apply {
            // The layout manager is set before the adapter is attached to the same RecyclerView.
            layoutManager = LinearLayoutManager(this@WaitHandleFragment.context, RecyclerView.VERTICAL, false)
        }

        adapter = WaitHandleAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.rv_approval).apply {
            adapter = this@WaitHandleFragment.adapter
        }

        view?.findViewById<RefreshLayout>(R.id.srl_approval)?.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)

            // The explicit casts select the listener-typed overloads, since this fragment
            // implements both interfaces.
            setOnRefreshListener(this@WaitHandleFragment as OnRefreshListener)
            setOnLoadMoreListener(this@WaitHandleFragment as OnLoadMoreListener)
        }
    }

    private fun bindAdapterListeners() {
        adapter?.setOnItemClickListener(ItemClickListener())
    }

    private fun refreshList() {
        presenter?.refresh()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pull-down reloads through the presenter, while the visibility, filter and event paths go
     * through refresh.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter?.loadMore()
    }

    override fun onRefreshComplete(success: Boolean) {
        view?.findViewById<RefreshLayout>(R.id.srl_approval)?.apply {
            finishRefresh(success)
        }
        hideLoading()
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        // Runs the WaitHandleListView default first, then closes the refresh layout with the
        // success and has-more flags.
        super<WaitHandleListView>.onLoadMoreComplete(success, hasMore)

        RefreshHelper.finishRefreshing(view?.findViewById<RefreshLayout>(R.id.srl_approval), success, hasMore)
        hideLoading()
    }

    override fun getAdapter(): BaseAdapter<BeanListItemWaitHandle>? =
        adapter

    override fun getEmptyViewController(): EmptyViewController? =
        emptyStateController

    /**
     * Each getter turns a missing filter into an empty string, so the request always gets a value
     * and never null.
     */
    override fun getCreatorStructCode(): String =
        filterView?.createMan?.structCode ?: ""

    // -10086 marks a filter that has not been set
    override fun getCreatorStaffId(): String =
        if (TextUtils.equals((-10086).toString(), filterView?.createMan?.staffId)) {
            ""
        } else {
            // Example: staffId "-10086" or a missing creator both give "", while "123" is sent as
            // is.
            filterView?.createMan?.staffId ?: ""
        }

    /**
     * A missing approval type falls back to -10086 and so also gives an empty string.
     */
    override fun getApprovalTypeCode(): String =
        (filterView?.approvalType?.code ?: -10086).let {
            if (it != -10086) {
                it.toString()
            } else {
                ""
            }
        }

    override fun getTimeType(): String =
        filterView?.timeData?.type?.code?.toString() ?: ""

    override fun getStartTime(): String =
        filterView?.timeData?.start ?: ""

    override fun getEndTime(): String =
        filterView?.timeData?.end ?: ""

    /**
     * Only positive status codes are sent; for example 3 becomes "3", while 0, a negative value or
     * no status gives "".
     */
    override fun getApprovalStatusCode(): String =
        (filterView?.approvalStatus?.code ?: 0).let {
            if (it > 0) {
                it.toString()
            } else {
                ""
            }
        }

    /**
     * EventBus delivers each event to every registered subscriber, so the visibility checks keep
     * hidden instances from applying another tab's selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectDate(event: DateRangeQuery) {
        if (isUserVisible()) {
            filterView?.onTimeSelected(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCreator(event: CreatorQuery) {
        if (isUserVisible()) {
            filterView?.createMan = event.creator
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectApprovalType(event: FilterItemQuery) {
        if (isUserVisible()) {
            filterView?.approvalType = event.item
        }
    }

    /**
     * Unlike the filter events, the keyword is stored even while hidden, and a refresh runs
     * whenever the fragment is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterKeywordChange(event: TextQuery) {
        keyword = event.text

        if (isAttached()) {
            refreshList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshPage(event: EventFlag) {
        // Only events flagged "refresh_approval_page" reload the list; other flags are ignored.
        if (TextUtils.equals("refresh_approval_page", event.getFlag())) {
            refreshList()
        }
    }

    override fun getKeyword(): String =
        keyword ?: ""

    override fun getTitle(): String =
        AppContextHolder.getString(R.string.approval_list_tab_wait_handle)

    override fun getFragment(): Fragment =
        this

    override fun scrollToTop() {
        view?.findViewById<RecyclerView>(R.id.rv_approval)?.scrollToPosition(0)
    }

    override fun showTopTip(count: Int) {
        view?.findViewById<TopToastView>(R.id.ttv_top)?.showMessage(
            AppContextHolder.getLocalizedResources().getString(R.string.approval_list_top_tip, count)
        )
    }

    override fun isPageVisible(): Boolean =
        isUserVisible()

    /**
     * Stays null until bindFilterView receives a WaitHandleFilterView; until then every filter
     * getter returns an empty string.
     */
    private var filterView: WaitHandleFilterView? = null

    override fun bindFilterView(filter: ApprovalListFilterView?) {
        // Any other filter view type is ignored, leaving the previous binding in place.
        if (filter is WaitHandleFilterView) {
            filterView = filter
            filter.setListener(object : ApprovalListFilterView.FilterChangeListener {
                override fun onFilterChanged() {
                    presenter?.refresh()
                }

                // Whatever item is selected, this opens a date range picker limited to 90 days;
                // its result comes back through DateRangeListener.
                override fun onFilterItemSelected(item: BeanFilterItem, openList: ArrayList<BeanFilterItem>) {
                    fragmentManager?.let {
                        DateRangePickerFragment()
                            .setMaxRangeDays(90)
                            .setMinDate(2020, 4,3)
                            .setListener(DateRangeListener())
                            .show(it, getPageName())
                    }
                }
            })
        }
    }

    override fun getPageName(): String =
        "ApprovalListWaitHandleFragmentTab"

    /**
     * Rather than calling back into the fragment, it posts a DateRangeQuery, which onSelectDate
     * receives and applies only while the tab is visible.
     */
    class DateRangeListener : DateRangePickerFragment.DateRangeListener {
        override fun onRangeSelected(start: Calendar, end: Calendar) {
            EventBus.getDefault().post(DateRangeQuery.create(start, end))
        }
    }

    class ItemClickListener : BaseAdapter.OnItemClickListener<BeanListItemWaitHandle> {
        override fun onItemClick(position: Int, item: BeanListItemWaitHandle) {
            // A click opens the item's jump URL in a web view, passing the process type name along
            // with it.
            ApprovalUrlHelper.openWebView(item.jumpH5url, item.procTypeName)
        }
    }

}
