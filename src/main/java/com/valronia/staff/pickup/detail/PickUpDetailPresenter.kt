/*
 * Backs the pickup and delivery detail screen: it loads the order detail, and it can cancel the
 * order, mark it received, or mark it delivered. Each request takes the same path. It gets a
 * Retrofit Call from ServiceCache for StaffApi, hands it to callWhenReady, and then enqueues an
 * HttpCallback. Each handler that these requests override checks isDetached first and returns
 * before touching the view. It then hides loading and either forwards the result to the
 * PickUpDetailView or shows the callback's message as a toast.
 */
package com.valronia.staff.pickup.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.R
import com.valronia.staff.bean.UpDoorGetOrSendDetail
import retrofit2.Call

/**
 * 提车/送车详情
 */
class PickUpDetailPresenter : BasePresenter<PickUpDetailView>() {

    companion object

    /**
     * load detail data
     */
    fun loadDetail(orderId: String?) {
        // orderId is passed as is, including null. Only cancelOrder filters out empty ids before
        // sending.
        val call = ServiceCache.getService(StaffApi::class.java)
            .getHomeCarDetail(orderId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<UpDoorGetOrSendDetail>(true, true) {

            override fun onSuccess(haveData: UpDoorGetOrSendDetail?) {
                super.onSuccess(haveData)
                // This guard stops any view call from reaching a screen that has already been
                // detached. The same guard is repeated in every handler below.
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
                // haveData may be null, and showDetail accepts the nullable value.
                view?.showDetail(haveData)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // The code is logged before the detached check, so it is recorded even after the
                // screen has gone.
                Logger.debug("PickUpDetailPresenter", "请求失败code---$code")
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
                // message comes from the callback and is shown only when it holds text. For
                // example, a null or "" message hides loading without a toast.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            // An empty body only hides loading. showDetail is not called, so the view keeps
            // whatever it showed before.
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
            }


            override fun onNetworkError() {
                super.onNetworkError()
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
            }
        })
    }

    /**
     * 取消接车或者送车订单
     */
    fun cancelOrder(orderId: String?) {
        // A null or "" id returns without any request. Past this check orderId is non-null, so the
        // !! below does not throw.
        if (orderId.isNullOrEmpty()) return
        cancelPickUp(orderId!!)
    }

    /**
     * 取消取车订单
     */
    private fun cancelPickUp(orderId: String) {
        val call: Call<BaseResponse<Boolean>> = ServiceCache.getService(StaffApi::class.java)
            .cancelSendOrGainCar(orderId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {

            override fun onSuccess(data: Boolean?) {
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                // Only an explicit true counts as cancelled: it toasts the success string and
                // closes the page. A false or null result falls back to the server message, if
                // there is one.
                if (data == true) {
                    ToastUtils.showShort(R.string.pickup_cancel_success)
                    view?.closePage()
                } else {
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                }
            }

            override fun onCodeFailure(code: Int) {
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                // A non-success code shows the server message only when it is non-empty.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

        })
    }

    /**
     * 接车或者取车完成
     */
    fun receiveOrder(orderId: String?) {
        // startSendOrGainCar marks the car as received. As in loadDetail, the id is sent without a
        // null check.
        val call = ServiceCache.getService(StaffApi::class.java)
            .startSendOrGainCar(orderId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {

            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
                // onReceiveSuccess is reported for any success callback, whatever value result
                // holds.
                view?.onReceiveSuccess()
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("PickUpDetailPresenter", "请求失败code---$code")
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                // Loading is hidden before the toast, so the screen is usable again while the
                // message shows.
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
            }


            // A network error only clears loading. This presenter shows no toast of its own for
            // it.
            override fun onNetworkError() {
                super.onNetworkError()
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
            }
        })
    }

    /**
     * 送车或者还车完成
     */
    fun deliverOrder(orderId: String?) {
        // endSendOrGainCar marks the car as delivered. The callbacks mirror receiveOrder but
        // report onSendSuccess.
        val call = ServiceCache.getService(StaffApi::class.java)
            .endSendOrGainCar(orderId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {

            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
                // onSendSuccess is reported for any success callback, whatever value result holds.
                view?.onSendSuccess()
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("PickUpDetailPresenter", "请求失败code---$code")
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
                // The server message is shown only when non-empty, after loading is hidden.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
            }


            // As in the other requests, a network error only clears loading once the detached
            // check passes.
            override fun onNetworkError() {
                super.onNetworkError()
                if (this@PickUpDetailPresenter.isDetached()) {
                    return
                }
                view?.hideLoading()
            }
        })
    }
}
