/*
 * Drives the return screen. loadReturnDetail fetches a BeanRentReturnDetail through
 * LongRentApi.initReturn and passes it to ReturnDetailView.showDetail without any timestamp.
 * submitReturn sends a single return form. submitReturnWithDetails sends the delivery and return
 * fields together through submitDeliveryAndReturn. Both submit methods first join their photo
 * lists into comma-separated strings. Every request goes through callWhenReady, shows the loading
 * dialog and is enqueued, and every callback calls its super handler, returns if isDetached is
 * true and otherwise hides the dialog. Successful submissions toast the message, post EventBus
 * events and close the page.
 */
package com.valronia.staff.longrent.detail.returns

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.event.ContainerFactory
import com.valronia.staff.longrent.event.RecordFactory
import com.valronia.staff.longrent.bean.BeanRentReturnDetail
import org.greenrobot.eventbus.EventBus

class ReturnDetailPresenter : BasePresenter<ReturnDetailView>() {

    /**
     * Follows the same request flow as loadRentDetail, but calls initReturn and forwards no
     * timestamp from the response body.
     */
    fun loadReturnDetail(orderId: String?, orderCode: String?) {
        val call = ServiceCache.getService(LongRentApi::class.java)
                .initReturn(orderId, orderCode)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<BeanRentReturnDetail>(true, true) {
            override fun onSuccess(result: BeanRentReturnDetail?) {
                super.onSuccess(result)
                // When detached, the handler stops after super.onSuccess, so the dialog and the
                // view are left untouched.
                if (isDetached) return
                view?.hideLoading()
                view?.showDetail(result)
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
                // The toast appears only on a code failure, and only when message is neither null
                // nor empty.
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
     * Unlike submitDelivery, this method takes no qrTime. The other fields go to
     * LongRentApi.submitReturn in the order they arrive, with the joined photo string in place of
     * the list.
     */
    fun submitReturn(deliveryId: String?, deliveryCode: String?, oilDivisor: String?, mileage: String?, personName: String?, personMobile: String?, vehicleWay: String?, vehicleAddr: String?, vehiclePhotos: ArrayList<String>?, vehicleFormFiles: String?, memo: String?) {
        // Photos are sent as one comma-separated string
        val sb = StringBuffer()
        if (vehiclePhotos!=null && vehiclePhotos.size>0){
            // The loop writes a comma after every photo but the last, so ["p1", "p2"] becomes
            // "p1,p2" and a null list sends "".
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
                .submitReturn(deliveryId, deliveryCode, oilDivisor, mileage, personName, personMobile, vehicleWay, vehicleAddr, sb.toString(), vehicleFormFiles, memo)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            // The Boolean result is not checked; reaching onSuccess is enough to toast, post the
            // record event and close the page.
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
                // The event is posted before closePage, so subscribers receive it while this page
                // is still open.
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

    /**
     * Sends one request that carries both sets of fields. The delivery set, including
     * deliverQrTime, comes first, and the return set, which has no qr time, follows, matching the
     * argument order of submitDeliveryAndReturn.
     */
    fun submitReturnWithDetails(deliverDeliveryId: String?, deliverDeliveryCode: String?, deliverOilDivisor: String?, deliverMileage: String?, deliverPersonName: String?, deliverPersonMobile: String?, deliverVehicleWay: String?, deliverVehicleAddr: String?, deliverVehiclePhotos: ArrayList<String>?, deliverVehicleFormFiles: String?, deliverQrTime: String?, deliverMemo: String?, returnDeliveryId: String?, returnDeliveryCode: String?, returnOilDivisor: String?, returnMileage: String?, returnPersonName: String?, returnPersonMobile: String?
                                   , returnVehicleWay: String?, returnVehicleAddr: String?, returnVehiclePhotos: ArrayList<String>?, returnVehicleFormFiles: String?, returnMemo: String?) {

        // Both photo lists are sent as comma-separated strings
        val sb = StringBuffer()
        // deliverVehiclePhotos and returnVehiclePhotos are joined separately into sb and sb1. Each
        // becomes "" when null or empty, and they go to different positions in the request.
        if (deliverVehiclePhotos!=null && deliverVehiclePhotos.size>0){
            for (i in 0 .. deliverVehiclePhotos.size-1){
                if (i == deliverVehiclePhotos.size-1){
                    sb.append(deliverVehiclePhotos[i])
                }else{
                    sb.append(deliverVehiclePhotos[i])
                    sb.append(",")
                }
            }
        }
        val sb1 = StringBuffer()
        // For example, returnVehiclePhotos ["x"] gives sb1 "x", while a null deliverVehiclePhotos
        // still sends sb as "".
        if (returnVehiclePhotos!=null && returnVehiclePhotos.size>0){
            for (i in 0 .. returnVehiclePhotos.size-1){
                if (i == returnVehiclePhotos.size-1){
                    sb1.append(returnVehiclePhotos[i])
                }else{
                    sb1.append(returnVehiclePhotos[i])
                    sb1.append(",")
                }
            }
        }

        val call = ServiceCache.getService(LongRentApi::class.java)
                .submitDeliveryAndReturn(deliverDeliveryId, deliverDeliveryCode, deliverOilDivisor, deliverMileage, deliverPersonName, deliverPersonMobile, deliverVehicleWay, deliverVehicleAddr, sb.toString(), deliverVehicleFormFiles, deliverQrTime, deliverMemo, returnDeliveryId, returnDeliveryCode, returnOilDivisor, returnMileage, returnPersonName, returnPersonMobile, returnVehicleWay, returnVehicleAddr, sb1.toString(), returnVehicleFormFiles, returnMemo)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
                // Two events go out here, RecordFactory first and then ContainerFactory, both
                // before closePage; submitReturn posts only the first.
                EventBus.getDefault().post(RecordFactory.create())
                EventBus.getDefault().post(ContainerFactory.create())
                view?.closePage()
            }

            // onError, onBodyEmpty and onNetworkError only hide the dialog here; any other
            // handling comes from their super calls.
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
