/*
 * Drives a rent reception screen through three requests on GainBackApi: loading an order's detail,
 * confirming the rent, and editing a deposit bill. Each method gets the call from the cached
 * service, passes it to callWhenReady, then enqueues an HttpCallback. Every handler first runs the
 * superclass handler, then stops if the presenter is detached, and otherwise hides the view's
 * loading state. Only the success handlers do more: showing the detail, showing a toast and
 * closing the page, or passing the deposit status on. Code failures also show the callback's
 * message as a toast when it is not empty.
 */
package com.valronia.staff.chongli.reception.rent

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.chongli.R
import com.valronia.staff.chongli.reception.GainBackApi
import com.valronia.staff.vendor.bean.VendorReceptionDetail

/**
 * Holds no state of its own; the view comes from BasePresenter and is read with a safe call in
 * every handler, so a null view is skipped quietly.
 */
class RentReceptionPresenter : BasePresenter<RentReceptionView>() {
    fun loadReceptionDetail(orderNo: String?) {
        // The second argument to getOrderDetail is fixed at 1 for every call made here.
        val httpCall = ServiceCache.getService(GainBackApi::class.java).getOrderDetail(orderNo, 1)
        // The call goes to callWhenReady before enqueue, the same order all three methods follow;
        // keep that order when adding requests.
        callWhenReady(httpCall)
        httpCall.enqueue(object : HttpCallback<VendorReceptionDetail?>(true, true) {
            override fun onSuccess(detail: VendorReceptionDetail?) {
                super.onSuccess(detail)
                // super runs even when detached; the check after it keeps the handler from calling
                // into a view that is gone.
                if (isDetached()) return
                view?.hideLoading()
                // The detail may be null and is forwarded as it is, so the view must accept null.
                view?.showReceptionDetail(detail)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                // Logging comes before the detached check, so the failure code is logged even
                // after the view is gone.
                Logger.debug(TAG, "请求失败code---$errorCode")
                if (isDetached()) return
                view?.hideLoading()
                // The null-or-empty check is what makes the !! below hold.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message!!)
                }
            }

            // An empty body only clears the loading state; the view gets no detail call, not even
            // with null.
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                view?.hideLoading()
            }
        })
    }

    fun confirmRent(orderNo: String?) {
        val httpCall = ServiceCache.getService(GainBackApi::class.java).confirmGainCar(orderNo)
        callWhenReady(httpCall)
        httpCall.enqueue(object : HttpCallback<Boolean?>(true, true) {
            override fun onSuccess(isSuccess: Boolean?) {
                super.onSuccess(isSuccess)
                if (isDetached()) return
                view?.hideLoading()
                ToastUtils.showShort(R.string.chong_li_detail_toast_rent_success)
                view?.closePage()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                Logger.debug(TAG, "请求失败code---$errorCode")
                if (isDetached()) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message!!)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                view?.hideLoading()
            }
        })
    }

    /**
     * Sends the deposit bill number and needPay to editDepositBill. The returned status is passed
     * on unchanged, and it may be null.
     */
    fun editDepositBill(depositBillNo: String?, needPay: Int) {
        val httpCall = ServiceCache.getService(GainBackApi::class.java).editDepositBill(depositBillNo, needPay)
        callWhenReady(httpCall)
        httpCall.enqueue(object : HttpCallback<Boolean?>(true, true) {
            override fun onSuccess(status: Boolean?) {
                super.onSuccess(status)
                if (isDetached()) return
                view?.hideLoading()
                view?.onDepositSelectChanged(status)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                Logger.debug(TAG, "请求失败code---$errorCode")
                if (isDetached()) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message!!)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                view?.hideLoading()
            }
        })
    }

    /**
     * TAG labels the debug line that each onCodeFailure handler writes.
     */
    companion object {
        private const val TAG = "RentReceptionPresenter"
    }
}
