/*
 * Callbacks through which the presenter delivers settlement data and deposit or sent-status
 * results.
 */
package com.valronia.staff.settle.returnCar

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.ReturnCarSettle

interface ReturnCarSettleView : MvpView {

    fun showSettle(settle: ReturnCarSettle?)

    fun onCheckChanged(data: Boolean?)

    fun onSentChanged(data: Boolean?)
}
