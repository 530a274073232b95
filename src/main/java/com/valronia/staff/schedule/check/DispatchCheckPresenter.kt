/*
 * Loads the check record for the view's order number. It shows the loading dialog, passes the
 * queryCarCheckRecord call to callWhenReady, and enqueues it. On success, the possibly null data
 * goes straight to showCheckInfo. Every callback calls super first and stops if the presenter is
 * detached.
 */
package com.valronia.staff.schedule.check

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.schedule.CarScheduleApi
import com.valronia.staff.schedule.bean.CarDispatchCheckInfo

class DispatchCheckPresenter: BasePresenter<DispatchCheckView>() {
    fun loadCheckInfo() {
        view?.showLoadingDialog(true)
        val orderNo = view?.getOrderNo()
        val call = ServiceCache.getService(CarScheduleApi::class.java).queryCarCheckRecord(orderNo)
        callWhenReady(call)

        call.enqueue(object: HttpCallback<CarDispatchCheckInfo>(true, true) {
            override fun onSuccess(data: CarDispatchCheckInfo?) {
                super.onSuccess(data)

                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // Null data is passed on as is, and the view turns it into the empty state.
                view?.showCheckInfo(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)

                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            // Unlike the cancel presenter, this branch shows no message and does not pass the code
            // to the view. It only hides loading, so the page keeps its sections and the empty
            // view hidden.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)

                if (isDetached) {
                    return
                }

                view?.hideLoading()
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

    companion object
}
