/*
 * Contract the order detail presenter uses to read the order number and report load results.
 */
package com.valronia.vendor.byd.detail

import com.valronia.base.mvp.MvpView
import com.valronia.vendor.byd.bean.BeanOrderInfoDetailItem

interface OrderDetailView : MvpView {
    fun getCurrentOrderNo(): String?
    fun showOrderDetail(detail: BeanOrderInfoDetailItem?)
    fun finishRefreshing()
}
