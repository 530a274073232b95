/*
 * Shows a paged list of attachment records for the single order number passed in the intent extra
 * "key_order_no". onCreated builds the list, empty view and refresh layout, shows a loading dialog
 * and asks the presenter to refresh. Pull-to-refresh then calls reload, and reaching the end calls
 * loadMore. The presenter reads the order number, adapter and empty-view controller back through
 * the OtherRequestView getters. It reports each finished request through onRefreshComplete or
 * onLoadMoreComplete, which stop the refresh-layout animation and hide the dialog.
 */
package com.valronia.vendor.byd.detail.other

import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.TopView
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanOtherInfo
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/byd/order/other/request")
class OtherRequestActivity : MvpActivity<OtherRequestPresenter>(), OtherRequestView, OnLoadMoreListener, OnRefreshListener {

    private var orderNo: String? = null
    private var emptyView: EmptyStateView? = null
    private var adapter: OtherRequestAdapter? = null


    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.byd_activity_other_request)

        orderNo = intent?.getStringExtra("key_order_no")
        // A missing or empty extra ends setup right after setContentView, so no listeners, adapter
        // or presenter request are set up.
        if (orderNo.isNullOrEmpty()) {
            return
        }
        // A tap anywhere on the top bar closes the page, not only on a back icon.
        findViewById<TopView>(R.id.top_view)?.apply {
            setOnClickListener {
                closePage()
            }
        }
        // The empty view starts hidden and is handed to the presenter through
        // getEmptyViewController.
        emptyView = EmptyStateView(layoutInflater, findViewById<FrameLayout>(R.id.fl_list_empty_root), 14)
        emptyView?.hide()

        // The adapter must exist before presenter.refresh(), because a successful load writes its
        // items into view.adapter.
        adapter = OtherRequestAdapter(this)

        findViewById<RecyclerView>(R.id.rv_list)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter
        findViewById<RecyclerView>(R.id.rv_list)?.addItemDecoration(DividerDecoration(resources.getDrawable(R.drawable.shape_division_line_ffcacaca)))
        findViewById<RefreshLayout>(R.id.srl_list)?.setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_list)?.setEnableLoadMore(true)
        // The activity registers as both listeners, since it implements both OnLoadMoreListener
        // and OnRefreshListener.
        findViewById<RefreshLayout>(R.id.srl_list)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)
        // This dialog is dismissed by hideLoading in either completion callback, whichever request
        // finishes.
        showLoadingDialog(true)

        presenter?.refresh()
    }

    override fun getOrderNo(): String? = orderNo

    override fun getAdapter(): BaseAdapter<BeanOtherInfo>? = adapter

    override fun getEmptyViewController(): EmptyViewController? = emptyView

    override fun onRefreshComplete(success: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_list)?.finishRefresh(success)
        hideLoading()
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter?.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter?.loadMore()
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        // Passes the load result and the presenter's hasMore flag, with a delay argument of 300,
        // before the footer finishes.
        findViewById<RefreshLayout>(R.id.srl_list)?.finishLoadMore(300, success, hasMore)
        hideLoading()
    }


    companion object
}
