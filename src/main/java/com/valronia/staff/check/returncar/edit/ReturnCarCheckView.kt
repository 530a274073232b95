package com.valronia.staff.check.returncar.edit

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.ReturnCarCheck

/**
 * 设置数据的视图接口
 */
interface ReturnCarCheckView : MvpView {

    /**
     * 设置检查数据
     */
    fun showReturnCarCheck(returnCarCheck: ReturnCarCheck?)

    /**
     * 修改成功
     */
    fun onModifySuccess()
}
