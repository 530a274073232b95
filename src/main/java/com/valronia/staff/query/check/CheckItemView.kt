/*
 * One row of a check summary: it inflates query_check_item into itself, and bind writes a label
 * and a value into its two text views.
 */
package com.valronia.staff.query.check

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.R

class CheckItemView(context: Context) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.query_check_item, this, true)
    }

    fun bind(n: String, v: String) {
        findViewById<TextView>(R.id.tv_name)?.text = n
        findViewById<TextView>(R.id.tv_value)?.text = v
    }
}
