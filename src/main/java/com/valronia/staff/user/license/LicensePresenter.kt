/*
 * Sends license authentication and license OCR requests through UserApi and reports each outcome
 * to the attached LicenseView. Both request methods show a loading dialog and then enqueue the
 * call. Every callback runs the base HttpCallback handling first, stops if the view has detached,
 * and otherwise hides the dialog before reporting. Failure prompts fall back to a default text
 * when the callback has no message.
 */
package com.valronia.staff.user.license

import android.text.TextUtils
import android.util.SparseArray
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.user.R
import com.valronia.staff.user.UserApi
import com.valronia.staff.user.bean.OcrInfoLicense

class LicensePresenter : BasePresenter<LicenseView>() {

    /**
     * Keyed by server failure code. Only hasErrorMessage reads it, to see whether a code has a
     * known text.
     */
    private val errorMessages = SparseArray<String>()
    private val invalidMessages = SparseArray<String>()

    init {
        // 执照
        errorMessages.put(2106, AppContextHolder.getString(R.string.user_driver_license_error_default))
        errorMessages.put(2109, AppContextHolder.getString(R.string.user_driver_license_error_auth_first))
        errorMessages.put(2119, AppContextHolder.getString(R.string.user_driver_license_error_info_error))
        invalidMessages.put(2120, AppContextHolder.getString(R.string.user_driver_license_invalid))
    }

    fun submitLicense(userId: String?, name: String?, licenseNo: String?, carClass: String?,
                      issueDate: String?, logId: String?, validDateBegin: String?, validDateEnd: String?) {
        val call = ServiceCache.getService(UserApi::class.java).authenticateLicense(userId, name, licenseNo, carClass, issueDate, logId, validDateBegin, validDateEnd)
        callWhenReady(call)
        view.showLoadingDialog(false)
        call.enqueue(object : HttpCallback<Any?>(true, true) {
            override fun onSuccess(httpResult: Any?) {
                super.onSuccess(httpResult)
                // Skips the view update once the presenter is detached, while the base handling
                // above still runs.
                if (isDetached) return
                view.hideLoading()
                view.onSubmitSuccess()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view.hideLoading()
                // Transport errors, empty bodies and network errors report isServerFailure false;
                // only onCodeFailure reports true.
                view.onSubmitFail(false, errorMessageOf(message))
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view.hideLoading()
                // For example, code 2109 is in errorMessages, so isKnownError is true, while a
                // code not put there, such as 2120, gives false. The prompt still comes from the
                // callback's message, not from the table.
                view.onSubmitFail(true, errorMessageOf(message), hasErrorMessage(code))
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view.hideLoading()
                view.onSubmitFail(false, errorMessageOf(message))
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view.hideLoading()
                view.onSubmitFail(false, errorMessageOf(message))
            }
        })
    }

    private fun errorMessageOf(originalMessage: String?): String {
        val message = originalMessage ?: ""
        // A null message becomes empty and so also falls through to the default text.
        return if (TextUtils.isEmpty(message)) {
            AppContextHolder.getString(R.string.user_driver_license_error_default)
        } else message

    }

    private fun hasErrorMessage(code: Int): Boolean {
        return !TextUtils.isEmpty(errorMessages.get(code))
    }

    fun recognizeLicense(userId: String?, fileUrl: String, side: Int, licenseType: Int) {
        val call = ServiceCache.getService(UserApi::class.java).getLicenseOcrInfo(userId, fileUrl, side, licenseType)
        callWhenReady(call)
        view.showLoadingDialog(false)
        call.enqueue(object : HttpCallback<OcrInfoLicense?>(true, true) {
            override fun onSuccess(result: OcrInfoLicense?) {
                super.onSuccess(result)
                if (isDetached) return
                view.hideLoading()
                // A successful response with a null body is reported as an OCR failure for that
                // side.
                if (result != null) {
                    view.onOcrSuccess(result, side)
                } else {
                    view.onOcrFail(side)
                }

            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view.hideLoading()
                view.onOcrFail(side)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view.hideLoading()
                // Only a failure code passes the callback's message on; the other failure paths
                // leave it at the default null.
                view.onOcrFail(side, message)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view.hideLoading()
                view.onOcrFail(side)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view.hideLoading()
                view.onOcrFail(side)
            }
        })
    }

    companion object
}
