/*
 * Sends a real-time violation query for one vehicle and routes the outcome to
 * ViolationRealTimeView. loadViolations builds the request from the cached MonitorApi service and
 * hands it to callWhenReady. It then shows a loading dialog and enqueues the call. The callback
 * either fills the list or toasts and returns the screen to query mode, and it touches the view
 * only while the view is attached.
 */
package com.valronia.staff.monitor.violation.realtime

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.monitor.MonitorApi
import com.valronia.staff.monitor.bean.BeanViolationRealTime

class ViolationRealTimePresenter : BasePresenter<ViolationRealTimeView>() {

    fun loadViolations(
        carLicense: String?, engineNumber: String?, vin: String?, systemCode: String?
    ) {
        val call = ServiceCache.getService(MonitorApi::class.java).postRealTimeViolation(
                carLicense, engineNumber, vin, systemCode
            )
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : SimpleHttpCallback<ArrayList<BeanViolationRealTime>>(true, true) {

            override fun onData(data: ArrayList<BeanViolationRealTime>?) {
                showResult(data)
            }

            fun showResult(list: ArrayList<BeanViolationRealTime>?) {
                // Updates the screen only while the view is attached: it hides the loading dialog,
                // then sets the list, scrolls to the top and shows the total, in that order.
                view?.takeIf { it.isAttached }
                    ?.also {
                    view?.hideLoading()
                    view?.showList(list)
                    view?.scrollToTop()
                    // Null data shows a total of 0.
                    view?.showTotalTip(list?.size ?: 0)
                }
            }

            override fun onResult(
                errCode: Int?, throwable: Throwable?, isNetworkError: Boolean
            ) {
                view?.takeIf { it.isAttached }
                    ?.also {
                        // Toasts only when message is non-empty; isNetworkError is passed
                        // unchanged to resetToQueryMode.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message)
                        }
                    view?.hideLoading()
                    view?.resetToQueryMode(isNetworkError)
                }
            }
        })
    }
}
