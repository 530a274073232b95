/*
 * Lists violation records page by page, with keyword search, a filter panel and pull-to-refresh.
 * onCreated builds the empty view, the RecyclerView adapter, the refresh layout and a
 * ViolationFilterPanel, then asks the presenter for a first refresh. The ViolationListView getters
 * expose the current keyword and filter selections, and completion arrives through
 * onRefreshComplete and onLoadMoreComplete. Filter changes, a qualifying keyword change and the
 * empty view's reload button all lead to presenter.refresh. Tapping a row opens the detail route
 * with the record.
 */
package com.valronia.staff.monitor.violation.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanViolation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.monitor_activity_violation_list.*

/**
 * 违章监控列表
 */
@Route(path = "/monitor/violation/list")
class ViolationListActivity : MvpActivity<ViolationListPresenter>(), ViolationListView, OnLoadMoreListener, OnRefreshListener {
    // Returned by getAdapter, so it stays null until onCreated has run.
    private var listAdapter: ViolationListAdapter? = null
    // Hidden right after creation and exposed to the PagingView contract through
    // getEmptyViewController.
    private var emptyViewManager: EmptyViewManagerV2? = null

    // Holds the filter selections; it is saved with the instance state, and its request is
    // cancelled in onDestroy.
    private var filterHelper: ViolationFilterPanel? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.monitor_activity_violation_list)
        top_view_violation_list?.setLeftImageClickListener {
            onBackPressed()
        }
        // The right text opens the realtime route; whether that text is visible is decided just
        // below.
        top_view_violation_list?.setRightTextClickListener {
            ARouter.getInstance().build("/monitor/violation/realtime").navigation()
        }

        // The realtime entry is only shown with function permission 30301
        if (FunctionPermissionManager.hasPermission("30301")) {
            top_view_violation_list?.rightTextView?.visibility = View.VISIBLE
        } else {
            top_view_violation_list?.rightTextView?.visibility = View.GONE
        }
        // The reload callback ignores its ReloadType, so every kind of reload triggers the same
        // refresh.
        emptyViewManager = EmptyViewManagerV2(layoutInflater, fl_violation_list_empty_root, object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                presenter?.refresh()
            }
        }).apply { this.hide() }
        listAdapter = ViolationListAdapter(this@ViolationListActivity)
        rv_violation_list?.layoutManager = LinearLayoutManager(this@ViolationListActivity, LinearLayoutManager.VERTICAL, false)
        rv_violation_list?.adapter = listAdapter
        listAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanViolation> {
            override fun onItemClick(position: Int, item: BeanViolation) {
                // The record goes out as a Serializable under "key_data", the key the detail
                // screen reads; with any other key the detail page closes itself.
                ARouter.getInstance().build("/monitor/violation/detail").withSerializable("key_data", item).navigation(this@ViolationListActivity)
            }
        })
        srl_violation_list?.setEnableRefresh(true)
        srl_violation_list?.setEnableLoadMore(true)
        // The casts pick which listener interface of this activity each setter receives.
        srl_violation_list?.setOnRefreshListener(this as OnRefreshListener)
        srl_violation_list?.setOnLoadMoreListener(this as OnLoadMoreListener)
        // Both callback arguments are ignored, so any filter change restarts the list through
        // refresh.
        filterHelper = ViolationFilterPanel(this) { _, _ ->
            presenter?.refresh()
        }
        // Restores saved selections before the first refresh below, so that first query already
        // uses them.
        filterHelper?.onCreate(savedInstanceState)
        et_violation_search?.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
            override fun onKeywordChanged(keyword: String?) {
                // Search again once the keyword is cleared or has at least 4 characters
                if (keyword == null || keyword.isEmpty() || keyword.length >= 4) {
                    // For example "ab" leaves the list untouched, while "abcd" or a cleared field
                    // triggers a new search.
                    presenter?.refresh()
                }
            }

        })
        // The first load runs only after the adapter, listeners and filter panel exist.
        presenter?.refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Filter state is written into the bundle before the base class saves its own state.
        filterHelper?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Any pending filter-panel request is cancelled before the base teardown runs.
        filterHelper?.cancelRequest()
        super.onDestroy()
    }

    override fun getAdapter(): BaseAdapter<BeanViolation>? {
        return listAdapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        // A nullable cast, so this returns null until onCreated has built the manager.
        return emptyViewManager as EmptyViewController?
    }

    // Pulling up asks for the next page, while pulling down reloads the first one.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter?.loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.reload()
    }

    // This and the getters below return null while the search field or the filter panel is absent.
    override fun getSearchKeyword(): String? {
        return et_violation_search?.getEditContent()
    }

    override fun getIsHandle(): String? {
        // Returns the panel's selected status code, which becomes the handled/unhandled filter.
        return filterHelper?.getSelectedStatusCode()
    }

    override fun getStartTime(): String? {
        return filterHelper?.getSelectedStartTime()
    }

    override fun getEndTime(): String? {
        return filterHelper?.getSelectedEndTime()
    }

    override fun getSystemCode(): String? {
        return filterHelper?.getSelectedPurposeCode()
    }

    // Both completion callbacks also hide the loading indicator, whatever the outcome.
    override fun onRefreshComplete(success: Boolean) {
        srl_violation_list?.finishRefresh(success)
        hideLoading()
    }

    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        // RefreshHelper ends the load-more state and applies the no-more-data flag to the refresh
        // layout.
        RefreshHelper.finishRefreshing(srl_violation_list, success, noMoreData)
        hideLoading()
    }
}
