package com.valronia.staff.query.check

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.StaffResourceIds

class CheckItemView(context: Context) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(StaffResourceIds.LayoutIds.query_check_item, this, true)
    }

    /**
     * Both arguments are non-null Strings, so a null reaching this call from a Java getter throws.
     */
    fun bind(n: String, v: String) {
        findViewById<TextView>(StaffResourceIds.ViewIds.tv_name)?.text = n
        findViewById<TextView>(StaffResourceIds.ViewIds.tv_value)?.text = v
    }
}
