/*
 * Header strip inflated from order_query_check_top_info; its setters write the car license and car
 * type text, and a null value clears the text view.
 */
package com.valronia.staff.query.check

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.R

class TopInfoArea(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.order_query_check_top_info, this, true)
    }

    fun setCarType(carType: String?) {
        findViewById<TextView>(R.id.car_type)?.text = carType
    }

    fun setCarLicense(carLicense: String?) {
        findViewById<TextView>(R.id.car_license)?.text = carLicense
    }
}
