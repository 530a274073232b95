/*
 * A screen where the user types a keyword, pages through matching results and picks one, which is
 * handed back over EventBus before the screen closes. Intent extras fix the search type, visit
 * value and call-record flag. The presenter reads these, plus the trimmed keyword, back through
 * SearchView on every request and pushes pages into the adapter. Pull-to-refresh, load-more and
 * each text edit all go to the presenter. Its completion callbacks stop the refresh layout's
 * animations and dismiss the loading dialog.
 */
package com.valronia.staff.crm.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSearch
import com.valronia.staff.crm.event.EventSearchList
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.crm_activity_search_list.*
import org.greenrobot.eventbus.EventBus

class SearchListActivity : MvpActivity<SearchPresenter>(), SearchView, OnLoadMoreListener, OnRefreshListener {

    private var emptyView: EmptyStateView? = null
    private var adapter: SearchAdapter? = null
    private var callRecord = false
    /**
     * searchType and searchVisit are read by the presenter and are set from the intent in
     * initViews.
     */
    override var searchType = 0
    override var searchVisit = 0

    override val isCallRecord: Boolean
        get() = callRecord

    /**
     * This is read fresh on each request and trimmed, so "  abc " sends "abc" and a blank field
     * sends an empty string.
     */
    override val keyword: String
        get() = et_search_text.text.toString().trim()

    /**
     * initViews must run first: it reads the intent extras and creates the adapter that the first
     * request in loadData relies on. bindListeners comes after it because adapter?. would silently
     * skip the click listener while the adapter is still null.
     */
    override fun onCreated(saveInstanceState: Bundle?) {
        setContentView(R.layout.crm_activity_search_list)
        initViews()
        loadData()
        bindListeners()
    }

    private fun bindListeners() {
        srl_search_list.setEnableRefresh(true)
        srl_search_list.setEnableLoadMore(true)
        // The activity registers for each listener type
        srl_search_list.setOnRefreshListener(this as OnRefreshListener)
        srl_search_list.setOnLoadMoreListener(this as OnLoadMoreListener)
        et_search_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Every edit restarts the search with the current keyword, with no delay, so typing
            // three letters sends three requests.
            override fun afterTextChanged(s: Editable) {
                presenter?.refresh()
            }
        })
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanSearch> {
            override fun onItemClick(position: Int, beanSearch: BeanSearch) {
                // Subscribers receive the search type alongside the item, so they can tell which
                // kind of search produced it.
                EventBus.getDefault().post(EventSearchList.create(beanSearch, searchType))
                closePage()
            }
        })
    }

    private fun loadData() {
        // The dialog is dismissed by hideLoading in the completion callbacks below.
        showLoadingDialog(true)
        presenter?.refresh()
    }


    private fun initViews() {
        searchType = intent.getIntExtra("KeySearchType", 0)
        searchVisit = intent.getIntExtra("KeySearchVisit", 0)
        callRecord = intent.getBooleanExtra("KeySearchCallRecord", false)
        iv_top_view_left_image?.setOnClickListener { closePage() }
        // Search types: 20 sales leads, 30 clients, 40 contracts
        when {
            // Call-record mode reuses the sales-lead hint, and because it is checked first it
            // overrides the type.
            callRecord -> et_search_text?.setHint(R.string.crm_search_list_salesled)
            searchType == 20 -> et_search_text?.setHint(R.string.crm_search_list_salesled)
            searchType == 30 -> et_search_text?.setHint(R.string.crm_search_list_client)
            searchType == 40 -> et_search_text?.setHint(R.string.crm_search_list_pact)
        }
        emptyView = EmptyStateView(layoutInflater, fl_search_list_empty_root, 14)
        // Starts hidden; the presenter reaches it through getEmptyViewController.
        emptyView?.hide()
        adapter = SearchAdapter(this, searchType, callRecord)
        rv_search_list?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_search_list?.adapter = adapter
    }

    override fun onRefreshComplete(success: Boolean) {
        srl_search_list?.finishRefresh(success)
        // Both completion paths call hideLoading, so the dialog opened by loadData closes
        // whichever path finishes the first request.
        hideLoading()
    }

    override fun onLoadMoreComplete(success: Boolean, hasMoreData: Boolean) {
        srl_search_list?.finishLoadMore(300, success, hasMoreData)
        hideLoading()
    }

    override fun getAdapter() = adapter

    override fun getEmptyViewController() = emptyView

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }
}
