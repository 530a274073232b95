/*
 * Callbacks the presenter uses to deliver a loaded check and report a successful modify or cancel.
 */
package com.valronia.staff.check.prepare

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.RentCarCheck

interface PrepareCarCheckView : MvpView {
    /**
     * 结果：成功 / 无数据
     */
    fun showCheckDetail(carCheck: RentCarCheck?)

    fun onModifySuccess()

    fun onCancelSuccess()
}
