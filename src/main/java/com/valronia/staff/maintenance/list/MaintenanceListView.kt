package com.valronia.staff.maintenance.list

import com.valronia.recycler.PagingView
import com.valronia.staff.maintenance.bean.BeanDrawerConfig
import com.valronia.staff.maintenance.bean.BeanMaintenanceList

interface MaintenanceListView : PagingView<BeanMaintenanceList> {

    fun getKeyword() : String?

    fun getStatus() : Int

    fun getBeginDate() : String?

    fun getEndDate() : String?

    fun getVehicleNo() : String?

    fun refreshList()

    /**
     * May receive null: loadDrawerConfig forwards the success data without checking it.
     */
    fun showDrawerConfig(drawerConfig: BeanDrawerConfig?)
}
