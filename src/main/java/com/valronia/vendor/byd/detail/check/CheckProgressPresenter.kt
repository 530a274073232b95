/*
 * Fetches pages of approval records for the view's order number and feeds them into the view's
 * adapter. The paging base decides the page numbers. Each callback first checks for detachment,
 * then reports the outcome through onLoadComplete and hides the loading indicator.
 */
package com.valronia.vendor.byd.detail.check

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.vendor.byd.BydApi
import com.valronia.vendor.byd.bean.BeanOtherInfo

class CheckProgressPresenter : PagingPresenter<BeanOtherInfo, CheckProgressView>() {

    override fun loadData(currentPage: Int, pageSize: Int) {
        // The order number is read from the view at request time; if no view is attached it is
        // passed as null.
        val call = ServiceCache.getService(BydApi::class.java).getAuditInfoPage(view?.getOrderNo(),currentPage, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanOtherInfo>>(true, true) {
            override fun onSuccess(data: PagingData<BeanOtherInfo>?) {
                // This guard is what makes the view!! calls below hold.
                if (isDetached()) return
                // The first page replaces the list, so a refresh drops old rows; later pages
                // append.
                if (currentPage == firstPage()) {
                    view!!.getAdapter()?.replaceItems(data?.result)
                } else {
                    view!!.getAdapter()?.addItems(data?.result)
                }
                // The server's total is passed to isPageInRange to decide whether more pages
                // remain.
                onLoadComplete(currentPage, true, isPageInRange(true, data?.total), false)
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return
                // This differs from the other failure paths only in passing true as the last
                // argument.
                onLoadComplete(currentPage, false, isPageInRange(false, 0), true)
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                onLoadComplete(currentPage, false, isPageInRange(false, 0), false)
                // The failure message is shown as a toast only when the server supplied a
                // non-empty one.
                val msg = message
                if (!msg.isNullOrEmpty()) ToastUtils.showShort(msg)
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached()) return
                onLoadComplete(currentPage, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached()) return
                onLoadComplete(currentPage, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

        })
    }

}
