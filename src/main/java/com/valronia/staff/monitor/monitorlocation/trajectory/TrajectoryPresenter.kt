/*
 * Drives the trajectory screen's network work: it fetches one vehicle's trail for a time window,
 * and starts or ends interest in a vehicle, reporting results to the attached TrajectoryView. Each
 * request builds a Retrofit call from the cached MonitorApi service, hands it to callWhenReady,
 * shows the loading dialog and enqueues it with an HttpCallback. Every callback first checks
 * isDetached and returns early, so nothing reaches the view and no toast appears once the view is
 * gone. Otherwise each path hides the loading dialog. The trajectory request toasts the callback's
 * message on every failure path, while the follow requests toast it only on a code failure.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.monitor.MonitorApi
import com.valronia.staff.monitor.bean.BeanMonitorList
import com.valronia.staff.monitor.bean.BeanTrajectory
import retrofit2.Call

class TrajectoryPresenter : BasePresenter<TrajectoryView>() {

    /**
     * Fetches the trail for one vehicle between startTime and endTime and passes the decoded
     * BeanTrajectory, which may be null, to showTrajectory.
     */
    fun requestTrajectory(
        carNo: String?,
        deviceType: String?,
        startTime: String?,
        endTime: String?,
        deviceId: String?,
        vin: String?
    ) {
        // All six arguments are required; if any is null the method returns before showing a
        // loader or building a call, so the view gets no callback at all.
        if (carNo == null || deviceType == null || startTime == null || endTime == null || deviceId == null || vin == null) {
            return
        }
        // Besides the caller's values, each request carries the fixed string BAIDU and a false
        // flag in the positions the MonitorApi method defines for them.
        val call: Call<BaseResponse<BeanTrajectory>> =
            ServiceCache.getService(MonitorApi::class.java).showTrailDetail(
                carNo,
                deviceType,
                startTime,
                endTime,
                deviceId,
                "BAIDU",
                false,
                vin
            )
        callWhenReady(call)
        // The loader is shown only after the call is built, and each of the five callbacks below
        // hides it again.
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<BeanTrajectory>(true, true) {
            override fun onSuccess(data: BeanTrajectory?) {
                if (isDetached()) return

                view?.hideLoading()
                view?.showTrajectory(data)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return

                view?.hideLoading()
                // Reads the callback's message once, so the emptiness check and the toast use the
                // same value; a null or empty message shows no toast.
                val message = message
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return

                view?.hideLoading()
                val message = message
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                if (isDetached()) return

                view?.hideLoading()
                val message = message
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onNetworkError() {
                if (isDetached()) return

                view?.hideLoading()
                val message = message
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * Starts interest in the given vehicle; a null vehicle sends a null vehicleId rather than
     * returning early. On success the same vehicle object is handed back to onVehicleFollowed, so
     * the view can update that entry.
     */
    fun followVehicle(vehicle: BeanMonitorList?) {
        // Unlike requestTrajectory, the loader appears before the service call is created.
        view?.showLoadingDialog(true)
        val call: Call<BaseResponse<Any>> =
            ServiceCache.getService(MonitorApi::class.java).startVehicleInterest(
                vehicle?.vehicleId
            )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(data: Any?) {
                if (isDetached()) return

                view?.hideLoading()
                view?.onVehicleFollowed(vehicle)
            }

            // Failures other than a code failure only hide the loader and give the user no
            // message.
            override fun onError(t: Throwable) {
                if (isDetached()) return

                view?.hideLoading()
            }

            // A code failure is the only path here that toasts; the loader is hidden after the
            // toast is requested.
            override fun onCodeFailure(code: Int) {
                if (isDetached()) return

                val message = message
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached()) return

                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached()) return

                view?.hideLoading()
            }
        })
    }

    /**
     * This mirrors followVehicle, but on success the view gets onVehicleUnfollowed.
     */
    fun unfollowVehicle(vehicle: BeanMonitorList?) {
        view?.showLoadingDialog(true)
        val call: Call<BaseResponse<Any>> =
            ServiceCache.getService(MonitorApi::class.java).endVehicleInterest(
                vehicle?.vehicleId
            )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(data: Any?) {
                if (isDetached()) return

                view?.hideLoading()
                // The response data is ignored; the view receives the same vehicle it passed in.
                view?.onVehicleUnfollowed(vehicle)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return

                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return

                val message = message
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached()) return

                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached()) return

                view?.hideLoading()
            }
        })
    }
}
