/*
 * Loads an order's detail and cancels an order on the staff's behalf, both using the order number
 * read from DetailView.getOrderNo. loadDetail shows the result through showDetail. On any failure
 * it calls showLoadError instead, and code failures also toast a non-empty message. cancelOrder
 * toasts success and closes the page. On failure cancelOrder only hides loading, toasting message
 * only for code failures. Both methods follow the same steps: callWhenReady, enqueue, super call,
 * isDetached check and hideLoading.
 */
package com.valronia.staff.vendor.query.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.OrderInfoDetailItem
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.VendorApi

class DetailPresenter : BasePresenter<DetailView>() {

    fun loadDetail() {
        // Reads the order number from the view at call time. A null number is passed on to
        // getOrderDetail unchanged.
        val orderNo = view!!.getOrderNo()
        val api = ServiceCache.getService(VendorApi::class.java)
        val call = api.getOrderDetail(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OrderInfoDetailItem>(true, true) {

            override fun onSuccess(t: OrderInfoDetailItem?) {
                super.onSuccess(t)
                if (isDetached) return
                view?.hideLoading()
                view?.showDetail(t)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
                view?.showLoadError()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                view?.showLoadError()
                // The error view is shown either way. Only code failures add a toast, and only
                // when message has text.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
                view?.showLoadError()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
                view?.showLoadError()
            }
        })
    }

    fun cancelOrder() {
        val orderNo = view!!.getOrderNo()
        val api = ServiceCache.getService(VendorApi::class.java)
        val call = api.cancelByStaff(orderNo)
        callWhenReady(call)
        // The response body is never read, so it is typed as Any.
        call.enqueue(object : HttpCallback<Any>(true, true) {

            override fun onSuccess(t: Any?) {
                super.onSuccess(t)
                if (isDetached) return
                view?.hideLoading()
                ToastUtils.showShort(R.string.vendor_cancel_success)
                view?.closePage()
            }

            // Errors, empty bodies and network failures only hide loading, leaving the page open
            // with no message.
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
