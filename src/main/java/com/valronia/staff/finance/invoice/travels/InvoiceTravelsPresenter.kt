/*
 * Loads pages of invoiceable trips for InvoiceTravelsView. loadData builds the FinanceApi request
 * with a fixed first argument of 2 plus the page and size, hands it to callWhenReady, then
 * enqueues it. On success the adapter items are replaced or appended, and every callback reports
 * through onLoadComplete. Each callback first returns early if the view is detached, then hides
 * loading.
 */
package com.valronia.staff.finance.invoice.travels

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.finance.FinanceApi
import com.valronia.staff.finance.bean.InvoiceTravel

class InvoiceTravelsPresenter : PagingPresenter<InvoiceTravel, InvoiceTravelsView>() {

    override fun loadData(page: Int, pageSize: Int) {
        val financeApi = ServiceCache.getService(FinanceApi::class.java)
        val call = financeApi.getAbleInvoiceList(2, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<InvoiceTravel>>(true, true) {
            override fun onSuccess(data: PagingData<InvoiceTravel>?) {
                // Callbacks can arrive after the screen is gone. This early return keeps them away
                // from a detached view, and the getView()!! calls below rely on it.
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                // When page equals firstPage(), the adapter's items are replaced. Any
                // other page appends.
                if (page == firstPage()) {
                    getView()!!.adapter?.replaceItems(data?.result)
                } else {
                    getView()!!.adapter?.addItems(data?.result)
                }
                // hasMore comes from isPageInRange with the reported total. A null body passes a
                // null total.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                // Only onError passes true as the last onLoadComplete argument, while the other
                // failure paths pass false. Every failure path passes 0 as the total.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }


}
