/*
 * Requests the check information and sends the staff confirmation for one order, passing the
 * results back to CheckInfoView. Each method reads the ids from the view at call time, passes the
 * call to callWhenReady and then enqueues it with an HttpCallback. Every override in that callback
 * first calls super, returns if the presenter is detached, and then hides the view's loading
 * indicator. Loading failures go to showError, while confirmation failures go to showLoadFailed or
 * to a toast.
 */
package com.valronia.staff.checkinfo

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.ResultCodes
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.CheckInfo

/**
 * Presenter that loads and confirms the order user's check information.
 */
class CheckInfoPresenter : BasePresenter<CheckInfoView>() {

    /**
     * The view must be attached when this is called, because the ids are read through view without
     * a null check.
     */
    fun loadCheckInfo() {
        val orderUserId = view.orderUserId
        val carId = view.carId
        val orderNo = view.orderNo
        val call = ServiceCache.getService(StaffApi::class.java).getCheckUserInfo(orderUserId, carId, orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<CheckInfo>(true, true) {
            override fun onSuccess(userDriverLicenseBean: CheckInfo?) {
                super.onSuccess(userDriverLicenseBean)
                // The isDetached check keeps a late response from touching a view that has gone
                // away.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (view != null) {
                    view.showCheckInfo(userDriverLicenseBean)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (view != null) {
                    // The activity shows no dialog for empty tips, so these failures only clear
                    // the loading indicator.
                    view.showError(-1, "")
                }
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // For codes ResultCodes recognises, a non-empty message opens the blocking dialog
                // that leads back to the main screen; for other codes the message is only toasted;
                // an empty message shows nothing.
                val tips = message ?: ""
                if (ResultCodes.isKnownCode(code)) {
                    if (tips.isNotEmpty() && view != null) {
                        view.showError(code, tips)
                    }
                } else if (tips.isNotEmpty()) {
                    ToastUtils.showShort(tips)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (view != null) {
                    view.showError(-1, "")
                }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (view != null) {
                    view.showError(-1, "")
                }
            }
        })

    }


    fun confirmCheck() {
        val carId = view.carId
        val orderNo = view.orderNo
        // The third argument is the fixed string "2", and the order user id is not sent with the
        // confirmation.
        val call = ServiceCache.getService(StaffApi::class.java).affirmUserInfo(carId, orderNo, "2")
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (view != null) {
                    view.onCheckSuccess(result)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (view != null) {
                    view.showLoadFailed()
                }
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // A server message is shown as a long toast; without one, the view shows the
                // generic request-failed toast through showLoadFailed.
                val tips = message
                if (!tips.isNullOrEmpty()) {
                    view?.hideLoading()
                    ToastUtils.showLong(tips)
                } else {
                    if (view != null) {
                        view.showLoadFailed()
                    }
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (view != null) {
                    view.showLoadFailed()
                }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (view != null) {
                    view.showLoadFailed()
                }
            }
        })
    }
}
