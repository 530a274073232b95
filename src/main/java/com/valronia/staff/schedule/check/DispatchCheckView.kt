/*
 * Callbacks that the check-record presenter uses to read the order number and deliver the result.
 */
package com.valronia.staff.schedule.check

import com.valronia.base.mvp.MvpView
import com.valronia.staff.schedule.bean.CarDispatchCheckInfo

interface DispatchCheckView : MvpView {
    fun showCheckInfo(checkInfo: CarDispatchCheckInfo?)
    fun getOrderNo(): String
}
