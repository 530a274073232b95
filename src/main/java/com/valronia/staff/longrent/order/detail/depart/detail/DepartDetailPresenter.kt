/*
 * Fetches one delivery's depart detail through the long-rent service and hands it to the attached
 * view. Every callback first calls the base implementation. It then returns if the presenter is
 * detached, and otherwise hides the loading indicator. Only success passes data on, and only a
 * code failure shows the server message as a toast.
 */
package com.valronia.staff.longrent.order.detail.depart.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.bean.BeanDepartDetail

class DepartDetailPresenter : BasePresenter<DepartDetailView>() {
    fun loadDepartDetail(deliveryId: String?){
        val service = ServiceCache.getService(LongRentApi::class.java)
        val call = service.getDeliveryDetail(deliveryId)
        callWhenReady(call)
        call.enqueue(object: HttpCallback<BeanDepartDetail>(true,true){
            override fun onSuccess(t: BeanDepartDetail?) {
                super.onSuccess(t)
                if (isDetached) return
                view?.hideLoading()
                // t may be null and is passed on unchanged, so showDepartDetail must cope with a
                // null detail.
                view?.showDepartDetail(t)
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
                // message comes from the callback; a null or empty message shows no toast.
                message?.let {
                    if (it.isNotEmpty()) ToastUtils.showShort(it)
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
