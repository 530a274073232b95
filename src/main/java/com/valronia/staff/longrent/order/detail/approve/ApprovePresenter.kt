/*
 * Fetches the approval items for an order and routes each outcome of the request to the view. The
 * call is passed to callWhenReady before it is enqueued. Every callback first runs the base
 * handler, returns if the view has detached, hides loading, and then calls the view method for
 * that outcome.
 */
package com.valronia.staff.longrent.order.detail.approve

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.bean.BeanItemApprove

class ApprovePresenter : BasePresenter<ApproveView>(){
    fun loadApproveList(orderCode: String?) {
        // The order code is sent as given, including a null.
        val call = ServiceCache.getService(LongRentApi::class.java).listApproveItems(orderCode)
        callWhenReady(call)
        // Error, code failure and empty body all end in closePage, and only a network error ends
        // in showEmpty. Each path stops once the view detaches.
        call.enqueue(object : HttpCallback<PagingData<BeanItemApprove>>(true, true) {
            override fun onSuccess(data: PagingData<BeanItemApprove>?) {
                super.onSuccess(data)
                if(isDetached) return
                view?.hideLoading()
                // Only the result list of the paged response is passed on. A null body or a null
                // result reaches the view as null and shows the no-data state.
                view?.showApproveList(data?.result)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if(isDetached) return
                view?.hideLoading()
                view?.closePage()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if(isDetached) return
                view?.hideLoading()
                view?.closePage()
                // The failure message is shown as a toast only when the callback holds a non-empty
                // one.
                if(!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if(isDetached) return
                view?.hideLoading()
                view?.closePage()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if(isDetached) return
                view?.hideLoading()
                view?.showEmpty()
            }

        })

    }
}
