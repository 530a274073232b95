/*
 * Fetches the departs of one order through LongRentApi.listDeliveries and maps each outcome of the
 * request onto DepartView. Every callback override first runs the HttpCallback base handling, then
 * returns early if the presenter is detached, and otherwise hides loading before showing the list,
 * an error or the empty state.
 */
package com.valronia.staff.longrent.order.detail.depart

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.bean.BeanItemDepart

class DepartPresenter : BasePresenter<DepartView>() {

    fun loadDeparts(orderId : String?) {
        val call = ServiceCache.getService(LongRentApi::class.java).listDeliveries(orderId)
        // The call goes to callWhenReady before it is enqueued.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanItemDepart>> (true, true) {
            override fun onSuccess(data: PagingData<BeanItemDepart>?) {
                super.onSuccess(data)
                // The check comes after super so base handling still runs, while the return keeps
                // a detached view from being touched.
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // A null body or result reaches showDeparts as null.
                view?.showDeparts(data?.result)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.showLoadError()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.showLoadError()
                // The message is toasted only when non-blank.
                if(!message.isNullOrEmpty()){
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.showLoadError()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // Network failures show the empty state, where the other failures show the load
                // error.
                view?.showEmptyState()
            }

        })
    }
}
