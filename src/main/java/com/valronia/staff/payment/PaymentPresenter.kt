/*
 * Fetches a payment QR code or a payment status from StaffApi and hands the result to the attached
 * PaymentView. Each request method builds one call, passes it to callWhenReady, and then enqueues
 * it with an HttpCallback whose overrides first run the base handler. Every override returns early
 * while isDetached is true; otherwise it hides the loading indicator that the caller showed. Only
 * success forwards data, and a code failure also toasts the callback's message.
 */
package com.valronia.staff.payment

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.CollectionCode
import com.valronia.staff.bean.PayStatusInfo

class PaymentPresenter : BasePresenter<PaymentView>() {


    /**
     * 请求支付码
     */
    fun requestCollectionCode(
            bizType: Int, qrType: Int, orderNo: String?, billNo: String?) {
        // The service is looked up on every request, and the same call object is used both for
        // callWhenReady and for the enqueue below.
        val getPaymentQrCode = ServiceCache.getService(StaffApi::class.java)
                .getPaymentQrCode(bizType, qrType, orderNo, billNo)
        // Runs before enqueue, so callWhenReady gets the call before any callback can fire.
        callWhenReady(getPaymentQrCode)
        getPaymentQrCode.enqueue(object : HttpCallback<CollectionCode>(true, true) {
            override fun onSuccess(code: CollectionCode?) {
                super.onSuccess(code)
                // Checked after super.onSuccess, so the base handling still runs when detached.
                if (isDetached) return
                view?.hideLoading()
                // The code may be null and is passed on unchanged.
                view?.showCollectionCode(code)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Logged before the detach check, so a failure is recorded even with no view.
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached) return
                view?.hideLoading()
                // The message is read from the callback. A null or empty message shows no toast,
                // and only the loading indicator goes away.
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }

            // Network errors, thrown errors and empty bodies only hide loading and show nothing to
            // the user.
            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
            }
        })
    }

    /**
     * 请求付款状态
     */
    fun requestPayStatus(serialNo: String) {
        // This follows the same flow as requestCollectionCode, keyed only by serialNo, and the
        // result goes to showPayStatus.
        val getPayResult = ServiceCache.getService(StaffApi::class.java)
                .getPayResult(serialNo)
        callWhenReady(getPayResult)
        getPayResult.enqueue(object : HttpCallback<PayStatusInfo>(true, true) {
            override fun onSuccess(info: PayStatusInfo?) {
                super.onSuccess(info)
                if (isDetached) return
                view?.hideLoading()
                view?.showPayStatus(info)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached) return
                view?.hideLoading()
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
            }
        })
    }

    companion object {
        /**
         * Used only as the tag for the code-failure debug logs.
         */
        private const val TAG = "QrCodePresenter"
    }
}
