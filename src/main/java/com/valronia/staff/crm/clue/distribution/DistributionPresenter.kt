/*
 * Sends a clue's distribute or transfer request to the CRM API for a DistributionView and reports
 * the outcome back. distribute picks the endpoint from the operation code, shows a loading dialog
 * and enqueues the call. Every callback hides the loading dialog unless the presenter has
 * detached. Only success calls onDistributeSuccess, while the failure paths toast the callback's
 * message when it has one.
 */
package com.valronia.staff.crm.clue.distribution

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi

class DistributionPresenter : BasePresenter<DistributionView>() {

    fun distribute(clueId: Int, toUserId: String?, toUserName: String?, companyId: String?, companyName: String?, distributeOrTransfer: String) {

        // The transfer call is the default, so any code other than "50305", such as "50306", keeps
        // it.
        var callPool = ServiceCache.getService(CrmApi::class.java)
                .operateClueTransfer(clueId, toUserId, toUserName, companyId, companyName, 103)

        if ("50305" == distributeOrTransfer) {
            callPool = ServiceCache.getService(CrmApi::class.java)
                    .allotClue(clueId, toUserId, toUserName, companyId, companyName)
        }

        callWhenReady(callPool)

        view?.showLoadingDialog(true)

        // Each override calls super first and then returns when isDetached, so a view that is gone
        // by the time the response arrives gets no updates or toasts.
        callPool.enqueue ( object: HttpCallback<Any>(true, true) {
            override fun onSuccess(bodyData: Any?) {
                super.onSuccess(bodyData)
                if (isDetached) return
                view?.hideLoading()
                view?.onDistributeSuccess()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                // This path toasts before hiding the loading dialog, while the other failure paths
                // hide it first.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }

                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }
        })
    }
}
