/*
 * Shows the user's own approval requests as a paged list with pull-to-refresh, driven by an
 * ApprovalListMinePresenter. The presenter reads the keyword, creator, type, status and time
 * through the ApprovalListMineView getters here. These getters return empty strings while no
 * ApprovalFilterView is bound. Filter picks arrive as EventBus events and are applied to the
 * filter view only while the page is visible to the user. Becoming visible reloads the first page,
 * and becoming hidden empties the adapter.
 */
package com.valronia.staff.approval.list.mine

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
import com.valronia.staff.approval.list.bean.BeanFilterItem
import com.valronia.staff.approval.list.bean.BeanListItemMine
import com.valronia.staff.approval.list.query.CreatorQuery
import com.valronia.staff.approval.list.query.DateRangeQuery
import com.valronia.staff.approval.list.query.FilterItemQuery
import com.valronia.staff.approval.list.query.TextQuery
import com.valronia.staff.approval.list.view.ApprovalListFilterView
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

class ApprovalListMineFragment : MvpViewFragment<ApprovalListMinePresenter?>(), ApprovalListMineView, OnLoadMoreListener, OnRefreshListener {
    /**
     * Wraps the list area; its reload action asks the presenter for the first page again.
     */
    private var emptyViewManager: EmptyViewController? = null
    private var filterView: ApprovalFilterView? = null
    private var adapter: ApprovalListAdapter? = null
    /**
     * Last text from a TextQuery event; it is sent as an empty string when null.
     */
    private var keyword: String? = ""
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.approval_framgent_approval_list_tab, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindAdapterListener()
    }

    /**
     * Becoming visible fetches page one again. Going hidden clears the rows and redraws, so the
     * list stays empty until the next load finishes.
     */
    override fun onUserVisibleChanged(isUserVisible: Boolean) {
        super.onUserVisibleChanged(isUserVisible)
        if (isUserVisible) {
            loadFirstPage()
        } else {
            adapter?.getItemList()?.clear()
            adapter?.notifyDataSetChanged()
        }
    }

    private fun initViews() {
        val layoutInflater: LayoutInflater = getLayoutInflater()
        val listArea: ViewGroup = requireView().findViewById<FrameLayout>(R.id.list_area)
        emptyViewManager = EmptyViewManagerV2(layoutInflater, listArea, object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                loadFirstPage()
            }
        })
        // Starts hidden; other code reaches it through getEmptyViewController().
        emptyViewManager?.hide()
        val rvAppoval = requireView().findViewById<RecyclerView?>(R.id.rv_approval)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
        if (rvAppoval != null) {
            rvAppoval.setLayoutManager(layoutManager)
        }
        adapter = ApprovalListAdapter(context!!)
        val rv: RecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_approval)
        rv.setAdapter(adapter)
        // Pull-down refresh and load-more are both enabled on the same layout, with this fragment
        // as both listeners. Gestures therefore end up in the presenter's reload() and loadMore().
        val layRefresh = requireView().findViewById<RefreshLayout?>(R.id.srl_approval)
        if (layRefresh != null) {
            layRefresh.setEnableRefresh(true)
        }
        val layLoadMore = requireView().findViewById<RefreshLayout?>(R.id.srl_approval)
        if (layLoadMore != null) {
            layLoadMore.setEnableLoadMore(true)
        }
        val layListener = requireView().findViewById<RefreshLayout?>(R.id.srl_approval)
        if (layListener != null) {
            layListener.setOnRefreshListener(this as OnRefreshListener)
        }
        val layLMoreListener = requireView().findViewById<RefreshLayout?>(R.id.srl_approval)
        if (layLMoreListener != null) {
            layLMoreListener.setOnLoadMoreListener(this as OnLoadMoreListener)
        }
    }

    private fun bindAdapterListener() {
        // A tap opens the item's jump URL in a web view, titled with its type name.
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanListItemMine> {
            override fun onItemClick(position: Int, item: BeanListItemMine) {
                ApprovalUrlHelper.openWebView(item.jumpH5url, item.procTypeName)
            }

        })
    }

    private fun loadFirstPage() {
        presenter?.refresh()
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    public override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter?.loadMore()
    }

    /**
     * Stops the refresh animation with the result flag, then clears the loading indicator.
     */
    override fun onRefreshComplete(success: Boolean) {
        val layRefresh = view?.findViewById<RefreshLayout?>(R.id.srl_approval)
        if (layRefresh != null) {
            layRefresh.finishRefresh(success)
        }
        hideLoading()
    }

    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        // Runs the interface's default handling first. RefreshHelper then finishes the layout with
        // the success and no-more-data flags.
        super<ApprovalListMineView>.onLoadMoreComplete(success, noMoreData)
        RefreshHelper.finishRefreshing(view?.findViewById<RefreshLayout?>(R.id.srl_approval), success, noMoreData)
        hideLoading()
    }

    override fun getAdapter(): BaseAdapter<BeanListItemMine>? {
        return adapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }

    override fun getCreatorStructCode(): String {
        return filterView?.createMan?.structCode ?: ""
    }

    override fun getCreatorStaffId(): String {
        val createMan = filterView?.createMan
        // A staffId equal to the string "-10086" is sent as empty, the same as having no creator
        // selected.
        if (TextUtils.equals((-10086).toString(), createMan?.staffId)) {
            return ""
        }
        return createMan?.staffId ?: ""
    }

    override fun getApprovalTypeCode(): String {
        // Stays -10086 when no type is selected. Both a missing type and a type whose code is
        // -10086 give "", while code 5 gives "5".
        var code = -10086
        val approvalType = filterView?.approvalType
        if (approvalType != null) {
            code = approvalType.code
        }
        return if (code != -10086) code.toString() else ""
    }

    override fun getTimeType(): String {
        // Any null along the chain gives "", so the request carries no time type.
        return filterView?.timeData?.type?.code?.toString() ?: ""
    }

    override fun getStartTime(): String {
        return filterView?.timeData?.start ?: ""
    }

    override fun getEndTime(): String {
        return filterView?.timeData?.end ?: ""
    }

    override fun getApprovalStatusCode(): String {
        // Only positive codes count: status code 3 gives "3", while 0, a negative code or no
        // selection gives "".
        var code = 0
        val approvalStatus = filterView?.approvalStatus
        if (approvalStatus != null) {
            code = approvalStatus.code
        }
        return if (code > 0) code.toString() else ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectDate(event: DateRangeQuery) {
        // The event is dropped, not queued, if it arrives while the page is hidden or before a
        // filter view is bound.
        if (isUserVisible()) {
            if (filterView != null) {
                filterView!!.onTimeSelected(event)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCreator(event: CreatorQuery) {
        if (isUserVisible()) {
            if (filterView != null) {
                filterView!!.createMan = event.creator
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectApprovalType(event: FilterItemQuery) {
        if (isUserVisible()) {
            if (filterView != null) {
                filterView!!.approvalType = event.item
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterKeywordChange(event: TextQuery) {
        // The keyword is stored even while hidden and is used by the next load. The reload depends
        // only on being attached, not on visibility.
        keyword = event.text
        if (isAttached()) {
            loadFirstPage()
        }
    }

    override fun getKeyword(): String {
        return keyword ?: ""
    }

    override fun getTitle(): String {
        return AppContextHolder.getString(R.string.approval_list_tab_mine)
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun scrollToTop() {
        val rvAppoval = view?.findViewById<RecyclerView?>(R.id.rv_approval)
        if (null != rvAppoval) {
            rvAppoval.scrollToPosition(0)
        }
    }

    override fun showTopTip(total: Int) {
        val ttv = view?.findViewById<TopToastView?>(R.id.ttv_top)
        if (null != ttv) {
            // Formats the total into the localized tip; nothing is shown if the view or the toast
            // view is missing.
            ttv.showMessage(AppContextHolder.getLocalizedResources().getString(R.string.approval_list_top_tip, total))
        }
    }

    override fun isPageVisible(): Boolean {
        return isUserVisible()
    }

    /**
     * Only an ApprovalFilterView is kept. Any other subclass or null leaves the previous
     * filterView and its selections in place.
     */
    override fun bindFilterView(view: ApprovalListFilterView?) {
        if (view is ApprovalFilterView) {
            filterView = view
            if (filterView != null) {
                filterView!!.setListener(object : ApprovalListFilterView.FilterChangeListener {
                    override fun onFilterChanged() {
                        // Any filter change restarts paging from the first page.
                        presenter?.refresh()
                    }

                    override fun onFilterItemSelected(item: BeanFilterItem, items: ArrayList<BeanFilterItem>) {
                        // Without a fragment manager the picker cannot be shown, so the selection
                        // is ignored.
                        val fragmentManager = fragmentManager ?: return
                        // Pick a date range, then broadcast it as a DateRangeQuery
                        DateRangePickerFragment().setMaxRangeDays(90)
                                .setMinDate(2020, 4, 3)
                                .setListener(object : DateRangePickerFragment.DateRangeListener {
                                    // The posted query comes back to onSelectDate, which hands it
                                    // to the filter view if the page is still visible.
                                    override fun onRangeSelected(start: Calendar, end: Calendar) {
                                        EventBus.getDefault().post(DateRangeQuery.create(start, end))
                                    }
                                })
                                .show(fragmentManager, getPageName())
                    }
                })
            }
        }
    }

    override fun getPageName(): String {
        // Also used as the tag of the date picker fragment.
        return "ApprovalListMineFragmentTab"
    }
}
