/*
 * The presenter pulls the order id and construction type from the screen and pushes the loaded
 * detail back through this contract.
 */
package com.valronia.staff.maintenance.detail

import com.valronia.base.mvp.MvpView
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail

interface MaintenanceDetailView : MvpView{
    fun showDetail(data: BeanMaintenanceDetail?)
    fun getOrderId(): String?
    fun getConstructionType(): Int?
}
