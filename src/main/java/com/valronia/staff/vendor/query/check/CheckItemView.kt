/*
 * A row inflated from vendor_query_check_item whose setItem writes a name and a value into its two
 * text views.
 */
package com.valronia.staff.vendor.query.check

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.vendor.R

class CheckItemView : LinearLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.vendor_query_check_item, this, true)
    }

    fun setItem(n : String, v : String){
        findViewById<TextView>(R.id.tv_name)?.text = n
        findViewById<TextView>(R.id.tv_value)?.text = v
    }
}
