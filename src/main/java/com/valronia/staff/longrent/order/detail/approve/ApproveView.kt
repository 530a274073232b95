package com.valronia.staff.longrent.order.detail.approve

import com.valronia.base.mvp.MvpView
import com.valronia.staff.longrent.bean.BeanItemApprove

/**
 * The presenter calls showLoading or showEmpty after hideLoading to pick the failure state.
 */
interface ApproveView: MvpView {
    fun showApproveList(data: ArrayList<BeanItemApprove>?)
    override fun showLoading()
    fun showEmpty()
}
