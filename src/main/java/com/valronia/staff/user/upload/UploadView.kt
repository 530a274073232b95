/*
 * Callbacks through which the presenter reports front and back card OCR results and a successful
 * verification.
 */
package com.valronia.staff.user.upload

import com.valronia.base.mvp.MvpView
import com.valronia.staff.user.bean.OcrInfo

interface UploadView : MvpView {
    fun onFrontOcrSuccess(info: OcrInfo?)

    fun onFrontOcrFailure()

    fun onBackOcrSuccess(info: OcrInfo?)

    fun onBackOcrFailure()

    fun onVerifySuccess()
}
