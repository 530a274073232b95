/*
 * Inflates the header for the prepare flow and offers setters for the assignment id, the license
 * and the car name. Each setter uses ?. on the lookup, so if the layout lacks that view id the
 * update is skipped without throwing.
 */
package com.valronia.staff.check

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.R

class OrderCheckTopInfo4Prepare(mContext: Context, attrs: AttributeSet?) : LinearLayout(mContext, attrs) {

    init {
        LayoutInflater.from(mContext).inflate(R.layout.order_check_top_info_for_prepare,
                this, true)
    }

    fun setAssignId(assignId: String?) {
        findViewById<TextView>(R.id.assign_id)?.text = assignId
    }

    fun setCarLicense(carLicense: String?) {
        findViewById<TextView>(R.id.car_license)?.text = carLicense

    }

    fun setCarName(carName: String?) {
        findViewById<TextView>(R.id.car_name)?.text = carName
    }
}
