/*
 * Loads one page of settlement orders for the view's keyword and bill type and feeds the results
 * into the view's adapter. PagingPresenter calls loadData with the page number. The first page
 * replaces the list and later pages are appended. Each callback returns early once the presenter
 * is detached, and otherwise reports the outcome through onLoadComplete, which the paging base
 * turns into the view's completion callbacks.
 */
package com.valronia.staff.settle.bill

import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.core.toast.ToastUtils
import com.valronia.recycler.PagingPresenter
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.BillSettleItem

class BillListPresenter : PagingPresenter<BillSettleItem, BillListView>() {
    override fun loadData(page: Int, pageSize: Int) {
        // With no view attached, keyword is null and the bill type falls back to 0.
        var keyword = view?.keyword
        val isSendCar: Int = view?.billType ?: 0
        val call = ServiceCache.getService(
            StaffApi::class.java
        ).getSettlementOrderList(keyword, isSendCar, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BillSettleItem>>(true, true) {
            public override fun onSuccess(data: PagingData<BillSettleItem>?) {
                if (isDetached) {
                    return
                }
                // A refresh or a search loads firstPage, which replaces the old results; any other
                // page is appended to them.
                if (page == firstPage()) {
                    view.adapter?.replaceItems(data?.result)
                } else {
                    view.adapter?.addItems(data?.result)
                }
                // On success the response total is passed to isPageInRange, and the last argument
                // is false.
                onLoadComplete(
                    page,
                    true,
                    isPageInRange(true, data?.total),
                    false
                )
            }

            // Every failure path reports failure with a total of 0; only this network-exception
            // path passes true as the last argument.
            public override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                onLoadComplete(
                    page,
                    false,
                    isPageInRange(false, 0),
                    true
                )
            }

            public override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                onLoadComplete(
                    page,
                    false,
                    isPageInRange(false, 0),
                    false
                )
                // A response with a failing code also shows its message as a toast, unless the
                // message is null or empty.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message!!)
                }
            }

            public override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                onLoadComplete(
                    page,
                    false,
                    isPageInRange(false, 0),
                    false
                )
            }

            public override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                onLoadComplete(
                    page,
                    false,
                    isPageInRange(false, 0),
                    false
                )
            }
        })
    }
}
