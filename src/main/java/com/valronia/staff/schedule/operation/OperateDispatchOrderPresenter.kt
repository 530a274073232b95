/*
 * Handles the network requests behind the dispatch-order screen: loading an order's car info,
 * cancelling reception, confirming a car out or in, and submitting the schedule check. Every
 * method gets a call from the cached CarScheduleApi service, passes it to callWhenReady, and then
 * enqueues it with an HttpCallback. Each callback runs the superclass handler first. If the
 * presenter is detached it stops there; otherwise it hides the loading indicator and reports to
 * the DispatchCarView. The view's isDispatchOut answer picks the out or in endpoint, so only an
 * attached view can select the out variant.
 */
package com.valronia.staff.schedule.operation

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.customer.api.response.BaseResponse
import com.valronia.staff.schedule.CarScheduleApi
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.CarScheduleInfo
import retrofit2.Call

class OperateDispatchOrderPresenter : BasePresenter<DispatchCarView>() {
    /**
     * Shows the loading dialog, then requests the order detail from the out or in schedule
     * endpoint. On success the view receives the CarScheduleInfo, which may be null.
     */
    fun loadOrderInfo(orderNo: String) {
        getView()?.showLoadingDialog(true)
        // A null view makes this comparison false, so when the view is gone the request always
        // goes to getInScheduleDetail.
        val infoCall: Call<BaseResponse<CarScheduleInfo>> = if (getView()?.isDispatchOut() == true) {
            ServiceCache.getService(CarScheduleApi::class.java).getOutScheduleDetail(orderNo)
        } else {
            ServiceCache.getService(CarScheduleApi::class.java).getInScheduleDetail(orderNo)
        }
        // Every method here hands its call to callWhenReady before enqueue.
        callWhenReady(infoCall)
        infoCall.enqueue(object : HttpCallback<CarScheduleInfo>(true, true) {
            override fun onSuccess(body: CarScheduleInfo?) {
                super.onSuccess(body)
                // This check comes after super.onSuccess, so the base handling still runs, but no
                // view method is called once the presenter is detached.
                if (isDetached) {
                    return
                }
                val view = getView()
                view?.hideLoading()
                view?.showCarInfo(body)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // The log line comes before the detached check, so failure codes are recorded even
                // after the view goes away.
                Logger.debug("OperateDispatchOrderPresenter", "请求失败code---$code")
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                // message is the callback's own message. When it is null or empty, no toast is
                // shown and only the view callback fires.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                // Each request reports failure codes through its own view callback: onLoadFailureCode,
                // onCancelFailureCode, onAlertCode or onError.
                getView()?.onLoadFailureCode(code)
            }

            // In this presenter, empty bodies and network errors only hide the loading indicator;
            // the view gets no separate failure call for them.
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

        })

    }

    /**
     * Cancels reception for the order. Unlike loadOrderInfo, it does not call showLoadingDialog
     * itself, yet every outcome still calls hideLoading. The Boolean body is not inspected, so any
     * success shows the toast and calls onDispatchCancelled.
     */
    fun cancelReception(orderNumber: String?) {
        val cancelCall = ServiceCache.getService(CarScheduleApi::class.java)
                .cancelReceiving(orderNumber)
        callWhenReady(cancelCall)
        cancelCall.enqueue(object : HttpCallback<Boolean?>(true, true) {
            override fun onSuccess(body: Boolean?) {
                super.onSuccess(body)
                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
                // The toast is shown before onDispatchCancelled, so it appears even if the view
                // closes in response.
                ToastUtils.showShort(R.string.schedule_cancel_reception_success)
                getView()?.onDispatchCancelled()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("OperateDispatchOrderPresenter", "请求失败code---$code")
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                getView()?.onCancelFailureCode(code)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }
        })
    }

    /**
     * Confirms the car out or in, choosing confirmOut or confirmIn from isDispatchOut at request
     * time.
     */
    fun confirmCarInOut(orderNumber: String?) {
        val carOutCall = if (getView()?.isDispatchOut() == true) {
            ServiceCache.getService(CarScheduleApi::class.java).confirmOut(orderNumber)
        } else {
            ServiceCache.getService(CarScheduleApi::class.java).confirmIn(orderNumber)
        }
        callWhenReady(carOutCall)
        carOutCall.enqueue(object : HttpCallback<Boolean?>(true, true) {

            override fun onSuccess(body: Boolean?) {
                super.onSuccess(body)
                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
                // isDispatchOut is read again when the response arrives, so the toast text follows
                // the view's state at that moment. A view that is gone by then gets the
                // input-success text.
                ToastUtils.showShort(
                        if (getView()?.isDispatchOut() == true)
                            AppContextHolder.getString(R.string.schedule_output_car_success)
                        else
                            AppContextHolder.getString(R.string.schedule_input_car_success)
                )
                getView()?.onDispatchSucceeded()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("OperateDispatchOrderPresenter", "请求失败code---$code")
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                // Failure codes from this call go to onAlertCode rather than to a load or cancel
                // handler.
                getView()?.onAlertCode(code)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }
        })

    }

    /**
     * Submits the schedule check with the view's receiving status. Success calls onConfirmSubmit
     * without looking at the Boolean body.
     */
    fun confirmDispatch(orderNumber: String?) {
        getView()?.showLoadingDialog(true)
        // Falls back to 10 when the view is gone.
        val receivingStatus = getView()?.getReceivingStatus() ?: 10
        val confirmCall = ServiceCache.getService(CarScheduleApi::class.java)
                .confirmScheduleCheck(orderNumber, receivingStatus)
        callWhenReady(confirmCall)
        confirmCall.enqueue(object : HttpCallback<Boolean?>(true, true) {
            override fun onSuccess(body: Boolean?) {
                super.onSuccess(body)
                if (isDetached) {
                    return
                }
                val view = getView()
                view?.hideLoading()
                view?.onConfirmSubmit()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("OperateDispatchOrderPresenter", "请求失败code---$code")
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                // code 8023 is not shown as a toast
                if (!message.isNullOrEmpty() && code != 8023) {
                    ToastUtils.showShort(message)
                }
                // The code reaches onError even for 8023, so the view can still react to that code
                // without the toast.
                getView()?.onError(code)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
            }

        })


    }

    companion object
}
