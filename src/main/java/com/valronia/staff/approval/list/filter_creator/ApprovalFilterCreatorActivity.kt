/*
 * Screen for picking the approval creator to filter by. It opens with the previously chosen
 * creator from the intent and searches staff by the keyword typed in the title bar.
 * CreatorPresenter shows the paged results: it reads the keyword back through getKeyword and fills
 * the adapter. A choice, either a list row or the fixed "all" row, is sent out as a CreatorQuery
 * on the EventBus and the page then closes, so the selection does not come back through an
 * activity result.
 */
package com.valronia.staff.approval.list.filter_creator

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.ApprovalUrlHelper
import com.valronia.staff.approval.list.bean.BeanCreator
import com.valronia.staff.approval.list.query.CreatorQuery
import com.valronia.staff.approval.list.view.ApprovalQueryInputTitle
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.approval_activity_filter_creator.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/approval/filter/creator")
class ApprovalFilterCreatorActivity : MvpActivity<CreatorPresenter>(), CreatorView, OnLoadMoreListener {

    private var emptyViewManager: EmptyViewController? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter = CreatorListAdapter(this)

    /**
     * Current search text; it starts empty and is what getKeyword hands the presenter on every
     * page request.
     */
    private var keyword = ""

    /**
     * Creator passed in under "key_cur_select_creator"; it is null when the extra is absent, which
     * hides the top summary row.
     */
    private var selectedCreator: BeanCreator? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.approval_activity_filter_creator)

        if (!readIntentData()) {
            return
        }

        initViews()
        bindListeners()

        // The first load runs only after the views and listeners exist, because results go into
        // the adapter and empty view set up in initViews.
        reload()
    }

    private fun readIntentData(): Boolean {
        val intent = intent
        selectedCreator = intent.getSerializableExtra("key_cur_select_creator") as BeanCreator?
        return true
    }

    private fun initViews() {
        aqit_title?.setHint(AppContextHolder.getString(R.string.approval_list_filter_creator_query_hint))

        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_list?.layoutManager = layoutManager
        rv_list?.adapter = adapter

        // The empty view's reload action calls the same reload as a keyword change, so it restarts
        // paging through the presenter.
        emptyViewManager = EmptyViewManagerV2(layoutInflater, fl_empty_root,
                object : EmptyViewManagerV2.OnReloadListener {
                    override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                        reload()
                    }
                })
        emptyViewManager?.hide()

        kv_item_all?.visibility = View.VISIBLE
        kv_item_all?.setKey(AppContextHolder.getString(R.string.approval_creator_item_all_title))

        // The summary row needs a non-empty staffName, so a creator with a blank name is treated
        // the same as no selection.
        if (selectedCreator != null && !TextUtils.isEmpty(selectedCreator?.staffName)) {
            ll_top?.visibility = View.VISIBLE
            val result = ApprovalUrlHelper.formatNameWithParens(selectedCreator?.staffName, selectedCreator?.account)
            tv_person_has_choose?.text = result
        } else {
            ll_top?.visibility = View.GONE
        }

        srl_approval?.setEnableRefresh(true)
        // Load-more starts disabled here even though this activity is registered as its listener
        // on the next line.
        srl_approval?.setEnableLoadMore(false)
        srl_approval?.setOnLoadMoreListener(this)
    }

    private fun bindListeners() {
        aqit_title?.setKeywordListener(object : ApprovalQueryInputTitle.KeywordListener {
            override fun onBackClick() {
                closePage()
            }

            override fun onKeywordChanged(keyword: String) {
                // Store the keyword before reloading, because the presenter pulls it through
                // getKeyword while building the request.
                this@ApprovalFilterCreatorActivity.keyword = keyword
                reload()
            }
        })

        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanCreator> {
            override fun onItemClick(position: Int, data: BeanCreator) {
                EventBus.getDefault().post(CreatorQuery.create(data))
                closePage()
            }
        })

        kv_item_all?.setOnClickListener {
            // The "all" row posts a BeanCreator built from a fixed id and empty strings rather
            // than a row taken from the list.
            val beanCreator = BeanCreator("-10086", "", "", "", "")
            EventBus.getDefault().post(CreatorQuery.create(beanCreator))
            closePage()
        }
    }

    private fun reload() {
        presenter?.refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter?.loadMore()
    }

    override fun getKeyword() = keyword

    override fun onRefreshComplete(success: Boolean) {
        srl_approval?.finishRefresh(success)
        hideLoading()
    }

    override fun onLoadMoreComplete(loadMoreSuccess: Boolean, noMoreData: Boolean) {
        super.onLoadMoreComplete(loadMoreSuccess, noMoreData)
        // Finishes the load-more footer after a 300 ms delay, marking whether the page loaded and
        // whether no more data remains.
        srl_approval?.finishLoadMore(300, loadMoreSuccess, noMoreData)
        hideLoading()
    }

    override fun getAdapter(): BaseAdapter<BeanCreator> = adapter

    override fun getEmptyViewController(): EmptyViewController? = emptyViewManager

}
