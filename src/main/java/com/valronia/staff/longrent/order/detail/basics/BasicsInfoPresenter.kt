/*
 * Fetches an order's detail bean and hands it to the view. As in the approval presenter, each
 * callback runs the base handler first and stops if the view has detached.
 */
package com.valronia.staff.longrent.order.detail.basics

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.bean.BeanBasicsInfo

class BasicsInfoPresenter: BasePresenter<BasicsInfoView>() {
    fun loadBasicsInfo(orderCode: String?) {
        val call = ServiceCache.getService(LongRentApi::class.java).findOrderDetail(orderCode)
        callWhenReady(call)
        call.enqueue(object: HttpCallback<BeanBasicsInfo>(true, true) {
            override fun onSuccess(data: BeanBasicsInfo?) {
                super.onSuccess(data)
                if(isDetached) return
                view?.hideLoading()
                // A null bean is passed on as it is; DetailItemFactory decides which items it
                // yields.
                view?.showBasicsInfo(data)
            }

            // The failure paths only hide loading and put no error state on the view. A code
            // failure also shows a toast when the message is non-empty.
            override fun onError(t: Throwable) {
                super.onError(t)
                if(isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if(isDetached) return
                view?.hideLoading()
                if(!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if(isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if(isDetached) return
                view?.hideLoading()
            }
        })
    }
}
