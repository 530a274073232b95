/*
 * Shows a paged list of approval-progress records for one order, with pull-to-refresh and
 * load-more. The order number comes from the launching intent under "key_order_no", and the
 * presenter reads it back through getOrderNo when it builds each page request. The presenter
 * writes results into the adapter and empty view exposed here, then reports back through
 * onRefreshComplete and onLoadMoreComplete. Setup must finish before the first load, since the
 * first request is sent at the end of onCreated.
 */
package com.valronia.vendor.byd.detail.check

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.TopView
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.byd.R
import com.valronia.vendor.byd.bean.BeanOtherInfo
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/byd/order/check/progress")
class CheckProgressActivity : MvpActivity<CheckProgressPresenter>(), CheckProgressView, OnLoadMoreListener, OnRefreshListener {
    private var emptyView: EmptyStateView? = null
    private var adapter: CheckProgressAdapter? = null
    private var orderNo: String? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.byd_activity_check_progress)
        orderNo = intent.getStringExtra("key_order_no")
        // Without an order number the method stops here, leaving the page with its layout only: no
        // close handler, adapter, listeners or initial load.
        if (orderNo.isNullOrEmpty()) return
        findViewById<TopView>(R.id.top_view)?.setOnClickListener {
            closePage()
        }
        // Hidden at first and handed to the paging base through getEmptyViewController.
        emptyView = EmptyStateView(layoutInflater, findViewById(R.id.fl_list_empty_root), 14)
        emptyView?.hide()
        adapter = CheckProgressAdapter(this)
        findViewById<RecyclerView?>(R.id.rv_list)?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView?>(R.id.rv_list)?.adapter = adapter
        val dividerLine = DividerDecoration(resources.getDrawable(R.drawable.shape_division_line_ffcacaca))
        findViewById<RecyclerView?>(R.id.rv_list)?.addItemDecoration(dividerLine)
        findViewById<RefreshLayout?>(R.id.srl_list)?.setEnableRefresh(true)
        findViewById<RefreshLayout?>(R.id.srl_list)?.setEnableLoadMore(true)
        findViewById<RefreshLayout?>(R.id.srl_list)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout?>(R.id.srl_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)
        // The loading dialog shown here is dismissed by the presenter's callbacks, each of which
        // calls hideLoading.
        showLoadingDialog(true)

        // The initial load goes through refresh, while a pull gesture goes through reload in
        // onRefresh.
        presenter?.refresh()
    }

    /**
     * Non-empty whenever setup got past the early return in onCreated.
     */
    override fun getOrderNo(): String? {
        return orderNo
    }

    override fun getAdapter(): BaseAdapter<BeanOtherInfo>? {
        return adapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyView
    }

    /**
     * Finishes the pull-to-refresh animation with the outcome reported by the paging presenter.
     */
    override fun onRefreshComplete(result: Boolean) {
        findViewById<RefreshLayout?>(R.id.srl_list)?.finishRefresh(result)
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter?.loadMore()
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        // Finishes load-more after a 300 delay, passing the success and has-more flags straight to
        // the layout.
        findViewById<RefreshLayout?>(R.id.srl_list)?.finishLoadMore(300, success, hasMore)
    }
}
