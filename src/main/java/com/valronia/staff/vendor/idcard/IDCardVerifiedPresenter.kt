/*
 * Sends one ID card number to VendorApi.verifyUserIdCard and routes the outcome back to the view.
 * A loading dialog is shown before the call. Each callback branch first returns early if the
 * presenter is detached, then hides loading. Success and code failures also forward the callback's
 * message to the view; empty body, error and network failure only hide loading.
 */
package com.valronia.staff.vendor.idcard

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.vendor.VendorApi
import com.valronia.staff.vendor.bean.VendorBeanMarker

/**
 * 身份证校验Presenter
 */
class IDCardVerifiedPresenter : BasePresenter<IDCardVerifiedView>() {

    fun verifyIdCard(idCard: String) {
        getView()?.showLoadingDialog(true)

        val call = ServiceCache.getService(VendorApi::class.java)
                .verifyUserIdCard(idCard)
        // The call goes to callWhenReady before enqueue starts it.
        callWhenReady(call)

        call.enqueue(object : HttpCallback<VendorBeanMarker>() {
            override fun onSuccess(result: VendorBeanMarker?) {
                // A response that arrives once isDetached is true is dropped, so no view method
                // runs for it.
                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
                // The view receives message, not the parsed VendorBeanMarker body.
                getView()?.showResult(message)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
                // The failure code is passed on, and the activity picks its icon from it.
                getView()?.showVerifyResult(code, message)
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
            }

            override fun onError(throwable: Throwable) {
                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
            }
        })
    }
}
