/*
 * Sends this page's two requests and routes each outcome to the view. loadDetail fetches the
 * schedule detail for the view's order number and hands it to showDetail. Server failure codes are
 * shown as a message and also forwarded to the view. cancelReception cancels reception for an
 * order and closes the page on success. Every callback returns early once the view is detached.
 */
package com.valronia.staff.schedule.detail.info

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.schedule.CarScheduleApi
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.CarScheduleDetail

class DispatchCarOrderPresenter : BasePresenter<ScheduleDetailView>() {
    fun loadDetail() {
        view?.showLoadingDialog(true)
        // The order number is read from the view. With no view attached, a null number reaches the
        // API.
        val call = ServiceCache.getService(CarScheduleApi::class.java).getScheduleDetail(view?.scheduleOrderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<CarScheduleDetail>(true, true) {
            override fun onSuccess(result: CarScheduleDetail?) {
                super.onSuccess(result)
                if (isDetached()) return
                view?.hideLoading()
                view?.showDetail(result)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) return
                view?.hideLoading()
                // message belongs to the callback. It is shown only when it has text.
                if (message.isNullOrEmpty().not()) {
                    ToastUtils.showShort(message)
                }
                // The view decides from the code whether the page stays open.
                view?.onDetailFailureCode(code)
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
     * Unlike loadDetail, this does not show a loading dialog itself, but every outcome still hides
     * one.
     */
    fun cancelReception(orderNo: String?) {
        val call = ServiceCache.getService(CarScheduleApi::class.java).cancelReceiving(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            // Success is judged by this callback being reached; the Boolean value is not read.
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached()) return
                view?.hideLoading()
                ToastUtils.showShort(R.string.schedule_cancel_reception_success)
                // On success the page closes after the toast.
                view?.closePage()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            // On a failure code the message is shown, but the page stays open and the detail is
            // not reloaded.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) return
                view?.hideLoading()
                if (message.isNullOrEmpty().not()) {
                    ToastUtils.showShort(message)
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
}
