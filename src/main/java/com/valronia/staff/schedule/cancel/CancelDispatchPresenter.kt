/*
 * Runs the two cancel requests for CancelDispatchView. checkCancel asks whether the view's order
 * may be cancelled, and cancelWithReason sends the order number and remark. Both show a loading
 * dialog, read the order number from the view, build the call from the CarScheduleApi service and
 * hand it to callWhenReady before enqueueing it. Every callback first calls super, returns early
 * if the presenter is detached, and otherwise hides the loading dialog. Only the success and
 * code-failure branches go on to call further view methods.
 */
package com.valronia.staff.schedule.cancel

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.CarScheduleApi

class CancelDispatchPresenter: BasePresenter<CancelDispatchView>() {
    fun cancelWithReason(remark: String?) {
        view?.showLoadingDialog(true)
        val orderNo = view?.getOrderNo()
        val call = ServiceCache.getService(CarScheduleApi::class.java).cancelSchedule(orderNo, remark)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(data: Boolean?) {
                super.onSuccess(data)
                // The response can arrive after the page is gone. super still runs first, so the
                // base callback handling happens even when the view is skipped.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The success toast comes after onCancelSuccess, which closes the page, and it
                // uses a string resource, so it does not need the view.
                view?.onCancelSuccess()
                ToastUtils.showShort(R.string.schedule_cancel_success)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Only this failure branch logs, tagging the entry with the code.
                Logger.debug("DispatchCarOrderInfoPresenter", "失败code---" + code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The server message is toasted before the view sees the code, so it still shows
                // when the activity then closes itself.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                view?.onCancelReasonErrorCode(code)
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
     * 取消前校验，通过后弹出确认框
     */
    fun checkCancel() {
        view?.showLoadingDialog(true)
        val orderNo = view?.getOrderNo()
        val call = ServiceCache.getService(CarScheduleApi::class.java).cancelScheduleCheck(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(data: Boolean?) {
                super.onSuccess(data)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The Boolean in data is not read, so any successful response opens the
                // confirmation dialog.
                view?.showCancelConfirmDialog()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                // The code goes to onCancelErrorCode. The activity handles it the same way as a
                // failed cancel.
                view?.onCancelErrorCode(code)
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

    companion object
}
