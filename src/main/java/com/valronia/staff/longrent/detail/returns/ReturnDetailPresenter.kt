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

/**
 * All requests follow one pattern. Loading starts before enqueue. Each callback calls super first,
 * returns if detached, then hides loading.
 */
class ReturnDetailPresenter : BasePresenter<ReturnDetailView>() {

    fun loadReturnDetail(uid: String?, taskId: String?) {
        val call = ServiceCache.getService(LongRentApi::class.java)
                .initReturn(uid, taskId)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<BeanRentReturnDetail>(true, true) {
            override fun onSuccess(result: BeanRentReturnDetail?) {
                super.onSuccess(result)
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
                // Code failures are the only error path that toasts, and only with a non-empty
                // message.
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
     * Photos are the only list argument. All other values are forwarded unchanged to submitReturn.
     */
    fun submitReturn(uid: String?, taskId: String?, orderId: String?, overdueMileage: String?, overdueReason: String?, delayInfo: String?, dist: String?, endTime: String?, returnPhoto: ArrayList<String>?, location: String?, locationCircleID: String?) {
        // Photos are sent as one comma-separated string
        val sb = StringBuffer()
        // One path gives "p1"; three give "p1,p2,p3". A null or empty list gives "". Paths are not
        // escaped, so a comma inside one reads as a separator.
        if (returnPhoto!=null && returnPhoto.size>0){
            for (i in 0 .. returnPhoto.size-1){
                if (i == returnPhoto.size-1){
                    sb.append(returnPhoto[i])
                }else{
                    sb.append(returnPhoto[i])
                    sb.append(",")
                }
            }
        }
        val call = ServiceCache.getService(LongRentApi::class.java)
                .submitReturn(uid, taskId, orderId, overdueMileage, overdueReason, delayInfo, dist, endTime, sb.toString(), location, locationCircleID)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
                // The record event is posted after hiding loading and toasting. Loading is then
                // shown again.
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
     * This sends delivery and return data in one submitDeliveryAndReturn call. Argument order must
     * match that call exactly, since many neighbouring parameters share the type String?.
     */
    fun submitReturnWithDetails(renterUid: String?, renterId: String?, orderId: String?, openingMileage: String?, overdueMileage: String?, overdueReason: String?, renterInfo: String?, renterId1: String?, renterPhotos: ArrayList<String>?, renterId2: String?, latitude: String?, longitude: String?, endTime: String?, overdueTime: String?, revertTime: String?, dist: String?, specialReward: String?, gas_price: String?
                                   , renterSign1: String?, renterSign2: String?, returnPhotos: ArrayList<String>?, orderCircleID: String?, renterCircleID: String?) {

        // Both photo lists are sent as comma-separated strings
        val sb = StringBuffer()
        // renterPhotos and returnPhotos are joined separately into sb and sb1. Each becomes ""
        // when null or empty, and they go to different positions in the request.
        if (renterPhotos!=null && renterPhotos.size>0){
            for (i in 0 .. renterPhotos.size-1){
                if (i == renterPhotos.size-1){
                    sb.append(renterPhotos[i])
                }else{
                    sb.append(renterPhotos[i])
                    sb.append(",")
                }
            }
        }
        val sb1 = StringBuffer()
        if (returnPhotos!=null && returnPhotos.size>0){
            for (i in 0 .. returnPhotos.size-1){
                if (i == returnPhotos.size-1){
                    sb1.append(returnPhotos[i])
                }else{
                    sb1.append(returnPhotos[i])
                    sb1.append(",")
                }
            }
        }

        val call = ServiceCache.getService(LongRentApi::class.java)
                .submitDeliveryAndReturn(renterUid, renterId, orderId, openingMileage, overdueMileage, overdueReason, renterInfo, renterId1, sb.toString(), renterId2, latitude, longitude, endTime, overdueTime, revertTime, dist, specialReward, gas_price, renterSign1, renterSign2, sb1.toString(), orderCircleID, renterCircleID)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
                EventBus.getDefault().post(RecordFactory.create())
                // Only the combined submit also posts the container event, after the record event.
                EventBus.getDefault().post(ContainerFactory.create())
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
