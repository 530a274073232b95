/*
 * Loads one page of attachment records for the view's order number through
 * BydApi.getAttachInfoPage and writes them into the view's adapter. The first page replaces the
 * list and later pages append to it. Each outcome (success, error code, network error, throwable,
 * empty body) ends in onLoadComplete. Every callback returns early once isDetached() reports true,
 * so nothing touches the view afterwards.
 */
package com.valronia.vendor.byd.detail.other

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.vendor.byd.BydApi
import com.valronia.vendor.byd.bean.BeanOtherInfo

class OtherRequestPresenter : PagingPresenter<BeanOtherInfo, OtherRequestView>() {
    override fun loadData(page: Int, pageSize: Int) {
        // The order number is passed on as-is, including null.
        val orderNo = view?.getOrderNo()
        val call = ServiceCache.getService(BydApi::class.java)
                .getAttachInfoPage(orderNo, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanOtherInfo>>(true, true) {
            override fun onSuccess(body: PagingData<BeanOtherInfo>?) {
                if (isDetached()) {
                    return
                }
                if (page == firstPage()) {
                    view.adapter?.replaceItems(body?.result)
                } else {
                    view.adapter?.addItems(body?.result)
                }
                // Only success passes the server's total to isPageInRange; failure paths pass
                // false and 0 instead.
                onLoadComplete(page, true, isPageInRange(true, body?.total), false)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                // The toast appears only when the callback carries a non-empty message.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                // Only a thrown error sets the last onLoadComplete argument to true.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }
}
