/*
 * Sends identity-card image recognition and identity verification requests through the UserApi
 * service from ServiceCache, and reports each result to the attached UploadView. Each method
 * builds a Retrofit-style call, passes it to callWhenReady, and then enqueues it with an
 * HttpCallback. Every callback override runs the base handler first and then returns without
 * touching the view if the presenter is detached. Front and back recognition differ only in the
 * third request argument and in which pair of view callbacks they reach.
 */
package com.valronia.staff.user.upload

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.user.UserApi
import com.valronia.staff.user.bean.OcrInfo

class VerifiedUploadPresenter : BasePresenter<UploadView>() {
    fun recognizeFront(userId: String?, frontUrl: String) {
        // The third argument is "1" here and "2" in recognizeBack, which is the only request-level
        // difference between the two sides.
        val call = ServiceCache.getService(UserApi::class.java).getOcrInfo(
            userId, frontUrl, "1", "1"
        )
        // The call is handed to callWhenReady before enqueue, so the presenter has it before any
        // response can arrive.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OcrInfo?>(true, true) {
            override fun onSuccess(result: OcrInfo?) {
                super.onSuccess(result)
                // The super call sits above this check, so the base callback handling still runs
                // after the view has gone; only the view update is skipped.
                if (isDetached) {
                    return
                }
                view?.onFrontOcrSuccess(result)
            }

            // The four failure kinds (exception, failure code, empty body, network error) all lead
            // to the same onFrontOcrFailure, so the view cannot tell them apart.
            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.onFrontOcrFailure()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.onFrontOcrFailure()
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.onFrontOcrFailure()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.onFrontOcrFailure()
            }
        })
    }

    /**
     * Mirrors recognizeFront for the back image and reports through onBackOcrSuccess and
     * onBackOcrFailure.
     */
    fun recognizeBack(userId: String?, backUrl: String) {
        val call = ServiceCache.getService(UserApi::class.java).getOcrInfo(
            userId, backUrl, "2", "1"
        )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OcrInfo?>(true, true) {
            override fun onSuccess(result: OcrInfo?) {
                super.onSuccess(result)
                if (isDetached) {
                    return
                }
                view?.onBackOcrSuccess(result)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.onBackOcrFailure()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.onBackOcrFailure()
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.onBackOcrFailure()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.onBackOcrFailure()
            }
        })
    }

    /**
     * Submits the name, card number, expiry and logId for verification; only success reaches the
     * view beyond hiding the loading state.
     */
    fun submitVerification(
        userId: String?, name: String?, idCardNum: String?, validDateEnd: String?, logId: String?
    ) {
        val call = ServiceCache.getService(UserApi::class.java).authenticateIdCard(
            userId, name, idCardNum, validDateEnd, logId
        )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any?>(true, true) {
            override fun onSuccess(result: Any?) {
                super.onSuccess(result)
                if (isDetached) {
                    return
                }
                // Every outcome branch hides the loading state, and nothing in this presenter
                // shows it.
                view?.hideLoading()
                view?.onVerifySuccess()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Logged before the detach check, so the failure code is recorded even when no
                // view is attached.
                Logger.debug("VerifiedUploadPresenter", "请求失败code---$code")
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // Only a failure code can produce a toast, and only when message is non-empty; the
                // other failures just hide loading.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
        })
    }
}
