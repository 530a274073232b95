/*
 * Loads one vehicle's details asynchronously through the API service from ServiceCache and reports
 * back to the attached view. Every outcome callback first runs the base HttpCallback handling,
 * then stops if the presenter is detached, then hides loading. Only success forwards details, and
 * only a code failure may show a toast.
 */
package com.valronia.module_carquery.details

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.module_carquery.CarQueryApi
import com.valronia.module_carquery.bean.BeanCarQueryDetails

class CarQueryDetailsPresenter : BasePresenter<CarQueryDetailsView>() {

    /**
     * The vehicle id is the one the activity read from its intent.
     */
    fun loadDetails(vehicleId: String) {
        // The call returns at once; the callbacks run later, possibly after the screen is gone.
        ServiceCache.getService(CarQueryApi::class.java)
            .getVehicleDetails(vehicleId)
            .enqueue(object : HttpCallback<BeanCarQueryDetails>(true, true) {
                override fun onSuccess(details: BeanCarQueryDetails?) {
                    super.onSuccess(details)
                    // Checking after super lets the base handling run even when detached.
                    if (isDetached()) {
                        return
                    }
                    view?.hideLoading()
                    view?.showDetails(details)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached()) {
                        return
                    }
                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    if (isDetached()) {
                        return
                    }
                    view?.hideLoading()
                    // The toast is skipped when the callback's message is null or empty.
                    val codeMsg = message
                    if (!codeMsg.isNullOrEmpty()) {
                        ToastUtils.showShort(codeMsg)
                    }
                }

                override fun onBodyEmpty() {
                    super.onBodyEmpty()
                    if (isDetached()) {
                        return
                    }
                    view?.hideLoading()
                }

                override fun onNetworkError() {
                    super.onNetworkError()
                    if (isDetached()) {
                        return
                    }
                    view?.hideLoading()
                }
            })
    }
}
