/*
 * Fetches one device's details through the service from ServiceCache and reports each callback
 * outcome to the attached view. Every handler calls its super implementation first, returns early
 * if the presenter is detached, then hides the loading state. Only success passes data on to
 * showDetails, and only a code failure shows a toast.
 */
package com.valronia.staff.assets.device.details

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.BeanDeviceDetails

class DeviceDetailsPresenter : BasePresenter<DeviceDetailsView>() {
    fun loadDetails(id: Int) {
        ServiceCache.getService(AssetsApi::class.java)
                .getDeviceDetails(id)
                .enqueue(object : HttpCallback<BeanDeviceDetails>(true, true) {
                    override fun onSuccess(data: BeanDeviceDetails?) {
                        super.onSuccess(data)
                        // The response can arrive after the view has detached; returning here
                        // keeps every later view call from running on a screen that has gone.
                        if (isDetached) return
                        view?.hideLoading()
                        // data may be null, and it is passed on unchanged; DeviceInfoItem then
                        // writes null into every field, which clears them.
                        view?.showDetails(data)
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
                        // The toast appears only for a non-null, non-empty message from the
                        // callback; a null or blank message only hides the loading state.
                        if (message.isNullOrEmpty().not()) {
                            ToastUtils.showShort(message!!)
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
