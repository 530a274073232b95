package com.valronia.staff.longrent.order.list

import com.valronia.recycler.PagingView
import com.valronia.staff.longrent.bean.BeanDrawerConfig
import com.valronia.staff.longrent.bean.BeanLongRentOrderListItem

/**
 * The order list screen as its presenter sees it: the filters it currently applies, the drawer
 * config once loaded, and the reload after a cancelled dispatch.
 */
interface OrderListView : PagingView<BeanLongRentOrderListItem> {
    fun getSearchKeyword(): String?
    fun getSelectedClientId(): String?
    fun getSelectedOrderStatusCodes(): String
    fun getSelectedBusinessStatusCodes(): String
    fun getSelectedSettleStatusCodes(): String
    fun getSelectedApproveStatusCodes(): String
    fun getSelectedArchiveStatusCodes(): String
    fun onDrawerConfigLoaded(data: BeanDrawerConfig?)
    fun onDispatchCancelled()
}
