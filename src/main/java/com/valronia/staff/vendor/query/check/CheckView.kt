/*
 * Lets CheckPresenter hand the loaded OrderDetailInfo, possibly null, to the page.
 */
package com.valronia.staff.vendor.query.check

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.OrderDetailInfo

interface CheckView : MvpView {

    fun showOrderDetail(orderInfo: OrderDetailInfo?)

}
