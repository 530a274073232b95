package com.valronia.staff.pickup.list

import com.valronia.recycler.PagingView
import com.valronia.staff.bean.PickUpOrder

/**
 * 取送车列表View
 */
interface PickUpListView : PagingView<PickUpOrder> {

    /**
     * 搜索内容（订单号或预订人手机号）
     */
    fun getSearchText(): String?

    /**
     * 是否为交车列表
     */
    fun isDeliveryList(): Boolean

    /**
     * 认领结果：认领成功时打开详情
     */
    fun onClaimResult(orderNo: String, billNo: String, userName: String?, claimed: Boolean)
}
