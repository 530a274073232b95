/*
 * Requests the return-car check for a car and order from StaffApi and turns each callback outcome
 * into a view action. The loading dialog is shown before the call is enqueued. Success hides it
 * and passes the body, possibly null, to showCheck, while transport errors, empty bodies and
 * network errors all toast a generic failure and close the page. Code failures go through
 * handleError, which chooses between a dialog, a toast or the generic path. Every outcome checks
 * isDetached first, so nothing reaches a view that has gone.
 */
package com.valronia.staff.check.returncar.show

import android.app.Activity
import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.common.ResultCodes
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.ReturnCarCheck
import com.valronia.staff.check.OrderCheckDialogs

class ReturnCarCheckShowPresenter : BasePresenter<ReturnCarCheckShowView>() {

    fun loadReturnCarCheck(carId: String?, orderNo: String?) {
        val call = ServiceCache.getService(StaffApi::class.java).getStaffCarBackRentCheck(carId, orderNo)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<ReturnCarCheck>(true, true) {
            override fun onSuccess(response: ReturnCarCheck?) {
                super.onSuccess(response)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.showCheck(response)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                handleFailure(true, true)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // message is the callback's own property, passed on so that handleError can show
                // the server text; closePage is true, so unknown codes may close the page.
                handleError(code, message, true)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                handleFailure(true, true)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                handleFailure(true, true)
            }
        })
    }

    /**
     * Does nothing once detached. hideLoading runs first; with closePage true the page
     * is then closed.
     */
    private fun handleFailure(toast: Boolean, closePage: Boolean) {
        if (isDetached()) {
            return
        }
        view?.hideLoading()
        if (toast) {
            ToastUtils.showLong(R.string.common_empty_request_failed)
        }
        if (closePage) {
            view?.closePage()
        }
    }

    /**
     * Known codes keep the page open and show the message in a confirm dialog, which requires view
     * to be an Activity, or show nothing if the message is empty. Unknown codes with a message
     * toast it and close the page when closePage is true. Unknown codes without a message fall
     * through to handleFailure, which always closes the page.
     */
    private fun handleError(code: Int, message: String?, closePage: Boolean) {
        if (ResultCodes.isKnownCode(code)) {
            if (!TextUtils.isEmpty(message)) {
                OrderCheckDialogs.showOrderConfirm(view as Activity, message)
            }
        } else {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showLong(message)
                if (closePage) {
                    view?.closePage()
                }
            } else {
                // closePage is used as the toast flag, so the generic toast appears only when
                // closePage is true.
                handleFailure(closePage, true)
            }
        }
    }
}
