/*
 * Drives the rental delivery screen. loadRentDetail fetches a BeanRentReturnDetail through
 * LongRentApi.initDelivery and hands it, with the timestamp from the response body, to
 * RentDetailView.showDetail. submitDelivery joins the photo list into one string and posts the
 * delivery form through LongRentApi.submitDelivery. Each request is passed to callWhenReady, shows
 * the loading dialog and is then enqueued. Every callback runs its super handler first, stops if
 * isDetached is true, and otherwise hides the loading dialog. A successful submission toasts the
 * server message, posts a RecordFactory event on EventBus and closes the page.
 */
package com.valronia.staff.longrent.detail.rent

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.event.RecordFactory
import com.valronia.staff.longrent.bean.BeanRentReturnDetail
import org.greenrobot.eventbus.EventBus

class RentDetailPresenter : BasePresenter<RentDetailView>() {

    /**
     * The loading dialog is shown after callWhenReady receives the call and before enqueue. Each
     * of the five callback paths below hides it again, unless isDetached is true at that point.
     */
    fun loadRentDetail(orderId: String?, orderCode: String?) {
        val call = ServiceCache.getService(LongRentApi::class.java)
                .initDelivery(orderId, orderCode)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<BeanRentReturnDetail>(true, true) {
            override fun onSuccess(result: BeanRentReturnDetail?) {
                super.onSuccess(result)
                // super.onSuccess still runs when detached; only the view updates after it are
                // skipped.
                if (isDetached) return
                view?.hideLoading()
                // timeStamp is read through response rather than from result, and is null whenever
                // response or its body is null.
                view?.showDetail(result,response?.body()?.timeStamp)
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
                // Of the failure paths, only onCodeFailure shows a toast here, and only when
                // message is neither null nor empty.
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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

    /**
     * Every argument is passed to submitDelivery unchanged, in the same order, except
     * vehiclePhotos, which is replaced by the joined string; null strings are not replaced.
     */
    fun submitDelivery(deliveryId: String?, deliveryCode: String?, oilDivisor: String?, mileage: String?, personName: String?, personMobile: String?, vehicleWay: String?, vehicleAddr: String?, vehiclePhotos: ArrayList<String>?, vehicleFormFiles: String?, qrTime: String?, memo: String?) {
        // Photos are sent as one comma-separated string
        val sb = StringBuffer()
        if (vehiclePhotos !=null && vehiclePhotos.size>0){
            // A comma follows every element but the last: ["a", "b", "c"] gives "a,b,c", ["a"]
            // gives "a", and a null or empty list leaves sb as "".
            for (i in 0 .. vehiclePhotos.size-1){
                if (i == vehiclePhotos.size-1){
                    sb.append(vehiclePhotos[i])
                }else{
                    sb.append(vehiclePhotos[i])
                    sb.append(",")
                }
            }
        }
        val call = ServiceCache.getService(LongRentApi::class.java)
                .submitDelivery(deliveryId, deliveryCode, oilDivisor, mileage, personName, personMobile, vehicleWay, vehicleAddr, sb.toString(), vehicleFormFiles, qrTime, memo)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            // result is never inspected, so any onSuccess leads to the toast, the event and
            // closePage, whether the Boolean is true, false or null.
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
                // The record event is posted after the toast and before the page closes, so
                // subscribers see the submission as done.
                EventBus.getDefault().post(RecordFactory.create())
                view?.closePage()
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
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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
