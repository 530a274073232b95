/*
 * Sends the two payment requests of the QR code screen and routes their results to QrCodeView.
 * requestQrCode calls confirmPayment and hands the CollectionCode to showQrCode; queryPayStatus
 * calls queryPayResult and hands the PayStatusInfo to showPayStatus. Each call is passed to
 * callWhenReady before enqueue. Every callback branch runs super first, returns early once the
 * presenter is detached, and otherwise hides the loading dialog. Only success forwards data, and a
 * code failure also toasts the callback's message.
 */
package com.valronia.staff.vendor.reception.payment

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.staff.vendor.VendorApi
import com.valronia.staff.vendor.bean.CollectionCode
import com.valronia.staff.bean.PayStatusInfo

class QrCodePresenter : BasePresenter<QrCodeView>() {

    companion object

    /**
     * Parameters go to confirmPayment in the order received; nullable strings are passed through
     * without checks.
     */
    fun requestQrCode(gainBackType: Int, payChannel: Int, payMethod: Int, orderNo: String?,
        billNo: String?, billPayNo: String?, tradeType: Int, amount: String?, billType: String?, priceCode: String?) {
        val any = ServiceCache.getService(VendorApi::class.java)
            .confirmPayment(gainBackType, payChannel, payMethod, orderNo, billNo, billPayNo, tradeType, amount, billType, priceCode)
        callWhenReady(any)
        any.enqueue(object : HttpCallback<CollectionCode>(true, true) {

            override fun onSuccess(code: CollectionCode?) {
                super.onSuccess(code)
                // After detach the results are dropped and nothing is shown.
                if (isDetached) {
                    return
                }
                this@QrCodePresenter.view?.hideLoading()
                this@QrCodePresenter.view?.showQrCode(code)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                this@QrCodePresenter.view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Logged before the detach check, so a failure code is recorded even after the
                // screen is gone.
                Logger.debug("QrCodePresenter", "请求失败code---" + code)
                if (isDetached) {
                    return
                }
                this@QrCodePresenter.view?.hideLoading()
                // Copied into a local so the null check smart-casts it for showShort.
                val message = message
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                this@QrCodePresenter.view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                this@QrCodePresenter.view?.hideLoading()
            }
        })
    }

    /**
     * Same callback handling as requestQrCode; a null serial number is sent to queryPayResult
     * unchanged.
     */
    fun queryPayStatus(serialNo: String?) {
        val any = ServiceCache.getService(VendorApi::class.java).queryPayResult(serialNo)
        callWhenReady(any)
        any.enqueue(object : HttpCallback<PayStatusInfo>(true, true) {

            override fun onSuccess(payStatus: PayStatusInfo?) {
                super.onSuccess(payStatus)
                if (isDetached) {
                    return
                }
                this@QrCodePresenter.view?.hideLoading()
                // Loading is hidden before the status dialog or toast appears.
                this@QrCodePresenter.view?.showPayStatus(payStatus)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                this@QrCodePresenter.view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("QrCodePresenter", "请求失败code---" + code)
                if (isDetached) {
                    return
                }
                this@QrCodePresenter.view?.hideLoading()
                val message = message
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                this@QrCodePresenter.view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                this@QrCodePresenter.view?.hideLoading()
            }
        })
    }
}
