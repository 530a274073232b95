/*
 * Sends the order detail screen's two server requests, cancelling an order and loading its detail,
 * both keyed by the order number the view reports. Each method builds a Retrofit call from the BYD
 * service, passes it to callWhenReady, then enqueues an HttpCallback. Each outcome runs the base
 * handler first and returns early when the presenter is detached. Each outcome that gets past that
 * check hides the loading state, and a code failure also toasts the callback's message when it has
 * one.
 */
package com.valronia.vendor.byd.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.vendor.byd.BydApi
import com.valronia.vendor.byd.bean.BeanOrderInfoDetailItem
import retrofit2.Call

class OrderDetailPresenter : BasePresenter<OrderDetailView>() {
    /**
     * On success this shows a fixed toast and closes the page. Failures only hide loading, and a
     * code failure also toasts the message, so the page stays open.
     */
    fun cancelOrder() {
        val orderNo = getView().getCurrentOrderNo()
        val call: Call<BaseResponse<Any>> =
            ServiceCache.getService(BydApi::class.java).cancelOrderByStaff(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true,true){
            override fun onSuccess(response: Any?) {
                super.onSuccess(response)
                // The base handler runs before this check, so its work still happens after the
                // view has gone.
                if (isDetached) {
                    return
                }
                view?.hideLoading()

                ToastUtils.showShort(R.string.vendor_cancel_success)
                view?.closePage()
            }
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // Shows the server's text only when it is present; a null or empty message gives
                // no toast.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
        })

    }

    /**
     * Unlike cancelOrder, success leaves the page open and passes the response, which may be null,
     * straight to showOrderDetail.
     */
    fun loadOrderDetail(){

        val orderNo = getView().getCurrentOrderNo()
        val call: Call<BaseResponse<BeanOrderInfoDetailItem>> =
            ServiceCache.getService(BydApi::class.java).getOrderDetail(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanOrderInfoDetailItem>(true,true){
            override fun onSuccess(response: BeanOrderInfoDetailItem?) {
                super.onSuccess(response)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showOrderDetail(response)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // Every failure path of the detail load calls finishRefreshing after hiding the
                // loading state, while success calls showOrderDetail instead.
                view?.finishRefreshing()
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.finishRefreshing()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.finishRefreshing()
            }
            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.finishRefreshing()
            }
        })
    }
}
