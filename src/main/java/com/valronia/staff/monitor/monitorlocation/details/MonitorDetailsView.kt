/*
 * Contract the details screen implements so its presenter can return device lists, messages and
 * follow or unfollow results.
 */
package com.valronia.staff.monitor.monitorlocation.details

import com.valronia.base.mvp.MvpView
import com.valronia.staff.monitor.bean.BeanDevice
import com.valronia.staff.monitor.bean.BeanMonitorList

interface MonitorDetailsView : MvpView {
    fun showDevices(data: ArrayList<BeanDevice>?)
    fun showMessage(msg: String?)
    fun onVehicleFollowed(car: BeanMonitorList?)
    fun onVehicleUnfollowed(car: BeanMonitorList?)
}
