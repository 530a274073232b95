/*
 * Compound view that inflates a device-details layout into itself and fills its text fields from a
 * BeanDeviceDetails. The license and VIN rows start hidden and become visible only when setContent
 * sees deviceStatus 1. setContent writes every field on each call, so passing null clears all the
 * texts and hides both rows.
 */
package com.valronia.staff.assets.device.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.BeanDeviceDetails

class DeviceInfoItem(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.assets_item_device_details, this, true)
        // The license and VIN rows stay hidden until setContent receives a bean with deviceStatus
        // 1.
        setViewShow(0)
    }

    /**
     * Only 0 hides the two rows and any other value shows them; setContent passes only 0 or 1.
     */
    private fun setViewShow(deviceStatus: Int) {
        if (deviceStatus == 0) {
            findViewById<RelativeLayout>(R.id.rl_license)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_vin)?.visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_license)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_vin)?.visibility = View.VISIBLE
        }
    }


    fun setContent(details: BeanDeviceDetails?) {
        findViewById<TextView>(R.id.tv_number)?.text = details?.deviceNo
        findViewById<TextView>(R.id.tv_sim)?.text = details?.simNo
        findViewById<TextView>(R.id.tv_status)?.text = details?.deviceStatusName

        // A null bean makes this comparison false, and so does any status other than 1; for
        // example, deviceStatus 2 hides the license and VIN rows.
        if (details?.deviceStatus == 1) {
            setViewShow(1)
        } else {
            setViewShow(0)
        }

        findViewById<TextView>(R.id.tv_license)?.text = details?.vehicleLicense
        findViewById<TextView>(R.id.tv_vin)?.text = details?.vehicleVin
        findViewById<TextView>(R.id.tv_type)?.text = details?.deviceTypeName
        findViewById<TextView>(R.id.tv_vendor)?.text = details?.manfactName
        findViewById<TextView>(R.id.tv_model)?.text = details?.modelName
        findViewById<TextView>(R.id.tv_section)?.text = details?.operateBussName
        findViewById<TextView>(R.id.tv_new_time)?.text = details?.updateTime
        findViewById<TextView>(R.id.tv_new_address)?.text = details?.address
    }
}
