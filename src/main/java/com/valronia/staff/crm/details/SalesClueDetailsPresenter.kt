/*
 * Fetches one sales clue's details through the CRM retrofit service and reports back to the view.
 * Each callback outcome hides the view's loading state, but first returns early if the presenter
 * has been detached, so no view method runs after detach. Only success hands data to the view. A
 * code failure also toasts the callback's message when it is not empty.
 */
package com.valronia.staff.crm.details

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanSalesDetails

class SalesClueDetailsPresenter : BasePresenter<SalesClueDetailsView>(){
    fun loadSalesDetails(salesNo: Int) {
        // Each override calls super first, so the base callback's own handling runs before the
        // view is updated.
        ServiceCache.getService(CrmApi::class.java).querySalesClueDetail(salesNo).enqueue(object : HttpCallback<BeanSalesDetails>(true, true) {
            override fun onSuccess(details: BeanSalesDetails?) {
                super.onSuccess(details)
                if (isDetached) return
                view?.hideLoading()
                view?.showSalesDetails(details)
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
                message?.let {
                    if(it.isNotEmpty())ToastUtils.showShort(it)
                }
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
