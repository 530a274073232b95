/*
 * Submits a factory-out record for one construction number and reports the result to a LeaveView.
 * A loading dialog is shown before the request is enqueued, and every callback outcome hides it.
 * Only success tells the view to move on, via onLeaveSubmitted. Each callback runs its superclass
 * handler first, then stops if the presenter is already detached.
 */
package com.valronia.staff.maintenance.factory.leave

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi

class LeavePresenter : BasePresenter<LeaveView>() {

    fun submitLeave(constructionNo: String?, receptionFactoryOutName: String?, receptionFactoryOutPhone: String?
                    , receptionFactoryOutMileage: String?, receptionFactoryOutSignature: String?, attachments: String?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .submitOutFactory(constructionNo, receptionFactoryOutName, receptionFactoryOutPhone, receptionFactoryOutMileage, receptionFactoryOutSignature, attachments)
        // Registered with callWhenReady before enqueue, the same order every request in this
        // module follows.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(
            checkToken = true, showError = true) {
            override fun onSuccess(data: Boolean?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                // Success toasts the server message only when it is non-empty, and only then
                // notifies the view.
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
                view?.onLeaveSubmitted()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                // A code failure also toasts a non-empty message; the error, empty-body and
                // network paths only hide the dialog.
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
            }
        })
    }
}
