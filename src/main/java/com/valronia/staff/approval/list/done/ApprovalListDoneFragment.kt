/*
 * Shows the paged list of done approvals in a RecyclerView with pull-to-refresh and load-more, and
 * hands all loading to ApprovalListDonePresenter, which reads the current filter values back
 * through this fragment's getter methods. A filter view is bound from outside through
 * bindFilterView. Most selections arrive as EventBus events and reach that filter view only while
 * this page is user-visible, and any filter change asks the presenter to refresh. The fragment
 * registers on EventBus in onAttach and unregisters in onDetach, so the subscriber methods run
 * only between those two calls. Becoming visible refreshes the list and re-initializes the
 * filters, and becoming hidden clears the list.
 */
package com.valronia.staff.approval.list.done

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.date.DateRangePickerFragment
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.ApprovalUrlHelper
import com.valronia.staff.approval.list.bean.BeanFilterItem
import com.valronia.staff.approval.list.bean.BeanListItemDone
import com.valronia.staff.approval.list.query.CreatorQuery
import com.valronia.staff.approval.list.query.DateRangeQuery
import com.valronia.staff.approval.list.query.EmptyQuery
import com.valronia.staff.approval.list.query.FilterItemQuery
import com.valronia.staff.approval.list.query.TextQuery
import com.valronia.staff.approval.list.view.ApprovalListFilterView
import com.valronia.thirdplatform.event.EventFlag
import com.valronia.common.widget.refresh.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.approval_framgent_approval_list_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 已办审批Fragment
 */
