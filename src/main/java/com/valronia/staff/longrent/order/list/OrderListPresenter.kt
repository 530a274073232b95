/*
 * Drives the paged long-rent order list, the filter drawer's option data and the cancel-dispatch
 * action against LongRentApi. loadData reads the search keyword and each selected filter from the
 * view on every page request. A reload from the first page therefore replaces the list under the
 * current filters, while later pages append. Each request passes its call to callWhenReady before
 * enqueueing and ignores results once the view is gone. Paging outcomes are reported to
 * PagingPresenter through onLoadComplete.
 */
package com.valronia.staff.longrent.order.list

import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.recycler.PagingPresenter
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.bean.BeanDrawerConfig
import com.valronia.staff.longrent.bean.BeanLongRentOrderListItem

class OrderListPresenter : PagingPresenter<BeanLongRentOrderListItem, OrderListView>() {
    /**
     * page and pageSize come from PagingPresenter; with no view attached the filter getters yield
     * null, and null is passed to the API.
     */
    override fun loadData(page: Int, pageSize: Int) {
        val keyword = view?.getSearchKeyword()
        val call = ServiceCache.getService(LongRentApi::class.java).listOrdersByPage(
            page,
            pageSize,
            view?.getSelectedClientId(),
            view?.getSelectedOrderStatusCodes(),
            view?.getSelectedBusinessStatusCodes(),
            view?.getSelectedSettleStatusCodes(),
            view?.getSelectedApproveStatusCodes(),
            view?.getSelectedArchiveStatusCodes(),
            keyword
        )

        callWhenReady(call)
        // Only the first page shows the loading dialog, yet every callback below calls hideLoading
        // regardless of page.
        if (isCurrentFirstPage(page)) {
            view?.showLoadingDialog(true)
        }
        call.enqueue(object : HttpCallback<PagingData<BeanLongRentOrderListItem>>(true, true){
            override fun onSuccess(t: PagingData<BeanLongRentOrderListItem>?) {

                //页面销毁不再操作
                if (isDetached) return
                view?.hideLoading()

                // The first page replaces the adapter contents, so a refresh drops rows loaded
                // under earlier filters; view!! assumes the view is still set after the isDetached
                // check.
                if (page == firstPage()) {
                    view!!.adapter?.replaceItems(t?.result)
                } else {
                    // Later pages are appended only while page does not exceed the server's page
                    // count, and a null body counts as 0 pages. For example, with pages = 3, a
                    // response for page 4 adds nothing.
                    if (page <= (t?.pages ?: 0)) {
                        view!!.adapter?.addItems(t?.result)
                    }
                }
                // Every branch makes the same four-argument report. The success flag is true only
                // here, isPageInRange gets the server total only here and 0 elsewhere, and the
                // last flag is true only in onError.
                onLoadComplete(
                    page, true, isPageInRange(true, t?.total), false
                )
            }

            // Unlike loadDrawerConfig's callbacks, the paging callbacks do not call the base
            // implementations.
            override fun onError(t: Throwable) {
                if (isDetached) return
                view?.hideLoading()
                onLoadComplete(
                    page, false, isPageInRange(false, 0), true
                )
            }

            // Code failure, empty body and network error all report the same failed completion,
            // and none shows the server message.
            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                view?.hideLoading()
                onLoadComplete(
                    page, false, isPageInRange(false, 0), false
                )
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                view?.hideLoading()
                onLoadComplete(
                    page, false, isPageInRange(false, 0), false
                )
            }

            override fun onNetworkError() {
                if (isDetached) return
                view?.hideLoading()
                onLoadComplete(
                    page, false, isPageInRange(false, 0), false
                )
            }
        })
    }

    /**
     * Fetches the drawer's status options; onDrawerConfigLoaded receives the body as is, including
     * null.
     */
    fun loadDrawerConfig() {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(LongRentApi::class.java).getOrderStatusInfo()

        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<BeanDrawerConfig>(true, true) {
            override fun onSuccess(t: BeanDrawerConfig?) {
                super.onSuccess(t)
                if (isDetached) return
                view?.hideLoading()
                view?.onDrawerConfigLoaded(t)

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
                message?.let {
                    if (it.isNotEmpty()) ToastUtils.showShort(it)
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
     * Cancels the dispatch for orderCode with the given reason; the String response body is not
     * used, and success only hides loading and calls onDispatchCancelled.
     */
    fun cancelDispatch(orderCode: String?, cancelReason: String?){
        val call = ServiceCache.getService(LongRentApi::class.java).cancelDispatch(
            orderCode, cancelReason
        )
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : SimpleHttpCallback<String>(true,true){
            override fun onData(data: String?) {
                // These callbacks check attachment through the view's isAttached instead of
                // isDetached, and do nothing when the view is null.
                view?.let {
                    if (!it.isAttached()) return

                    it.hideLoading()
                    it.onDispatchCancelled()
                }
            }

            // All three arguments are unused here; only the callback's message, when non-empty, is
            // shown as a toast.
            override fun onResult(code: Int?, throwable: Throwable?, isNetworkError: Boolean) {
                view?.let {
                    if (!it.isAttached()) return

                    it.hideLoading()
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                }
            }
        })
    }
}
