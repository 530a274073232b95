/*
 * Issues the two network requests behind the approval detail screen, loading one detail and
 * submitting an audit decision, and routes results back to ApprovalDetailView. Each method builds
 * a call from the BydApi service, passes it to callWhenReady, shows a loading dialog, then
 * enqueues it with an HttpCallback. Every callback first runs the superclass handler, then returns
 * without touching the view if the presenter is detached. Otherwise it hides the loading and
 * either hands the result to the view or toasts the callback's message when that is non-empty.
 */
package com.valronia.vendor.byd.approval.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.vendor.byd.BydApi
import com.valronia.vendor.byd.bean.BeanApprovalDetail

class ApprovalDetailPresenter : BasePresenter<ApprovalDetailView>() {

    /**
     * 获取审批详情
     */
    fun loadDetail(orderId: String?) {
        var call = ServiceCache.getService(BydApi::class.java).getApprovalDetail(orderId)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<BeanApprovalDetail>(true,true){
            override fun onSuccess(t: BeanApprovalDetail?) {
                super.onSuccess(t)
                // The detach check comes after super so the base callback's own handling still
                // runs when the screen is gone.
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // A null body is still forwarded; showDetail ignores it, so the loading hides but
                // no content appears.
                view?.showDetail(t)     //展示审批详情
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                // message is the callback's own field, read after the superclass handler has run,
                // and is only shown when set.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            // Code failures, empty bodies and network errors repeat the same hide-then-toast
            // handling as onError, only in reverse order.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }
        })

    }

    /**
     * 审批同意或驳回
     * @param auditStatus 审批状态 0=未审批，1=审批通过，2=审批不通过
     */
    fun submitAudit(orderId: String?,auditStatus: Int,auditMemo: String) {
        // auditMemo is empty for a pass and carries the typed reason for a rejection.
        var call = ServiceCache.getService(BydApi::class.java).doAudit(orderId,auditStatus,auditMemo)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<Any>(true,true){
            // The response body is ignored; any success closes the page through onAuditSuccess.
            override fun onSuccess(t: Any?) {
                super.onSuccess(t)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.onAuditSuccess()      //审批成功
            }

            // On every failure path the page stays open and only a toast, if any, tells the user.
            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

}
