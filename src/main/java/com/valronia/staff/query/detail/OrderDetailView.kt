/*
 * The view the order detail presenter drives. getOrderId supplies the id used to load and cancel;
 * each show method gets one response body, which may be null.
 */
package com.valronia.staff.query.detail

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.OrderInfoDetailItem
import com.valronia.staff.bean.ApplyPos
import com.valronia.staff.bean.ReturnCarSettle

interface OrderDetailView : MvpView {

    fun getOrderId(): String?

    fun showDetailItem(item: OrderInfoDetailItem?)

    fun showLoadFailed()

    fun showApplyPos(pos: ApplyPos?)

    fun showSubmitResult(result: Boolean?)

    fun showSettle(settle: ReturnCarSettle?)
}
