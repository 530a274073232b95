/*
 * Shows the car list for the receive number passed in the key_receive_no extra, leaving loading to
 * the presenter and wiring its results into views. getAdapter, getEmptyViewController and
 * getRelationId expose the adapter, the empty view and the receive number through
 * LogisticsCreateView. The completion callbacks stop the refresh animation and hide the loading
 * indicator. Pull-to-refresh, the empty view's reload and the initial call in onCreated all go to
 * presenter.refresh, while load-more goes to presenter.reload and the bottom button calls
 * presenter.confirmSubmit.
 */
package com.valronia.staff.assets.logistics.create

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Lists car records for one receive number. It also implements the refresh layout's listener
 * interfaces OnLoadMoreListener and OnRefreshListener.
 */
@Route(path = "/assets/logistics/create")
class CreateLogisticsActivity : MvpActivity<LogisticsCreatePresenter>(),
        LogisticsCreateView, OnLoadMoreListener, OnRefreshListener {

    private var emptyViewManager: EmptyViewManagerV2? = null
    private var adapter: LogisticsCreateAdapter? = null
    /**
     * Read from the intent once in onCreated and returned by getRelationId; it is non-empty once
     * setup passes the check.
     */
    private var receiveNo: String? = null

    override fun onCreated(savedInstanceState: Bundle?) {

        setContentView(R.layout.assets_activity_create_logistics)
        receiveNo = intent?.getStringExtra("key_receive_no")
        // A null or empty receive number closes the page and returns before any view or listener
        // is wired, so no load starts.
        if (null == receiveNo || receiveNo!!.isEmpty()) {
            closePage()
            return
        }
        findViewById<TopView>(R.id.top_view_create_logistics)?.run {
            setLeftImageClickListener {
                onBackPressed()
            }
        }
        val inflater = layoutInflater
        emptyViewManager = EmptyViewManagerV2(inflater, findViewById(R.id.fl_create_logistics_empty_root),
                object : EmptyViewManagerV2.OnReloadListener {
                    // Every reload type reruns a full refresh.
                    override fun onReload(reloadType: EmptyViewManagerV2.ReloadType) {
                        presenter?.refresh()
                    }

                })
        // Hidden until a load ends with an empty or failed list.
        emptyViewManager?.hide()

        adapter = LogisticsCreateAdapter(this)
        findViewById<RecyclerView>(R.id.rv_create_logistics)?.run {
            layoutManager = LinearLayoutManager(this@CreateLogisticsActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@CreateLogisticsActivity.adapter
        }
        findViewById<RefreshLayout>(R.id.srl_create_logistics)?.run {
            setEnableRefresh(true)
            // Load-more is off at setup, so pull-up does not reach onLoadMore unless it is turned
            // on again.
            setEnableLoadMore(false)
            // This activity is both OnRefreshListener and OnLoadMoreListener, so it registers as both
            // listeners.
            setOnRefreshListener(this@CreateLogisticsActivity as OnRefreshListener)
            setOnLoadMoreListener(this@CreateLogisticsActivity as OnLoadMoreListener)
        }
        findViewById<TextView>(R.id.btn_create_logistics)?.setOnClickListener { presenter?.confirmSubmit() }
        // The initial load starts once the views and listeners are in place.
        presenter?.refresh()
    }

    override fun getAdapter(): BaseAdapter<LogisticsCarRecord>? {
        return adapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }

    override fun getRelationId(): String? {
        return receiveNo
    }

    /**
     * Acts only while the view is attached, and its visible effect here is scrolling back to the
     * top.
     */
    override fun showLimitWarning() {
        if (!isAttached()) return;
        val rvCreateLogistics = findViewById<RecyclerView>(R.id.rv_create_logistics)
        val layoutManager = rvCreateLogistics?.layoutManager
        val recyclerView = findViewById<RecyclerView>(R.id.rv_create_logistics)
        val adapter = recyclerView?.adapter
        // Scrolls only with a linear layout manager and a non-empty list; with zero items there is
        // no row to scroll to.
        if (layoutManager is LinearLayoutManager
                && adapter != null && adapter.itemCount > 0) {
            // Offset 0 puts item 0 flush with the top edge.
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    override fun onRefreshComplete(success: Boolean) {
        // Ends the pull-to-refresh header, marked as succeeded or failed.
        findViewById<RefreshLayout>(R.id.srl_create_logistics)?.finishRefresh(success)
        hideLoading()
    }


    override fun onLoadFinished() {
        // The submit bar follows the list: 3 items shows it, while 0 items or no adapter hides it.
        if (null != adapter && adapter!!.itemCount > 0) {
            findViewById<FrameLayout>(R.id.fl_create_logistics_btn)?.visibility = View.VISIBLE

        } else {
            findViewById<FrameLayout>(R.id.fl_create_logistics_btn)?.visibility = View.GONE

        }
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter?.refresh()
    }

    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        // RefreshHelper gets the success and no-more-data flags to end the load-more state.
        RefreshHelper.finishRefreshing(findViewById<RefreshLayout>(R.id.srl_create_logistics), success, noMoreData)
        hideLoading()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        // Load-more maps to reload, not refresh.
        presenter?.reload()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish; if the page closed before the adapter was built, the null-safe
        // call does nothing.
        adapter?.clearUploadImages()
    }
}
