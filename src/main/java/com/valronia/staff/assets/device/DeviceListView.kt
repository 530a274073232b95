package com.valronia.staff.assets.device

import com.valronia.recycler.PagingView
import com.valronia.staff.assets.bean.BeanDeviceList

/**
 * func:设备列表相关页面操作
 */
interface DeviceListView : PagingView<BeanDeviceList> {
    /**
     * 获取搜索关键字
     */
    fun getSearchKeyword(): String?

    /**
     * 获取当前状态过滤
     */
    fun getStatusId(): Int?

    /**
     * 获取当前分类过滤
     */
    fun getCategoryId(): Int?
}
