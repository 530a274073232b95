/*
 * Fetches a vehicle's devices with their realtime locations, and starts or ends interest in a
 * vehicle, through MonitorApi, handing the results to a MonitorDetailsView. Each method gets the
 * service from ServiceCache, passes the call to callWhenReady and enqueues an HttpCallback. Every
 * callback branch returns first if isDetached is true and otherwise hides the loading dialog.
 * loadDevices sends its list to showDevices and sends message to showMessage on every failure. The
 * follow methods report success through onVehicleFollowed or onVehicleUnfollowed and show a toast
 * only on a code failure with a non-empty message.
 */
package com.valronia.staff.monitor.monitorlocation.details

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.monitor.MonitorApi
import com.valronia.staff.monitor.bean.BeanDevice
import com.valronia.staff.monitor.bean.BeanMonitorList

class MonitorDetailsPresenter : BasePresenter<MonitorDetailsView>() {

    fun loadDevices(license: String?, vin: String?) {
        // Both VIN and license must be non-null; if either is null the method returns without a
        // request or any view call.
        vin?.let { v ->
            license?.let { l ->
                ServiceCache.getService(MonitorApi::class.java).getRealtimeLocation(l, v).apply {
                    callWhenReady(this)
                    // The loading dialog shown here is hidden in every callback branch, so each
                    // outcome ends it.
                    view?.showLoadingDialog(true)
                    enqueue(object : HttpCallback<ArrayList<BeanDevice>>(true, true) {
                        override fun onSuccess(t: ArrayList<BeanDevice>?) {
                            if (isDetached) return
                            view?.hideLoading()
                            // The list is passed on unfiltered and possibly null; showDevices
                            // ignores null and does the filtering.
                            view?.showDevices(t)
                        }

                        override fun onError(t: Throwable) {
                            if (isDetached) return
                            view?.hideLoading()
                            // All four failure branches behave the same way: they hide loading and
                            // then pass message to the view.
                            view?.showMessage(message)
                        }

                        override fun onCodeFailure(code: Int) {
                            if (isDetached) return
                            view?.hideLoading()
                            view?.showMessage(message)
                        }

                        override fun onBodyEmpty() {
                            if (isDetached) return
                            view?.hideLoading()
                            view?.showMessage(message)
                        }

                        override fun onNetworkError() {
                            if (isDetached) return
                            view?.hideLoading()
                            view?.showMessage(message)
                        }
                    })
                }
            }
        }

    }

    fun followVehicle(vehicle: BeanMonitorList?) {
        // Loading is shown before the request is built, and each branch below hides it.
        view?.showLoadingDialog(true)
        ServiceCache.getService(MonitorApi::class.java).startVehicleInterest(vehicle?.vehicleId).apply {
            callWhenReady(this)
            enqueue(object : HttpCallback<Any>(true, true) {
                override fun onSuccess(t: Any?) {
                    if (isDetached) return
                    view?.hideLoading()
                    // Only success calls onVehicleFollowed, so a failed request leaves the follow
                    // state as it was.
                    view?.onVehicleFollowed(vehicle)
                }

                override fun onError(t: Throwable) {
                    if (isDetached) return
                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    if (isDetached) return
                    // Of the failure branches only this one shows text, and only when message is
                    // non-empty; the others just hide loading.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message)
                    }
                    view?.hideLoading()
                }

                override fun onBodyEmpty() {
                    if (isDetached) return
                    view?.hideLoading()
                }

                override fun onNetworkError() {
                    if (isDetached) return
                    view?.hideLoading()
                }
            })
        }
    }

    fun unfollowVehicle(vehicle: BeanMonitorList?) {
        view?.showLoadingDialog(true)
        // Follows the same pattern as followVehicle, but calls endVehicleInterest and reports
        // success through onVehicleUnfollowed.
        ServiceCache.getService(MonitorApi::class.java).endVehicleInterest(vehicle?.vehicleId).apply {
            callWhenReady(this)
            enqueue(object : HttpCallback<Any>(true, true) {
                override fun onSuccess(t: Any?) {
                    if (isDetached) return
                    view?.hideLoading()
                    // Only success calls onVehicleUnfollowed; on failure the view only hides
                    // loading and keeps its state.
                    view?.onVehicleUnfollowed(vehicle)
                }

                override fun onError(t: Throwable) {
                    if (isDetached) return
                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    if (isDetached) return
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message)
                    }
                    view?.hideLoading()
                }

                override fun onBodyEmpty() {
                    if (isDetached) return
                    view?.hideLoading()
                }

                override fun onNetworkError() {
                    if (isDetached) return
                    view?.hideLoading()
                }
            })
        }
    }
}
