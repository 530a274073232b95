/*
 * The presenter uses this contract to hand fetched device details, possibly null, to the screen.
 */
package com.valronia.staff.assets.device.details

import com.valronia.base.mvp.MvpView
import com.valronia.staff.assets.bean.BeanDeviceDetails

interface DeviceDetailsView : MvpView {
    fun showDetails(details: BeanDeviceDetails?);
}