class ApprovalListDoneFragment : MvpViewFragment<ApprovalListDonePresenter>(), ApprovalListDoneView,
    OnRefreshListener, OnLoadMoreListener {

    private var emptyViewController: EmptyViewController? = null
    private var listAdapter: ApprovalListAdapter? = null

    /**
     * Set only by bindFilterView, and only when the bound view is an ApprovalFilterView; while it
     * is null every filter getter below returns an empty string.
     */
    private var filterView: ApprovalFilterView? = null
    /**
     * Updated by TextQuery events even while the page is hidden, so later loads use the latest
     * text; getKeyword sends null as an empty string.
     */
    private var keyword: String? = ""

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.approval_framgent_approval_list_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindItemClick()
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (visible) {
            // Refreshes the data first, then re-initializes the filter items after a 10 ms delay
            // instead of the default 100 ms.
            refreshList()
            postRefresh(10)
        } else {
            // 切换Tab的时候清空列表，避免列表为旧数据
            listAdapter?.getItemList()?.clear()
            listAdapter?.notifyDataSetChanged()
        }
    }

    private fun initViews() {
        // Starts hidden; its reload callback goes through refreshList, the same path as becoming
        // visible.
        emptyViewController = EmptyViewManagerV2(
            layoutInflater, list_area, (object : EmptyViewManagerV2.OnReloadListener {
                override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                    refreshList()
                }
            })
        ).also {
            it.hide()
        }

        rv_approval?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        listAdapter = ApprovalListAdapter(context!!)
        rv_approval.adapter = listAdapter
        // The fragment itself listens for both gestures, which route to presenter reload and
        // loadMore.
        srl_approval?.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshListener(this@ApprovalListDoneFragment)
            setOnLoadMoreListener(this@ApprovalListDoneFragment)
        }
    }

    private fun bindItemClick() {
        listAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanListItemDone> {
            override fun onItemClick(position: Int, item: BeanListItemDone) {
                item.apply {
                    // The clicked row's own jumpH5url and procTypeName decide which web page
                    // opens.
                    ApprovalUrlHelper.openWebView(jumpH5url, procTypeName)
                }
            }
        })
    }

    private fun refreshList() {
        presenter?.refresh()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Pairs with the unregister in onDetach, so EventBus delivers events only while the
        // fragment is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    //下拉刷新
    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        // Pull-down calls presenter reload, whereas visibility, filter changes, keyword and
        // refresh events call presenter refresh.
        presenter?.reload()
    }

    //上拉加载
    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        presenter?.loadMore()
    }

    //下拉刷新完成
    override fun onRefreshComplete(success: Boolean) {
        srl_approval?.finishRefresh(success)
        hideLoading()
    }

    //上拉加载完成
    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        // The interface's default handling runs first, then the load-more footer is finished with
        // success and noMoreData.
        super<ApprovalListDoneView>.onLoadMoreComplete(success, noMoreData)
        // Finishes the load-more footer with both the success and noMoreData flags, then hides the
        // loading indicator.
        RefreshHelper.finishRefreshing(srl_approval, success, noMoreData)
        hideLoading()
    }

    override fun getEmptyViewController(): EmptyViewController? = emptyViewController

    override fun getCreatorStructCode(): String? = filterView?.createMan?.structCode ?: ""

    override fun getCreatorStaffId(): String? {
        // A staffId equal to the string "-10086" is sent as empty: "-10086" becomes "", "123"
        // stays "123", and a missing creator also gives "".
        return if (filterView?.createMan?.staffId == (-10086).toString()) {
            ""
        } else {
            filterView?.createMan?.staffId ?: ""
        }
    }

    override fun getApprovalTypeCode(): String {
        // An approval type code of -10086 is sent as "", any other code as its decimal string, for
        // example 5 becomes "5".
        return filterView?.approvalType?.code?.let {
            if (it == -10086) {
                ""
            } else it.toString()
        } ?: ""
    }

    override fun getTimeType(): String? = filterView?.timeData?.type?.code?.toString() ?: ""

    override fun getStartTime(): String? = filterView?.timeData?.start ?: ""

    override fun getEndTime(): String? = filterView?.timeData?.end ?: ""

    override fun getApprovalStatusCode(): String? {
        return filterView?.approvalStatus?.code?.let {
            // Only positive status codes are sent: 0 or -1 become "", and 2 becomes "2".
            if (it > 0) it.toString() else ""
        } ?: ""
    }

    override fun getKeyword(): String = keyword ?: ""

    override fun getTitle(): String? = AppContextHolder.getString(R.string.approval_list_tab_done)

    override fun getAdapter(): BaseAdapter<BeanListItemDone>? = listAdapter

    override fun getFragment(): Fragment = this

    override fun getPageName(): String? = "ApprovalListDoneFragmentTab"

    override fun scrollToTop() {
        rv_approval?.scrollToPosition(0)
    }

    override fun showTopTip(count: Int) {
        ttv_top?.showMessage(AppContextHolder.getLocalizedResources().getString(R.string.approval_list_top_tip, count))
    }

    /**
     * The presenter calls this to decide whether to show the loading dialog for a first-page load.
     */
    override fun isPageVisible(): Boolean = isUserVisible()

    /**
     * 筛选控件
     */
    override fun bindFilterView(filterView: ApprovalListFilterView?) {
        // A filter view of any other type is ignored, and the previously bound one stays in place.
        if (filterView is ApprovalFilterView) {
            this.filterView = filterView
            this.filterView?.setListener(object : ApprovalListFilterView.FilterChangeListener {
                // Any selected filter item opens the date range picker, and the item itself is not
                // used. The picker allows at most 90 days and is shown with the page name as its
                // tag. The chosen range is posted as a DateRangeQuery event and comes back through
                // onSelectDate.
                override fun onFilterItemSelected(item: BeanFilterItem, openList: ArrayList<BeanFilterItem>) {
                    fragmentManager?.apply {
                        DateRangePickerFragment()
                            .setMaxRangeDays(90)
                            .setMinDate(2020, 4, 3)
                            .setListener(object : DateRangePickerFragment.DateRangeListener {
                                override fun onRangeSelected(start: Calendar, end: Calendar) {
                                    EventBus.getDefault().post(DateRangeQuery.create(start, end))
                                }
                            })
                            .show(this, getPageName())
                    }
                }

                override fun onFilterChanged() {
                    // Every filter change reloads the list from the first page through the
                    // presenter.
                    presenter?.refresh()
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectDate(event: DateRangeQuery) {
        // Selection events reach every registered subscriber, so only a user-visible page applies
        // them to its filter view.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterKeywordChange(event: TextQuery) {
        keyword = event.text
        // The keyword has already been stored above, so a refresh skipped here still uses it on
        // the next load.
        if (isAttached()) {
            refreshList()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshPage(event: EventFlag) {
        // Only the exact flag "refresh_approval_page" triggers a refresh, and every other
        // EventFlag is ignored.
        if (TextUtils.equals("refresh_approval_page", event.getFlag())) {
            refreshList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReMeasureFilterItem(event: EmptyQuery) {
        // Schedules filter re-initialization with the default 100 ms delay.
        postRefresh()
    }

    private fun postRefresh(delay: Long = 100) {
        // Nothing is scheduled while filterView is null. Visibility is checked again when the
        // delayed block runs, because the page may have been hidden in the meantime.
        filterView?.postDelayed({
            if (isUserVisible()) {
                filterView?.initFilters()
            }
        }, delay)
    }

}
