package com.valronia.staff.user.license

import com.valronia.base.mvp.MvpView
import com.valronia.staff.user.bean.OcrInfoLicense

interface LicenseView : MvpView {

    fun onSubmitSuccess()

    /**
     * side is the value given to recognizeLicense, passed back unchanged.
     */
    fun onOcrSuccess(results: OcrInfoLicense?, side: Int)

    /**
     * @param isServerFailure 服务端返回失败码时为 true。
     * @param isKnownError    该失败码有对应的错误文案时为 true。
     */
    fun onSubmitFail(isServerFailure: Boolean, promptInfo: String, isKnownError: Boolean = false)

    /**
     * message is set only for server failure codes. Other failures leave it null.
     */
    fun onOcrFail(side: Int, message: String?= null)
}
