/*
 * A screen that lists the operation records of one order, whose number comes from the "orderNo"
 * intent extra. It builds the list, the pull-to-refresh layout and the empty view, then asks the
 * presenter to load. The presenter calls back through getOrderNo, getAdapter,
 * getEmptyViewController and onRefreshComplete. Each pull-to-refresh reloads the full list.
 */
package com.valronia.staff.query.operation_record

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
import com.valronia.staff.R
import com.valronia.staff.bean.OperationRecord
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class OperationRecordActivity : MvpActivity<OperationRecordPresenter>(),
    BaseAdapter.OnItemClickListener<OperationRecord>, OperationRecordView, OnRefreshListener {

    private var orderNo: String? = ""
    private var view: OperationRecordAdapter? = null
    private var emptyView: EmptyStateView? = null

    override fun getEmptyViewController(): EmptyViewController? = getEmptyView() as EmptyViewController?

    override fun getAdapter(): BaseAdapter<OperationRecord>? = getRecordAdapter() as BaseAdapter<OperationRecord>?

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_operation_record)
        orderNo = intent.getStringExtra("orderNo")
        // Finishing here, before initView, means the presenter never starts a load without an
        // order number.
        if (orderNo.isNullOrEmpty()) {
            finish()
            return
        }
        initView()
    }

    private fun initView() {
        this.findViewById<TopView>(R.id.top_view_operation_list).setLeftImageClickListener {
            closePage()
        }
        val emptyRoot = this.findViewById<FrameLayout>(R.id.fl_operation_list_empty_root)
        emptyView = EmptyStateView(layoutInflater, emptyRoot, 13)
        // The empty view starts hidden, and its visibility is left to the presenter's state
        // updates.
        emptyView?.hide()
        view = OperationRecordAdapter(this)
        this.findViewById<RecyclerView>(R.id.rv_operation_record_list).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        this.findViewById<RecyclerView>(R.id.rv_operation_record_list).adapter = view
        this.view?.setOnItemClickListener(this)
        this.findViewById<RefreshLayout>(R.id.srl_operation_record_list).setEnableRefresh(true)
        // Load-more is off because each load returns and replaces the complete list.
        this.findViewById<RefreshLayout>(R.id.srl_operation_record_list).setEnableLoadMore(false)
        this.findViewById<RefreshLayout>(R.id.srl_operation_record_list).setOnRefreshListener(this)
        // The first load must follow the adapter setup, because the presenter writes its result
        // into getAdapter().
        presenter.loadOperationRecords()
    }

    override fun onItemClick(index: Int, item: OperationRecord) {
    }

    override fun getOrderNo(): String? = orderNo

    fun getRecordAdapter(): OperationRecordAdapter? = view

    fun getEmptyView(): EmptyStateView? = emptyView

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.loadOperationRecords()
    }

    override fun onRefreshComplete(success: Boolean) {
        // Passing the presenter's result lets the refresh header end with either a success or a
        // failure state.
        this.findViewById<RefreshLayout>(R.id.srl_operation_record_list)?.finishRefresh(success)
    }
}
