/*
 * Fetches one page at a time of a transfer's vehicles from AssetsApi and hands the rows to the
 * view's adapter through PagingPresenter. A first-page load opens a loading dialog and replaces
 * the list with a header row followed by the cars, and later pages are appended. Every callback
 * returns at once if the presenter is detached, then hides loading and reports the outcome to
 * onLoadComplete. Only onError passes true as the last argument.
 */
package com.valronia.staff.assets.transfer.detail

import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.recycler.PagingPresenter
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.TransferDetailCarItem

class TransferCarDetailPresenter : PagingPresenter<TransferDetailCarItem, TransferCarDetailView>() {
    override fun loadData(page: Int, pageSize: Int) {
        // This is null when the view is gone or the header has no number, and it is still sent as
        // it is.
        val transferNo = view?.transferItem?.vehicleLicenseTransferNo
        if (isCurrentFirstPage(page)) {
            view?.showLoadingDialog(true)
        }
        val call = ServiceCache.getService(AssetsApi::class.java).getTransferDetailCars(transferNo, page, pageSize)
        // The call is handed to callWhenReady before it is enqueued.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<TransferDetailCarItem>>(true, true) {
            override fun onSuccess(data: PagingData<TransferDetailCarItem>?) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (page == firstPage()) {
                    // The header row carries the view's transferItem in specialItemInfo and is
                    // added only when the page has cars, so 5 cars become 6 rows and an empty page
                    // clears the list.
                    val item = TransferDetailCarItem()
                    item.specialItemInfo = view?.transferItem
                    // A null result becomes a new empty list, which is why the replace below still
                    // runs.
                    val items = data?.result ?: arrayListOf()
                    if (items.size > 0) {
                        items.add(0, item)
                    }
                    view!!.adapter?.replaceItems(items)
                    view?.hideCommonDialog()
                } else {
                    view!!.adapter?.addItems(data?.result)
                }
                // A missing total counts as 1 when isPageInRange decides whether more pages exist.
                onLoadComplete(page, true, isPageInRange(true, data?.total ?: 1), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // Unlike the other failure callbacks, this one passes true as the last flag.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    companion object
}
