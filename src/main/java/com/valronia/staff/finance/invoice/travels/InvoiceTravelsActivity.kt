package com.valronia.staff.finance.invoice.travels

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.widget.TopView
import com.valronia.staff.finance.R
import com.valronia.staff.finance.event.EventCreateInvoiceSuccess
import com.scwang.smart.refresh.layout.a.f
import com.scwang.smart.refresh.layout.c.e
import com.scwang.smart.refresh.layout.c.g
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开发票-选择行程
 */
class InvoiceTravelsActivity: MvpActivity<InvoiceTravelsPresenter>(), InvoiceTravelsView, e, g {
    override fun getEmptyViewController(): EmptyStateView? = emptyView
    private var adapter: InvoiceTravelsAdapter? = null
    override fun getAdapter(): InvoiceTravelsAdapter? = adapter
    private var emptyView: EmptyStateView? = null

    /**
     * Keep this order. Views and the adapter must exist before presenter.refresh(), because the
     * presenter writes results into view.adapter.
     */
    override fun onSaveInstanceState2(savedInstanceState: Bundle?) {
        setContentView(R.layout.finance_activity_invoice_travels)
        registerEventBus()
        initViews()
        setRefreshing(true)
        presenter.refresh()
    }

    private fun initViews() {
        val topView: TopView = findViewById(R.id.top_view_back_title)
        topView.setLeftImageClickListener { showLoading() }
        emptyView = EmptyStateView(layoutInflater, findViewById(R.id.fl_invoice_list_empty_root), 4).apply { show() }
        adapter = InvoiceTravelsAdapter(this)
        findViewById<RecyclerView>(R.id.rv_invoice_list).apply {
            layoutManager = LinearLayoutManager(this@InvoiceTravelsActivity, RecyclerView.VERTICAL, false)
            adapter = this@InvoiceTravelsActivity.adapter
        }
        // Both listener types have an overload named a. The casts choose which overload each call
        // hits.
        findViewById<RefreshLayout>(R.id.srl_invoice_list).apply {
            b(true)
            c(true)
            a(this@InvoiceTravelsActivity as g)
            a(this@InvoiceTravelsActivity as e)
        }
    }

    override fun b(refreshLayout: f) {
        presenter.showError()
    }

    override fun a(refreshLayout: f) {
        presenter.hideLoading()
    }

    override fun onRefreshComplete(success: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_invoice_list)?.f(success)
        showError()
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_invoice_list).a(300, success, hasMore)
        showError()
    }

    /**
     * Listeners are detached before super.onDestroy(). The null casts pick the same two overloads
     * that were used in initViews.
     */
    override fun onDestroy() {
        findViewById<RefreshLayout>(R.id.srl_invoice_list)?.a(null as e?)
        findViewById<RefreshLayout>(R.id.srl_invoice_list)?.a(null as g?)
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Runs on the main thread because it drives the presenter, which updates views. Any
     * EventCreateInvoiceSuccess reloads this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventCreateInvoiceSuccess) {
        presenter.refresh()
    }
}
