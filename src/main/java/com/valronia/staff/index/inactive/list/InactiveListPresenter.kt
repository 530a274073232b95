/*
 * Drives the inactive index list screen through three network requests: the index configuration, a
 * paged list query and a status update that voids one index. Each request comes from the service
 * cache, is passed to callWhenReady and is then enqueued. Its callback returns early once
 * isDetached is set, so results that arrive after the view is gone change nothing on screen.
 * loadData reads its filters from the view on every call and reports each outcome to the paging
 * base through onLoadComplete. A successful void only notifies the view; the presenter itself does
 * not reload the list.
 */
package com.valronia.staff.index.inactive.list

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemInactiveInfo

class InactiveListPresenter : PagingPresenter<BeanItemInactiveInfo, InactiveListView>() {

    /**
     * Every callback branch below hides this dialog again, unless the presenter has detached
     * first.
     */
    fun loadIndexConfig() {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(IndexApi::class.java).getIndexConfig()
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanIndexConfig>(
                checkToken = true,
                showError = true
        ) {
            // Each override calls super before the detach check, so the base callback's handling
            // runs even when the view is gone.
            override fun onSuccess(config: BeanIndexConfig?) {
                super.onSuccess(config)
                if (isDetached) return
                view?.hideLoading()
                view?.showIndexConfig(config)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            // On a code failure the callback's message, when non-empty, is also shown as a short
            // toast.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
            }

        })
    }

    /**
     * Filters are read from the view when the request is made, so a reload uses the current
     * values. With a null view, null is sent for every filter.
     */
    override fun loadData(page: Int, pageSize: Int) {
        val call = ServiceCache.getService(IndexApi::class.java).getInactiveIndexPage(view?.getSearchKeyword(), 1.toString(),
                view?.getTypeId(), view?.getPropertyId(), view?.getCityCode(), view?.getRealDueDate(), page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanItemInactiveInfo>>(
                checkToken = true,
                showError = true
        ) {
            // Unlike the other two requests, these overrides do not call super.
            override fun onSuccess(data: PagingData<BeanItemInactiveInfo>?) {
                if (isDetached) return
                // When page equals firstPage(), the result replaces the list and the
                // total count is reset. Any other page is appended.
                if (page == firstPage()) {
                    view!!.getAdapter()?.replaceItems(data?.result)
                    // A null body or a null total sets the count to 0.
                    view?.setTotalCount(data?.total ?: 0)
                } else {
                    view!!.getAdapter()?.addItems(data?.result)
                }
                // The range check gets the returned total, or null when the body is null.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                // On any failure the list is left unchanged and the range check gets a total of 0.
                // Only this thrown-error path passes true as the last argument; the other three
                // failure paths pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

        })
    }

    /**
     * The status value is fixed, and the id is passed through as given, null included.
     */
    fun voidIndex(indexId: String?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(IndexApi::class.java).updateIndexStatus(indexId, 6)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(
                checkToken = true,
                showError = true
        ) {
            override fun onSuccess(data: Any?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                // The view is notified first, and then the server's message is toasted if it is
                // non-empty.
                view?.onIndexVoided()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
            }

        })
    }

}
