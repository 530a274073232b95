/*
 * Callbacks that the cancel presenter uses to read the order number and report outcomes.
 */
package com.valronia.staff.schedule.cancel

import com.valronia.base.mvp.MvpView

interface CancelDispatchView: MvpView {
    fun showCancelConfirmDialog()
    fun onCancelErrorCode(code: Int)
    fun onCancelReasonErrorCode(code: Int)
    fun onCancelSuccess()
    fun getOrderNo(): String
}
