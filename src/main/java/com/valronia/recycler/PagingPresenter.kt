/*
 * Drives paged loading for a list view. refresh and reload load the first page, and loadMore loads
 * currentPage. The subclass's loadData must end by calling onLoadComplete, which clears the
 * loading flag, moves currentPage, reports completion to the view and picks a placeholder when the
 * list is empty. The loading flag keeps a single request in flight.
 */
package com.valronia.recycler

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.NetworkUtils

abstract class PagingPresenter<T, UI : PagingView<T>> : BasePresenter<UI>() {

    private val firstPage = 1

    private val pageSize = 10

    private var hasMoreData: Boolean = false

    private var currentPage: Int = firstPage

    private var loading: Boolean = false

    private var loadType = 0 // 1: refresh 2: load more

    /**
     * Set by reload and cleared by refresh; it is read only by isCurrentFirstPage.
     */
    private var forceRefresh: Boolean = false

    protected val isEmptyViewEnabled: Boolean
        get() = true

    protected fun firstPage(): Int {
        return firstPage
    }

    protected open fun pageSize(): Int {
        return pageSize
    }

    protected abstract fun loadData(page: Int, pageSize: Int)

    /**
     * refresh clears forceRefresh and reload sets it; both load the first page.
     */
    fun refresh() {
        forceRefresh = false
        requestLoad()
    }

    fun reload() {
        forceRefresh = true
        requestLoad()
    }

    /**
     * 加载当前页
     */
    fun loadMore() {
        if (view == null) return
        // A call made while a load is pending is dropped until onLoadComplete resets loading.
        if (loading) return
        loading = true
        loadType = 2
        loadData(currentPage, pageSize())
    }

    /**
     * 加载第一页, 正在加载时延迟400ms结束刷新
     *
     */
    private fun requestLoad() {
        // While a load is running, the refresh indicator is stopped after 400 ms instead of a
        // second request starting; nothing is posted if handler is null.
        if (loading) {
            handler?.postDelayed({
                view?.onRefreshComplete(true)
            }, 400)
            return
        }
        loading = true
        loadType = 1
        loadData(firstPage, pageSize())
    }

    /**
     * 本次列表数据加载完毕, 显示加载结果
     *
     * @param page  当前加载的是第几页
     * @param more  这次加载是否有更多
     * @param first 加载失败且当前数据为空时, 为true显示空视图，否则显示错误视图（加载成功且为空时总显示空视图）
     */
    fun onLoadComplete(page: Int, success: Boolean, more: Boolean, first: Boolean) {
        hasMoreData = more
        // loading is cleared before the detach check, so later requests can start even after a
        // detached completion.
        loading = false
        if (isDetached) return
        if (success) {
            // Success moves to the next page and failure keeps the same one for retry: success on
            // page 1 sets currentPage to 2, and failure on page 3 leaves 3 for loadMore.
            currentPage = page + 1
        } else {
            currentPage = page
        }
        // A first-page result ends both the refresh and load-more indicators regardless of
        // loadType.
        if (page == firstPage) {
            view?.onRefreshComplete(success)
            view?.onLoadMoreComplete(success, more)
        } else if (loadType == 1) {
            view?.onRefreshComplete(success)
        } else if (loadType == 2) {
            view?.onLoadMoreComplete(success, more)
        }
        // 列表为空时显示空视图或错误视图
        val adapter = view?.adapter
        if (adapter != null && adapter.itemCount > 0) {
            view!!.emptyViewController?.hide()
        } else {
            val emptyView = view!!.emptyViewController
            if (emptyView != null) {
                emptyView.hide()
                if (isEmptyViewEnabled) {
                    // first lets a failed load with an empty list still show the empty view rather
                    // than an error.
                    if (success || first) {
                        emptyView.showEmpty()
                    } else if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        emptyView.showRequestFailed()
                    } else {
                        emptyView.showNetworkError()
                    }
                }
            }
        }
    }

    protected fun isPageInRange(isFirstPage: Boolean, pageSize: Int?): Boolean {
        if (!isFirstPage) return false
        return (pageSize ?: 0) <= (view!!.adapter?.itemCount ?: 0)
    }

    protected fun isCurrentFirstPage(page: Int): Boolean {
        // Returns false after reload, even for page 1.
        return firstPage == page && !forceRefresh
    }

    companion object

}
