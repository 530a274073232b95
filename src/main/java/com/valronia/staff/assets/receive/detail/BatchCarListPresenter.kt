/*
 * Loads batch car items for the paging list. Each loadData call reads the tab type, receive number
 * and car number from the view and requests them through AssetsApi. Every callback outcome is
 * routed to onLoadComplete: the first page replaces the adapter items, and later pages append to
 * them. All callbacks return early once the presenter is detached.
 */
package com.valronia.staff.assets.receive.detail

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.ReceiveBatchCarItem

/**
 * 批量单车列表分页 Presenter。
 */
class BatchCarListPresenter : PagingPresenter<ReceiveBatchCarItem, ReceiveBatchDetailView>() {

    override fun loadData(page: Int, size: Int) {
        val tabInfo = view?.getTabInfo()
        // With no tab info available, the request uses tab type 2.
        val tabType = if (tabInfo != null) tabInfo.tabType else 2
        val receiveNo = if (view != null) view?.getReceiveNo() else null
        val carNo = if (view != null) view?.getCarNo() else null

        // Only first-page loads show the loading dialog, so load-more relies on the footer
        // instead.
        if (isCurrentFirstPage(page)) view?.showLoadingDialog(true)

        val call = ServiceCache.getService(AssetsApi::class.java).getReceiveBatchCars(
            tabType, receiveNo, carNo
        )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<ReceiveBatchCarItem>>(true, true) {
            override fun onBodyEmpty() {
                if (isDetached()) return
                view?.hideLoading()
                // Empty bodies, code failures and network errors all report failure with the last
                // flag false.
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onSuccess(response: ArrayList<ReceiveBatchCarItem>?) {
                if (isDetached()) return
                view?.hideLoading()
                // On the first page, only the first item is expanded; with 5 items, index 0 gets
                // isExpand true and the others stay as received.
                if (page == firstPage()) {
                    if (response != null && response.size > 0) {
                        response[0].isExpand = true
                    }
                    view.getAdapter()?.replaceItems(response)
                    view?.hideCommonDialog()
                } else {
                    view.getAdapter()?.addItems(response)
                }
                // A null response counts as size 0 for the range check.
                onLoadComplete(page, true, isPageInRange(true, response?.size ?: 0), false)
            }

            override fun onError(throwable: Throwable) {
                if (isDetached()) return
                view?.hideLoading()
                // Only a thrown error passes true as the last argument.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onNetworkError() {
                if (isDetached()) return
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }
}
