package com.valronia.staff.longrent.order.detail.approve

import com.valronia.base.mvp.MvpView
import com.valronia.staff.longrent.bean.BeanItemApprove

/**
 * The presenter calls closePage or showEmpty after hideLoading to pick the failure state; this
 * view shows a load error for closePage instead of closing the page.
 */
interface ApproveView: MvpView {
    fun showApproveList(data: ArrayList<BeanItemApprove>?)
    override fun closePage()
    fun showEmpty()
}
