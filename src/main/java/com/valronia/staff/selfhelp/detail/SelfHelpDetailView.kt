/*
 * Callback through which the screen receives a possibly null order detail.
 */
package com.valronia.staff.selfhelp.detail

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.OrderDetail

interface SelfHelpDetailView : MvpView {

    fun showOrderDetail(detail : OrderDetail?)

}
