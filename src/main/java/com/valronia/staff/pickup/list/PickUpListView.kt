package com.valronia.staff.pickup.list

import com.valronia.recycler.PagingView
import com.valronia.staff.bean.PickUpOrder

/**
 * 取送车列表View
 */
interface PickUpListView : PagingView<PickUpOrder> {

    /**
     * 门店id
     */
    fun getShopId(): String?

    /**
     * 是否在搜索中
     */
    fun isSearching(): Boolean

    /**
     * 按条件筛选订单
     */
    fun filterOrders(keyword: String, phone: String, carNo: String?, isRefresh: Boolean)
}
