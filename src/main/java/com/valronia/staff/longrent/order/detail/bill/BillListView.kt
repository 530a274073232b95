package com.valronia.staff.longrent.order.detail.bill

import com.valronia.recycler.PagingView
import com.valronia.staff.longrent.bean.BeanBillType
import com.valronia.staff.longrent.bean.BeanItemBill
import java.util.ArrayList

/**
 * 账单列表统一接口。
 *
 */
interface BillListView : PagingView<BeanItemBill> {
    /**
     * 展示账单类型。
     *
     * @param billTypes 账单类型。
     */
    fun showBillTypes(billTypes: ArrayList<BeanBillType>?)

    /**
     * 获取订单编码。
     *
     * @return 订单编码。
     */
    fun getOrderCode(): String?

    /**
     * 获取账单类型编码。
     *
     * @return 账单类型编码。
     */
    fun getBillTypeCode(): String?

    /**
     * 获取账单开始时间。
     *
     * @return 账单开始时间。
     */
    fun getStartDate(): String

    /**
     * 获取账单结束时间。
     *
     * @return 账单结束时间。
     */
    fun getEndDate(): String
}
