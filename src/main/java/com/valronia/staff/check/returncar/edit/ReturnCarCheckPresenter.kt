/*
 * Loads a car's return-check record and submits edits to it through StaffApi, reporting results to
 * ReturnCarCheckView. Both requests follow the same sequence: build the call, pass it to
 * callWhenReady, show a loading dialog, then enqueue it with an HttpCallback. The success paths
 * check isDetached before touching the view. Failures go through showFailure or
 * handleRequestError. A failed load closes the page, while a failed submit leaves it open.
 */
package com.valronia.staff.check.returncar.edit

import android.app.Activity
import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.common.ResultCodes
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.ReturnCarCheck
import com.valronia.staff.check.OrderCheckDialogs

/**
 * 客服交车修改数据加载与提交
 */
class ReturnCarCheckPresenter : BasePresenter<ReturnCarCheckView>() {

    /**
     * 加载交车时车辆检查数据
     */
    fun loadReturnCarCheck(carId: String?, gaincarNo: String?) {
        // The activity passes its order number as gaincarNo, and only after checking that both
        // values are non-empty.
        val carRentCheckCall = ServiceCache.getService(StaffApi::class.java)
                .getStaffCarBackRentCheck(carId, gaincarNo)
        callWhenReady(carRentCheckCall)
        view?.showLoadingDialog(true)
        carRentCheckCall.enqueue(object : HttpCallback<ReturnCarCheck>(true, true) {
            override fun onSuccess(check: ReturnCarCheck?) {
                super.onSuccess(check)
                // If the view detached while the request was in flight, success does nothing, not
                // even hideLoading.
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.showReturnCarCheck(check)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                //onFailure
                this@ReturnCarCheckPresenter.showFailure(true, true)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // Code failures also pass resetView as true. Whether the page closes then depends
                // on the code and message, as described in handleRequestError.
                this@ReturnCarCheckPresenter.handleRequestError(code, message, true)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                this@ReturnCarCheckPresenter.showFailure(true, true)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                this@ReturnCarCheckPresenter.showFailure(false, true)
            }
        })
    }

    /**
     * 提交检查修改
     */
    fun submitReturnCheck(gaincarNo: String?, type: Int, problemId: String?, oilNum: String?,
                          mileage: String?, returnCheckRemark: String?,powerNum:String?) {
        // Logs the gaincarNo and the comma-joined broken item ids before sending.
        Logger.debug("Http", "gaincarNo=$gaincarNo--itemList=$problemId--")
        val updateRentGaincarCheck = ServiceCache.getService(StaffApi::class.java).
                updateRentGaincarCheck(gaincarNo, type, problemId, oilNum, mileage,
                        returnCheckRemark,powerNum)

        callWhenReady(updateRentGaincarCheck)
        view?.showLoadingDialog(true)
        updateRentGaincarCheck.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(b: Boolean?) {
                super.onSuccess(b)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.onModifySuccess()
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                //onFailure
                this@ReturnCarCheckPresenter.showFailure(true, false)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                this@ReturnCarCheckPresenter.handleRequestError(code, message, false)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                this@ReturnCarCheckPresenter.showFailure(true, false)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                // A network error on submit only hides loading, with no toast and no close.
                this@ReturnCarCheckPresenter.showFailure(false, false)
            }
        })

    }

    /**
     * 展示请求错误
     */
    private fun showFailure(needLoadingView: Boolean, resetView: Boolean) {
        // needLoadingView only controls the toast. resetView calls closePage after hideLoading.
        if (isDetached()) {
            return
        }
        // Loading is hidden first in every case. For example, showFailure(false, true) hides
        // loading, shows no toast and closes the page.
        view?.hideLoading()
        if (needLoadingView) {
            ToastUtils.showLong(com.valronia.staff.R.string.common_empty_request_failed)
        }
        if (resetView) {
            view?.closePage()
        }
    }

    /**
     * 处理请求错误信息
     *
     * @param code      错误码
     * @param message   错误描述
     * @param resetView 请求完成后重置视图展示
     */
    private fun handleRequestError(code: Int, message: String?, resetView: Boolean) {
        // Known codes show the message in a confirm dialog and never close the page, whatever
        // resetView is. With no message nothing more is shown.
        if (ResultCodes.isKnownCode(code)) {
            if (!TextUtils.isEmpty(message)) {
                // The cast requires the attached view to be an Activity.
                OrderCheckDialogs.showOrderConfirm(view as Activity, message!!)
            }
        } else {
            // Unknown codes with a message only toast it. Without a message, showFailure shows the
            // failure toast and passes resetView on.
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showLong(message!!)
                if (resetView) {
                    view?.closePage()
                }

            } else {
                this.showFailure(true, resetView)
            }
        }
    }
}
