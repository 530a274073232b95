package com.valronia.staff.vendor.idcard

import com.valronia.base.mvp.MvpView

/**
 * 身份证校验结果View
 */
interface IDCardVerifiedView : MvpView {

    // 身份证校验通过
    fun showResult(result: String?)

    // 身份证校验不通过
    fun showVerifyResult(code: Int?, result: String?)
}
