/*
 * Custom LinearLayout that inflates its own layout and exposes two setters that write the car
 * model and plate into its TextViews.
 */
package com.valronia.staff.vendor.query.check

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.vendor.R

/**
 * 车型，车牌号
 */
class TopInfoArea(context: Context?, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(R.layout.vendor_order_query_check_top_info, this, true)
    }

    fun setCarType(type: String?) {
        // A null type clears the text, and a missing TextView makes the call do nothing.
        findViewById<TextView>(R.id.car_type)?.text = type
    }

    fun setCarLicense(license: String?) {
        findViewById<TextView>(R.id.car_license)?.text = license
    }
}
