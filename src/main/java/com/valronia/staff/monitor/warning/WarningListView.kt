/*
 * Contract for a paged list of IBeanWarning items: callers report handled or revoked rows by
 * position, read the current tab, index and keyword, and open a row's action menu.
 */
package com.valronia.staff.monitor.warning

import com.valronia.recycler.PagingView
import com.valronia.staff.monitor.bean.BeanListMenuButton
import com.valronia.staff.monitor.bean.warning.IBeanWarning

/**
 * 预警列表 View 接口
 */
interface WarningListView : PagingView<IBeanWarning> {
    fun onWarningHandled(position: Int)
    fun getCurrentIndex(): Int
    fun onWarningRevoked(position: Int)
    fun getCurrentTitle(): WarningTab
    fun getKeyword(): String
    fun showMenu(menus: ArrayList<BeanListMenuButton>?, position: Int, warningId: Int, vehicleLicense: String)
}
