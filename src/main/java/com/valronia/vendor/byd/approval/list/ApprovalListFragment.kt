/*
 * Shows one tab page of the approval list in an MVP setup. The fragment owns the RecyclerView
 * adapter, the empty view and the refresh layout. ApprovalListPresenter fetches pages and pushes
 * the results back through getAdapter and getEmptyViewController, and it reports the end of a load
 * through onRefreshComplete and onLoadMoreComplete. The tab arrives as a Parcelable argument, and
 * its index is both the adapter's display mode and the approval type the presenter requests. A
 * full reload starts when the view is created and again on every resume.
 */
package com.valronia.vendor.byd.approval.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.byd.R
import com.valronia.vendor.byd.bean.BeanApprovalList
import com.valronia.common.widget.refresh.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.byd_fragment_approval_list.*

/**
 * 审批列表 Tab Fragment
 */
class ApprovalListFragment : MvpViewFragment<ApprovalListPresenter>(),
    ApprovalListView,
    OnLoadMoreListener,
    OnRefreshListener {

    companion object {
        /**
         * The argument key must match the one read back in setupViews.
         */
        fun newInstance(warningTab: ApprovalTab): ApprovalListFragment {
            val fragment = ApprovalListFragment()
            val args = Bundle()
            args.putParcelable("keyApprovalTab", warningTab)
            fragment.arguments = args
            return fragment
        }
    }

    // Holds the pending tab until setupViews replaces it with the tab from the arguments.
    private var tab: ApprovalTab = ApprovalTab.getPendingTab()
    private var emptyView: EmptyStateView? = null
    private var adapter: ApprovalListAdapter? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.byd_fragment_approval_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run first, because it creates the adapter that the presenter fills and
        // that setupRefreshLayout attaches the click listener to.
        setupViews()
        startRefresh()
        setupRefreshLayout()
    }

    private fun startRefresh() {
        // The loading dialog stays up until onRefreshComplete or onLoadMoreComplete calls
        // hideLoading.
        showLoadingDialog(true)
        presenter?.refresh()
    }

    private fun setupRefreshLayout() {
        srl_approval_list.setEnableRefresh(true)
        srl_approval_list.setEnableLoadMore(true)
        srl_approval_list.setOnRefreshListener(this as OnRefreshListener)
        srl_approval_list.setOnLoadMoreListener(this as OnLoadMoreListener)

        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanApprovalList> {
            override fun onItemClick(position: Int, item: BeanApprovalList) {
                // Opens the detail screen by route, passing the tapped item's order type text and
                // attach number.
                ARouter.getInstance()
                    .build("/byd/approval/detail")
                    .withString("key_order_type", item.orderAttachTypeText)
                    .withString("key_order_id", item.orderAttachNo)
                    .navigation(context)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume while attached, so the list is fetched again when the user comes
        // back from the detail screen.
        if (isAttached()) {
            startRefresh()
        }
    }

    private fun setupViews() {
        tab = arguments?.getParcelable("keyApprovalTab") as ApprovalTab
        val inflater = layoutInflater
        emptyView = EmptyStateView(inflater, fl_approval_list_empty_root, 14)
        emptyView?.hide()
        // Without an activity the adapter stays null, so getAdapter returns null to the presenter.
        activity?.let {
            adapter = ApprovalListAdapter(it, tab.index)
            rv_approval_list?.run {
                layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
                adapter = this@ApprovalListFragment.adapter
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        // SmartRefreshLayout ends the load-more footer after a 300 ms delay.
        srl_approval_list?.finishLoadMore(300, success, noMoreData)
        // finishRefresh clears the flag only after a pull; a search or resume reload clears it here.
        if (!noMoreData) srl_approval_list?.setNoMoreData(false)
        hideLoading()
    }

    override fun getApprovalType(): Int = tab.index

    override fun onRefreshComplete(success: Boolean) {
        srl_approval_list?.finishRefresh(success)
        hideLoading()
    }

    override fun getAdapter(): BaseAdapter<BeanApprovalList>? = adapter

    override fun getEmptyViewController(): EmptyViewController? = emptyView

    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        // A pull-down goes straight to the presenter's reload, without the loading dialog that
        // startRefresh shows.
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        presenter.loadMore()
    }

}
