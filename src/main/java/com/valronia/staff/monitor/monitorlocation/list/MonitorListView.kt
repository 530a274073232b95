package com.valronia.staff.monitor.monitorlocation.list

import com.valronia.recycler.PagingView
import com.valronia.staff.monitor.bean.BeanMonitorList

/**
 * Paging view for the monitor list. searchKeyword may be null.
 */
interface MonitorListView : PagingView<BeanMonitorList> {
    fun updateItem(position: Int, device: BeanMonitorList)
    fun showItemDetail(position: Int, item: BeanMonitorList)
    val currentTab: MonitorTabInfo
    val searchKeyword: String?
}
