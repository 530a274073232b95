/*
 * Submits the arrival accident report through the maintenance API and maps each outcome of the
 * asynchronous call back onto the view. The loading dialog shown before the request is hidden in
 * every callback. If the presenter has been detached, a callback stops right after the base
 * handling.
 */
package com.valronia.staff.maintenance.factory.arrive.accident

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.event.EventRefreshMaintenanceList
import org.greenrobot.eventbus.EventBus

/**
 * 到厂上传数据
 */
class AccidentOfArrivePresenter : BasePresenter<AccidentOfArriveView>() {
    /**
     * Values are passed through unchanged; pictures is the JSON array built by the activity.
     */
    fun submitAccidentReport(constructionNo: String?, signatureImg: String?, mileage: String?,
                             strongRiskNum: String?, businessRiskNum: String?, pictures: String?) {
        getView()?.showLoadingDialog(true)
        val call = ServiceCache.getService(MaintenanceApi::class.java).inFactory(constructionNo, signatureImg, mileage, strongRiskNum, businessRiskNum, pictures)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {

            // On success, any server message is shown, an EventRefreshMaintenanceList(1) event is
            // posted to subscribers, and the page is closed.
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                // Each handler runs the base class first and then returns if detached, so the view
                // is not touched after detach.
                if (isDetached) {
                    return
                }
                this@AccidentOfArrivePresenter.getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                EventBus.getDefault().post(EventRefreshMaintenanceList(1))
                this@AccidentOfArrivePresenter.getView()?.closePage()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) {
                    return
                }
                this@AccidentOfArrivePresenter.getView()?.hideLoading()
            }

            // A failing response code keeps the page open and shows the server message only when
            // there is one.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                this@AccidentOfArrivePresenter.getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                this@AccidentOfArrivePresenter.getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                this@AccidentOfArrivePresenter.getView()?.hideLoading()
            }
        })
    }

}
