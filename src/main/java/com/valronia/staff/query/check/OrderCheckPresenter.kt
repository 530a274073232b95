/*
 * Fetches one order's detail through getCarGainBackInfo and hands it to an OrderCheckView. The
 * call is passed to callWhenReady before it is enqueued. Each callback runs its super handler
 * first, then returns early while isDetached, so view methods are only called while a view is
 * attached. Success shows the detail. Every failure kind shows a toast and closes the page, so
 * this screen never stays open in a failed state.
 */
package com.valronia.staff.query.check

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.OrderDetailInfo
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.StaffApi

class OrderCheckPresenter : BasePresenter<OrderCheckView>() {

    /**
     * Every outcome hides the loading indicator. Success passes the body to the view even when it
     * is null. All four failure kinds share the showErrorAndClose path.
     */
    fun loadOrderDetail(orderId: String?) {
        // orderId may be null and goes to getCarGainBackInfo without a check.
        ServiceCache.getService(StaffApi::class.java)
            .getCarGainBackInfo(orderId)
            .also { callWhenReady(it) }
            .enqueue(object : HttpCallback<OrderDetailInfo>(true, true) {
                override fun onSuccess(t: OrderDetailInfo?) {
                    super.onSuccess(t)
                    // The isDetached check comes after super, so the base handling still runs even
                    // when the view has gone.
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // Nothing here checks t, so a null body reaches showOrderDetail just as a
                    // filled one does.
                    view?.showOrderDetail(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // The text comes from the callback's message property and not from the
                    // Throwable t, so the exception itself never reaches the toast.
                    showErrorAndClose(message)
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    showErrorAndClose(message)
                }

                override fun onBodyEmpty() {
                    super.onBodyEmpty()
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    showErrorAndClose(message)
                }

                override fun onNetworkError() {
                    super.onNetworkError()
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    showErrorAndClose(message)
                }

            })
    }

    // Shows the server message, or a default error text when there is none, then closes the screen.
    private fun showErrorAndClose(msg: String?) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to error_default.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        } else {
            ToastUtils.showShort(R.string.error_default)
        }
        // closePage runs after both toast branches, whichever text was shown.
        view?.closePage()
    }
}
