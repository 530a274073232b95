/*
 * Lets the user pick a client from a searchable, paged list and hands the choice back over
 * EventBus. The activity is the view for ClientListLoader: it supplies the keyword, the adapter
 * and the empty-state controller that the loader reads. It also turns refresh-layout gestures into
 * presenter reload and loadMore calls. Typing a new filter stores the keyword first and then
 * refreshes, so the next request uses it. Picking a row posts a ClientInfoWrapper and closes the
 * page.
 */
package com.valronia.staff.longrent.order.list.client

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanClientInfo
import com.valronia.staff.longrent.event.ClientInfoWrapper
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

@Route(path = "/longrent/order/select/client")
class SelectClientActivity : MvpActivity<ClientListLoader>(), BaseAdapter.OnItemClickListener<BeanClientInfo>,
    EditTextWithCleanView.OnUserOperationListener, ClientKeywordProvider, OnLoadMoreListener, OnRefreshListener {

    var clientAdapter: ClientListAdapter? = null
        private set
    var emptyView: EmptyStateView? = null
        private set

    /**
     * ClientListLoader reads this on every request; only onKeywordChanged writes it.
     */
    override var keyword: String? = null
        private set

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyView
    }

    override fun getAdapter(): BaseAdapter<BeanClientInfo>? {
        return clientAdapter
    }

    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.longrent_activity_select_client)

        initViews()
        // initViews must run before refresh so that the adapter exists when the loader writes
        // results into it.
        showLoadingDialog(true)
        presenter.refresh()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.iv_top_view_left_image)?.setOnClickListener { closePage() }
        findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setOnUserOperationListener(this)

        emptyView = EmptyStateView(layoutInflater, findViewById<FrameLayout>(R.id.fl_client_list_empty_root), 4)
        emptyView?.hide()

        clientAdapter = ClientListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_client_list)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_client_list)?.adapter = clientAdapter
        clientAdapter?.setOnItemClickListener(this)

        findViewById<RefreshLayout>(R.id.srl_client_list)?.setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_client_list)?.setEnableLoadMore(true)
        // The casts state which of this activity's listener interfaces is being registered.
        findViewById<RefreshLayout>(R.id.srl_client_list)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_client_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)
    }

    override fun onItemClick(position: Int, item: BeanClientInfo) {
        // The caller receives the chosen client only through this EventBus post; finish then
        // closes the picker.
        org.greenrobot.eventbus.EventBus.getDefault().post(ClientInfoWrapper.create(item))
        finish()
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()

    }

    override fun onRefreshComplete(success: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_client_list)?.finishRefresh(success)
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {

        RefreshHelper.finishRefreshing(findViewById<RefreshLayout>(R.id.srl_client_list), success, hasMore)
    }

    override fun onKeywordChanged(keyword: String?) {
        // The keyword must be stored before refresh because loadData reads it when the request is
        // made, and the first page replaces the list, so rows from the previous filter are
        // dropped.
        this.keyword = keyword
        presenter.refresh()
    }

    override fun onDestroy() {
        // The listeners are cleared before super.onDestroy so that the refresh layout no longer
        // holds this activity.
        findViewById<RefreshLayout>(R.id.srl_client_list)?.setOnLoadMoreListener(null as OnLoadMoreListener?)
        findViewById<RefreshLayout>(R.id.srl_client_list)?.setOnRefreshListener(null as OnRefreshListener?)
        super.onDestroy()
    }

    override fun getPageName(): String {
        return "SelectClientActivity"
    }
}
