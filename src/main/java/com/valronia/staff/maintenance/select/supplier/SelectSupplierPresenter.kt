/*
 * Fetches the full supplier list through MaintenanceApi and passes the result to
 * SelectSupplierView. loadSupplierList shows a loading dialog, gets the service from ServiceCache,
 * hands the call to callWhenReady, then enqueues it. Each callback runs the HttpCallback default
 * first and returns early if the presenter is detached. Otherwise it hides the loading dialog and
 * shows either the suppliers or the failure state.
 */
package com.valronia.staff.maintenance.select.supplier

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanSupplierItem
import java.util.ArrayList

internal class SelectSupplierPresenter : BasePresenter<SelectSupplierView>() {

    fun loadSupplierList() {
        view?.showLoadingDialog(true)
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        val call = service.getAllSupplierList()
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<BeanSupplierItem>>(true, true) {
            override fun onSuccess(data: ArrayList<BeanSupplierItem>?) {
                super.onSuccess(data)
                // Stops here once detached, so a late response does not touch a closed screen.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showSuppliers(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showSupplierLoadFailed()
            }

            // A failure code also toasts the callback's message, but only when it is non-null and
            // non-empty. Otherwise just the failure state is shown.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showSupplierLoadFailed()

                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }

            // A response with no body counts as a failure, not as an empty list.
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showSupplierLoadFailed()
            }

            // Network errors end the same way as other failures: the dialog is hidden and the
            // failure state is shown.
            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showSupplierLoadFailed()
            }
        })
    }
}
