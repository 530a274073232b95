/*
 * Gives the order check screen a possibly null order detail to display.
 */
package com.valronia.staff.query.check

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.OrderDetailInfo

interface OrderCheckView : MvpView {

    fun showOrderDetail(orderInfo: OrderDetailInfo?)
}
