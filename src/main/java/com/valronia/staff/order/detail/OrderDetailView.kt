/*
 * Declares the screen callbacks OrderDetailPresenter drives: showing detail, convenient points and
 * POS numbers, plus completion signals.
 */
package com.valronia.staff.order.detail

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.OrderDetail

interface OrderDetailView : MvpView {
    fun showOrderDetail(data: OrderDetail?)
    fun onConfirmationCompleted(type: String)
    fun showConvenientPoints(points: ArrayList<ConvenientPoint>?)
    /**
     * This is fed by both POS requests, and orderNo may be null.
     */
    fun showPosOrderNo(orderNo: String?)
    fun onOperationSuccess()
}
