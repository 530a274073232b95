/*
 * Reports one finished phone call to the CRM backend and passes the server's answer to
 * ContactsView. It shows a loading dialog, builds the Retrofit call, hands it to callWhenReady and
 * then enqueues it. Each outcome callback runs its super implementation first and returns early if
 * the presenter is detached; otherwise it hides the loading dialog. Only success passes data on to
 * the view, and a code failure also shows the server message as a toast when there is one.
 */
package com.valronia.staff.crm.select.contacts

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanReportCall

class ContactsPresenter : BasePresenter<ContactsView>() {

    /**
     * The arguments go to CrmApi.reportCall unchanged and in the same order; callDuration may be
     * null.
     */
    fun reportCall(linkmanName: String?, linkmanPhone: String?, linkmanCompanyName: String?, callStartTime: String?,
                   callDuration: Long?, recordStep: Int, callRecordId: String?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(CrmApi::class.java).reportCall(linkmanName, linkmanPhone, linkmanCompanyName, callStartTime,callDuration,recordStep,callRecordId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanReportCall>(true, true) {
            override fun onSuccess(data: BeanReportCall?) {
                super.onSuccess(data)
                // The response can arrive after the view is gone, so this check skips every UI
                // call.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showReportCall(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The message comes from the HttpCallback base; an empty or null message shows no
                // toast.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
        })
    }
}
