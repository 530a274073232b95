/*
 * Loads the creation detail of one dispatch order and passes it to its view. A loading dialog is
 * shown before the request. Each outcome hides it, but only when the view is still attached, and
 * only success fills the page.
 */
package com.valronia.staff.schedule.detail.create

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.schedule.CarScheduleApi
import com.valronia.staff.schedule.bean.ScheduleCreateDetail

class DispatchOrderCreatePresenter : BasePresenter<DispatchOrderCreateView>() {

    /**
     * The order number comes from the view. If no view is attached, a null number is passed to the
     * API call.
     */
    fun loadCreateDetail() {
        view?.showLoadingDialog(true)
        val orderNo = view?.orderNo
        val call = ServiceCache.getService(CarScheduleApi::class.java).getScheduleCreateDetail(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ScheduleCreateDetail>(true, true) {
            override fun onSuccess(createDetail: ScheduleCreateDetail?) {
                super.onSuccess(createDetail)
                // The base callback runs first. After that the view is touched only if it is still
                // attached, so a closed page is not updated.
                if (isDetached()) return
                view?.hideLoading()
                view?.showCreateDetail(createDetail)
            }

            // Each failure path below only hides the loading dialog. The page stays open with its
            // rows unfilled.
            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                view?.hideLoading()
            }
        })
    }
}
