/*
 * Loads the re-rent details for an order and submits a re-rent request through BydApi, reporting
 * each result to a ReRentView. Both requests follow the same steps: show a loading dialog, build
 * the Retrofit call, pass it to callWhenReady, then enqueue it with a SimpleHttpCallback. In
 * either callback the presenter first checks isDetached(). If that is true, it returns without
 * touching the view, so the loading dialog is only hidden while the presenter is attached.
 */
package com.valronia.vendor.byd.detail.rerent

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.vendor.byd.BydApi
import com.valronia.vendor.byd.bean.BeanRerentInfo
import retrofit2.Call

class ReRentPresenter : BasePresenter<ReRentView>() {

    fun requestRerentInfo(orderId: String?) {
        view?.showLoadingDialog(false)
        val call: Call<BaseResponse<BeanRerentInfo>>? = ServiceCache.getService(BydApi::class.java)
                .getReletConfirmInfo(orderId)
        // The call goes to callWhenReady before enqueue starts it, so whatever callWhenReady
        // records about it is in place before any response arrives.
        callWhenReady(call)
        call?.enqueue(object : SimpleHttpCallback<BeanRerentInfo>(true, true) {
            override fun onData(data: BeanRerentInfo?) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // data is passed on even when it is null, and the view decides what to show.
                view?.showRerentInfo(data)
            }

            override fun onResult(code: Int?, e: Throwable?, success: Boolean) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // The toast text comes from the callback's message, not from code or e. A null or
                // empty message shows no toast.
                if (!TextUtils.isEmpty(message))
                    ToastUtils.showShort(message)
            }
        })

    }

    /**
     * paymentTypeId is sent as given, and nothing here checks the relet time against the booked
     * return time.
     */
    fun submitRerent(orderId: String?, reletBackCarTime: String?, bookingBackCarTime: String?,
                     paymentTypeId: Int, userMemo: String?, attachUrl: String?) {
        view?.showLoadingDialog(false)
        val call: Call<BaseResponse<Any>> = ServiceCache.getService(BydApi::class.java)
                .makeContinueOrder(orderId, reletBackCarTime, bookingBackCarTime,
                        paymentTypeId, userMemo, attachUrl)
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<Any>(true, true) {

            // The response body is ignored, and reaching onData counts as success.
            override fun onData(data: Any?) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.onSubmitSuccess()
            }

            override fun onResult(code: Int?, e: Throwable?, success: Boolean) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                if (!TextUtils.isEmpty(message))
                    ToastUtils.showShort(message)
            }
        })

    }
}
