/*
 * Contract between the dispatch-car screen and its presenter: it hands back loaded car data, error
 * and failure codes and finished actions, and reports the dispatch direction.
 */
package com.valronia.staff.schedule.operation

import com.valronia.base.mvp.MvpView
import com.valronia.staff.schedule.bean.CarScheduleInfo

interface DispatchCarView : MvpView {
    fun showCarInfo(carInfo: CarScheduleInfo?)
    fun getReceivingStatus(): Int
    fun onAlertCode(errorCode: Int)
    fun onCancelFailureCode(code: Int)
    fun onDispatchCancelled()
    fun onConfirmSubmit()
    fun onError(errorCode: Int)
    fun onLoadFailureCode(code: Int)
    fun onDispatchSucceeded()
    fun isDispatchIn():Boolean
    fun isDispatchOut(): Boolean
}
