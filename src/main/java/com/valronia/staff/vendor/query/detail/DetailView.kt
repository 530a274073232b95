/*
 * Gives DetailPresenter the order number and receives the loaded detail or a load error.
 */
package com.valronia.staff.vendor.query.detail

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.OrderInfoDetailItem

interface DetailView : MvpView {

    fun getOrderNo(): String?

    fun showDetail(detailItem : OrderInfoDetailItem?)

    fun showLoadError()
}
