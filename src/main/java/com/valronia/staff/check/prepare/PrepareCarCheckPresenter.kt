/*
 * Runs the three network calls of the pickup check page: loading the check, committing it and
 * cancelling the pickup. Each builds a call on the StaffApi service, passes it to callWhenReady,
 * enqueues it with an HttpCallback and forwards success to the view. Failures go through
 * handleFailure or toast the server's message. A failed load also closes the page, while a failed
 * commit or cancel leaves it open with the user's input.
 */
package com.valronia.staff.check.prepare

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.R
import com.valronia.staff.bean.RentCarCheck

class PrepareCarCheckPresenter : BasePresenter<PrepareCarCheckView>() {

    /**
     * 请求检查信息
     */
    fun loadCheck(recordNo: String?) {
        val call = ServiceCache.getService(StaffApi::class.java).getRentCheckRecord(71, recordNo)
        callWhenReady(call)
        // Shown before enqueueing; every outcome below hides it unless the view has detached.
        getView()?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<RentCarCheck>(true, true) {
            override fun onSuccess(t: RentCarCheck?) {
                super.onSuccess(t)
                // Responses after the view detaches are dropped; handleFailure has its own check.
                if (isDetached()) return
                getView()?.hideLoading()
                getView()?.showCheckDetail(t)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                handleFailure(isViewBinded = true, hasLoading = true)
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                if (isDetached()) return
                getView()?.hideLoading()
                // A server-supplied message is toasted and the page closes; without one, the
                // generic failure path runs, which also closes it.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showLong(message)
                    getView().closePage()
                } else handleFailure(isViewBinded = true, hasLoading = true)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                handleFailure(isViewBinded = true, hasLoading = true)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                // isViewBinded = false hides the loading and closes the page without adding the
                // generic toast.
                handleFailure(isViewBinded = false, hasLoading = true)
            }
        })
    }

    /**
     * 上传检查信息
     */
    fun commitCheck(recordNo: String?, status: Int, itemList: String?, oil: String?,
                    miles: String?, remark: String?, power: String?) {
        Logger.debug("Http", "gaincarNo=$recordNo--itemList=$itemList--")
        // recordNo here is the gaincarNo chosen by submitCheck.
        val call = ServiceCache.getService(StaffApi::class.java).updateCheckRecord(recordNo, itemList, oil, miles, remark, status, recordNo, power)
        callWhenReady(call)
        getView()?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(t: Boolean?) {
                super.onSuccess(t)
                if (isDetached()) return
                getView()?.hideLoading()
                getView()?.onModifySuccess()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // hasLoading = false keeps the page open after a failed submit, so the entered
                // values stay.
                handleFailure(isViewBinded = true, hasLoading = false)
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                if (isDetached()) return
                getView()?.hideLoading()
                // A server message is shown and the page stays open.
                if (!TextUtils.isEmpty(message)) ToastUtils.showLong(message)
                else handleFailure(isViewBinded = true, hasLoading = false)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                handleFailure(isViewBinded = true, hasLoading = false)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                handleFailure(isViewBinded = false, hasLoading = false)
            }
        })
    }

    /**
     * 取消提车
     */
    fun cancelCarIssue(gaincarNo: String?) {
        val call = ServiceCache.getService(StaffApi::class.java).repealHostlingCar(gaincarNo)
        callWhenReady(call)
        // No loading dialog is shown for cancel, yet failures still call hideLoading through
        // handleFailure.
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(t: Any?) {
                super.onSuccess(t)
                if (isDetached()) return
                // Success only notifies the view, which posts the refresh event and closes.
                getView()?.onCancelSuccess()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                handleFailure(isViewBinded = true, hasLoading = false)
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                if (isDetached()) return
                if (!TextUtils.isEmpty(message)) ToastUtils.showLong(message)
                else handleFailure(isViewBinded = true, hasLoading = false)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                handleFailure(isViewBinded = true, hasLoading = false)
            }

            override fun onNetworkError() {
                super.onNetworkError()
            }
        })
    }

    /**
     * isViewBinded = false skips the generic toast (network errors use this); hasLoading = true
     * closes the page after hiding the loading view. Does nothing once the view is detached.
     */
    private fun handleFailure(isViewBinded: Boolean, hasLoading: Boolean) {
        if (isDetached()) return
        // While attached, the loading view is hidden first, even if none was shown, before the
        // optional toast and close.
        getView()?.hideLoading()
        if (isViewBinded) ToastUtils.showLong(R.string.common_empty_request_failed)
        if (hasLoading) getView()?.closePage()
    }
}
