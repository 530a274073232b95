package com.valronia.staff.longrent.order.detail.bill.detail

import com.valronia.base.mvp.MvpView
import com.valronia.staff.longrent.bean.BeanBillDetail

/**
 * 账单详情页面回调
 *
 */
interface BillDetailView : MvpView {

    /**
     * 显示账单详情
     *
     * @param billDetail 账单详情
     */
    fun showBillDetail(billDetail: BeanBillDetail?)

}
