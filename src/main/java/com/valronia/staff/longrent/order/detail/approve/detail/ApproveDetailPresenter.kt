/*
 * Fetches the approval detail for a delivery code and reports the result back to the view. Each
 * callback first runs the base handling, then stops if the presenter is detached, and otherwise
 * closes the loading dialog. On success it also passes the data, which may be null, to
 * showApproveDetail. On a code failure it shows a toast when the message is non-empty.
 */
package com.valronia.staff.longrent.order.detail.approve.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.bean.BeanApproveDetail

class ApproveDetailPresenter : BasePresenter<ApproveDetailView>() {

    fun loadApproveDetail(deliveryCode: String?) {
        val call = ServiceCache.getService(LongRentApi::class.java)
                .getApproveInfo(deliveryCode)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanApproveDetail>(true, true) {
            override fun onSuccess(data: BeanApproveDetail?) {
                super.onSuccess(data)
                // This check comes after super, so the base handling still runs even when the view
                // has gone.
                if (isDetached) return
                view?.hideLoading()
                view?.showApproveDetail(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                // The message comes from the callback. When it is null or empty, no toast is
                // shown.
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
