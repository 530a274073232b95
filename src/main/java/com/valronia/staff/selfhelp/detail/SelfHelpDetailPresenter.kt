/*
 * Sends one request per public method through the StaffApi service obtained from ServiceCache: the
 * self-help order detail, opening or closing a car door lock, and the honkCarWhistle request sent
 * by refreshLockState. Each method builds the call, passes it to callWhenReady, then enqueues it
 * with a new HttpCallback. Every callback override first runs the superclass handler, then returns
 * early if the presenter is detached. Otherwise it hides the view's loading state, so any outcome
 * clears the loading indicator while a view is attached. Only success and code failures do more
 * than that, through a view update or a toast.
 */
package com.valronia.staff.selfhelp.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.OrderDetail

/**
 * Presenter of the self-help order detail screen: loads the order detail
 * and sends the commands for the order's car.
 */
class SelfHelpDetailPresenter : BasePresenter<SelfHelpDetailView>() {

    /**
     * Only the success path passes data on: the view gets the OrderDetail, which may be null,
     * after loading is hidden. Every failure path just hides loading, and code failures also toast
     * the callback's message when it is not empty.
     */
    fun loadOrderDetail(orderId: String?) {
        // orderId is nullable and is passed to the request unchecked.
        val call = ServiceCache.getService(StaffApi::class.java).getSelfOrderDetail(orderId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OrderDetail>(true, true) {
            override fun onSuccess(result: OrderDetail?) {
                super.onSuccess(result)
                // super.onSuccess runs even when detached; this check keeps a view that has gone
                // away from being touched.
                if (isDetached()) return
                getView()?.hideLoading()
                getView()?.showOrderDetail(result)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // The failure code is logged before the detach check, so it is recorded even after
                // the view is gone.
                Logger.debug("SelfHelpDetailPresenter", "请求失败code---" + code)
                if (isDetached()) return
                getView()?.hideLoading()
                // message belongs to the HttpCallback; when it is null or empty there is no toast,
                // and the screen only stops loading.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                getView()?.hideLoading()
            }
        })
    }


    /**
     * On success a fixed success toast from resources is shown; the returned Boolean itself is
     * never read.
     */
    fun openLock(orderId: String, lockId: String) {
        val call = ServiceCache.getService(StaffApi::class.java).openCarDoorLock(orderId, lockId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached()) return
                getView()?.hideLoading()
                ToastUtils.showShort(R.string.toast_open_lock_success)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("SelfHelpDetailPresenter", "请求失败code---" + code)
                if (isDetached()) return
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                getView()?.hideLoading()
            }
        })
    }

    /**
     * Works like openLock but sends closeCarDoorLock and shows the close-lock success toast; the
     * returned Boolean is likewise not read.
     */
    fun closeLock(orderId: String, lockId: String) {
        val call = ServiceCache.getService(StaffApi::class.java).closeCarDoorLock(orderId, lockId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached()) return
                getView()?.hideLoading()
                ToastUtils.showShort(R.string.toast_close_lock_success)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("SelfHelpDetailPresenter", "请求失败code---" + code)
                if (isDetached()) return
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                getView()?.hideLoading()
            }
        })
    }

    /**
     * The request sent is honkCarWhistle with the same order and lock ids; success only hides
     * loading, with no toast and no view update.
     */
    fun refreshLockState(orderId: String, lockId: String) {
        val call = ServiceCache.getService(StaffApi::class.java).honkCarWhistle(orderId, lockId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("SelfHelpDetailPresenter", "请求失败code---" + code)
                if (isDetached()) return
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                getView()?.hideLoading()
            }
        })
    }

    companion object
}
