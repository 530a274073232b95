/*
 * Screen contract for the maintenance list. The presenter reads its filter values on each page
 * load and calls back to refresh the list or show drawer configuration.
 */
package com.valronia.staff.maintenance.list

import com.valronia.recycler.PagingView
import com.valronia.staff.maintenance.bean.BeanDrawerConfig
import com.valronia.staff.maintenance.bean.BeanMaintenanceList

interface MaintenanceListView : PagingView<BeanMaintenanceList> {

    fun getListType() : String?

    fun getStatus() : Int

    fun getSearchStr() : String?

    fun getTypeStr() : String?

    fun getStatusStr() : String?

    fun refreshList()

    fun showDrawerConfig(drawerConfig: BeanDrawerConfig?)
}
