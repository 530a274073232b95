/*
 * Lists trips that can be invoiced, one page at a time, with pull-to-refresh and load-more.
 * onCreated sets the layout, registers on the event bus, builds the views, shows a loading dialog
 * and asks the presenter for the first page. The presenter fills the adapter exposed through
 * getAdapter and reports back through onRefreshComplete or onLoadMoreComplete. Those two callbacks
 * stop the refresh widget and hide the dialog. An EventCreateInvoiceSuccess event makes the list
 * load again from the first page.
 */
package com.valronia.staff.finance.invoice.travels

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.widget.TopView
import com.valronia.staff.finance.R
import com.valronia.staff.finance.event.EventCreateInvoiceSuccess
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开发票-选择行程
 */
@Route(path = "/finance/invoice/travels")
class InvoiceTravelsActivity: MvpActivity<InvoiceTravelsPresenter>(), InvoiceTravelsView, OnLoadMoreListener, OnRefreshListener {
    /**
     * Returns null until initViews has run, because emptyView is assigned only there.
     */
    override fun getEmptyViewController(): EmptyStateView? = emptyView
    private var adapter: InvoiceTravelsAdapter? = null
    override fun getAdapter(): InvoiceTravelsAdapter? = adapter
    private var emptyView: EmptyStateView? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.finance_activity_invoice_travels)
        registerEventBus()
        initViews()
        // In this class the dialog is hidden only by hideCommonDialog in onRefreshComplete or
        // onLoadMoreComplete, so the first load must end in one of them.
        showLoadingDialog(true)
        presenter.refresh()
    }

    private fun initViews() {
        val topView: TopView = findViewById(R.id.top_view_back_title)
        topView.setLeftImageClickListener { closePage() }
        // The empty view is inflated into its container and hidden at once. The paging code
        // reaches it through getEmptyViewController.
        emptyView = EmptyStateView(layoutInflater, findViewById(R.id.fl_invoice_list_empty_root), 4).apply { hide() }
        adapter = InvoiceTravelsAdapter(this)
        findViewById<RecyclerView>(R.id.rv_invoice_list).apply {
            layoutManager = LinearLayoutManager(this@InvoiceTravelsActivity, RecyclerView.VERTICAL, false)
            // This is qualified with this@ because inside apply the bare name adapter resolves to
            // the RecyclerView's own adapter property, not the field.
            adapter = this@InvoiceTravelsActivity.adapter
        }
        // The activity registers itself as both listener types, the refresh and the load-more
        // listener.
        findViewById<RefreshLayout>(R.id.srl_invoice_list).apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshListener(this@InvoiceTravelsActivity as OnRefreshListener)
            setOnLoadMoreListener(this@InvoiceTravelsActivity as OnLoadMoreListener)
        }
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        // A pull gesture calls presenter.reload, while the first load and the event handler call
        // presenter.refresh.
        presenter.reload()
    }

    override fun onRefreshComplete(success: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_invoice_list)?.finishRefresh(success)
        hideCommonDialog()
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_invoice_list).finishLoadMore(300, success, hasMore)
        hideCommonDialog()
    }

    /**
     * Listeners are detached before super.onDestroy(). Both listeners set
     * in initViews are cleared.
     */
    override fun onDestroy() {
        findViewById<RefreshLayout>(R.id.srl_invoice_list)?.setOnLoadMoreListener(null as OnLoadMoreListener?)
        findViewById<RefreshLayout>(R.id.srl_invoice_list)?.setOnRefreshListener(null as OnRefreshListener?)
        super.onDestroy()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventCreateInvoiceSuccess) {
        // This restarts from the first page with the same call used in onCreated.
        presenter.refresh()
    }
}
