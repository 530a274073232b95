/*
 * Shows one device's details: onCreated reads a device id from the intent and closes the screen at
 * once if it is missing, otherwise asks the presenter to load it. The presenter later calls
 * showDetails, which hands the result to the DeviceInfoItem widget.
 */
package com.valronia.staff.assets.device.details

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.BeanDeviceDetails
import com.valronia.staff.assets.device.details.view.DeviceInfoItem

@Route(path = "/device/details")
class DeviceDetailsActivity : MvpActivity<DeviceDetailsPresenter>(), DeviceDetailsView {

    companion object;

    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.assets_activity_device_details)
        // A null intent and an absent extra both come out as 0, so the check below catches both.
        val deviceId = intent?.getIntExtra("device_id", 0) ?: 0
        if (deviceId == 0) {
            finish()
            return
        }
        findViewById<TopView>(R.id.top_view_device_details_tab)?.setLeftImageClickListener {
            closePage()
        }
        presenter?.loadDetails(deviceId)
    }

    override fun showDetails(details: BeanDeviceDetails?) {
        findViewById<DeviceInfoItem>(R.id.di_info)?.setContent(details)
    }
}
