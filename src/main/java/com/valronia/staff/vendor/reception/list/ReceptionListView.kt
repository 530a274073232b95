package com.valronia.staff.vendor.reception.list

import com.valronia.recycler.PagingView
import com.valronia.staff.vendor.bean.ReceptionItemOfVendor

/**
 * 厂商-接车列表
 */
interface ReceptionListView: PagingView<ReceptionItemOfVendor> {
    /**
     * 跳转到接车页面
     */
    fun navigateToRentPage(orderNo: String?)

    /**
     * 获取接车搜索关键字
     */
    fun getSearchKeyword(): String?

    /**
     * 获取接车类型
     * 1：接车
     * 2：还车
     */
    fun getReceptionType(): String
}
