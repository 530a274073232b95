/*
 * Hosts the reimbursement detail screen: it reads the reimbursement id from the launching intent,
 * wires a pull-to-refresh list to the presenter and shows the results through
 * ReimbursementDetailAdapter. Refresh and load-more gestures are forwarded to presenter.reload and
 * presenter.loadMore. The empty-view reload path shows a loading dialog before calling
 * presenter.refresh. The presenter reports back through the completion callbacks and showDetail.
 * The id is stored before the first refresh is issued, and getReimbursementId reads it from there.
 */
package com.valronia.inspection.reimbursement.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.widget.TopView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementDetail
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Route path under which this screen is registered with ARouter for navigation.
 */
@Route(path = "/inspection/reimbursement/detail")
class ReimbursementDetailActivity : MvpActivity<ReimbursementDetailPresenter>(), ReimbursementDetailView, OnLoadMoreListener, OnRefreshListener {

    private var mAdapter: ReimbursementDetailAdapter? = null
    private var mEmptyViewManager: EmptyViewManagerV2? = null
    private var mReimbursementId: String? = null

    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.inspection_activity_reimbursement_detail)
        // The id arrives as a string extra under "key_intent_id".
        mReimbursementId = intent.getStringExtra("key_intent_id")
        // Without an id the activity stops here, so no listeners, empty view, adapter or initial
        // refresh are set up and only the inflated layout remains.
        if (mReimbursementId.isNullOrEmpty()) {
            return
        }

        findViewById<TopView>(R.id.top_view)?.setLeftImageClickListener { finish() }
        findViewById<RefreshLayout>(R.id.srl_list)?.setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_list)?.setEnableLoadMore(true)
        // This activity registers as both listeners, since it implements both OnLoadMoreListener
        // and OnRefreshListener.
        findViewById<RefreshLayout>(R.id.srl_list)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)

        mEmptyViewManager = EmptyViewManagerV2(
            layoutInflater, findViewById(R.id.fl_list_empty_root),
            object : EmptyViewManagerV2.OnReloadListener {
                // Reload requests from the empty view show a loading dialog and then ask the
                // presenter to refresh.
                override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                    showLoadingDialog(true)
                    presenter?.refresh()
                }
            })

        mAdapter = ReimbursementDetailAdapter(this)
        findViewById<RecyclerView>(R.id.rv_car_list)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_car_list)?.adapter = mAdapter
        // The initial load is issued only after the adapter is attached, so the first results have
        // a list to land in.
        presenter?.refresh()
    }

    override fun getAdapter(): BaseAdapter<BeanReimbursementYearCheckRecord>? {
        return mAdapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return mEmptyViewManager
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefreshComplete(success: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_list)?.finishRefresh(success)
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        // Unlike onRefreshComplete, this passes hasMore along with success to RefreshHelper, which
        // also tells the layout whether further pages exist.
        RefreshHelper.finishRefreshing(findViewById(R.id.srl_list), success, hasMore)
    }

    override fun showDetail(detail: BeanReimbursementDetail?) {
        mAdapter?.setDetail(detail)
    }

    override fun getReimbursementId(): Int? {
        // Returns null when no id was passed; otherwise the string extra is parsed as a decimal
        // Int.
        return mReimbursementId?.toInt()
    }

}
