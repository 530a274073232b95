/*
 * Sends the arrive-at-factory data assembled by the activity to MaintenanceApi.inFactory and
 * reports each outcome of the asynchronous call back to the view. Every callback first runs the
 * base handler and then returns if the presenter is detached, so a closed page is not touched.
 * Each outcome that reaches the view hides the loading dialog. Only success posts a list refresh
 * and closes the page; a code failure shows the server message and leaves the page open.
 */
package com.valronia.staff.maintenance.factory.arrive.maintenance

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.event.EventRefreshMaintenanceList
import org.greenrobot.eventbus.EventBus

class MaintenanceOfArrivePresenter : BasePresenter<MaintenanceOfArriveView>(){


    /**
     * 进场-录入保养-提交
     */
    fun submitArrive(constructionNo: String?, sendSignature: String?, receptionFactoryInMileage: String?, trafficInsuranceReportNo: String?, commercialConstructionReportNo: String?, attachments: String?) {
        // The loading dialog is shown before the request starts, and every callback below hides it
        // unless the presenter is detached.
        getView()?.showLoadingDialog(true)

        val call = ServiceCache.getService(MaintenanceApi::class.java).inFactory(constructionNo, sendSignature, receptionFactoryInMileage, trafficInsuranceReportNo, commercialConstructionReportNo, attachments)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()

                message?.let {
                    if (it.isNotEmpty()) ToastUtils.showShort(it)
                }
                // The refresh event is posted before closePage, so listening list pages reload
                // with the new status.
                EventBus.getDefault().post(EventRefreshMaintenanceList(0))
                getView()?.closePage()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

            // The page stays open after a code failure, so the entered data is kept on screen.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()

                message?.let {
                    if (it.isNotEmpty()) ToastUtils.showShort(it)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }
        })
    }

}
