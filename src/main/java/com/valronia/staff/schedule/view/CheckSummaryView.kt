/*
 * Inflates the schedule_layout_query_check_item layout into itself as soon as it is built;
 * setNameAndValue then writes a name and a value into its two text views and skips either view if
 * it is not found.
 */
package com.valronia.staff.schedule.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.staff.schedule.R
import kotlinx.android.synthetic.main.schedule_layout_query_check_item.view.*

/**
 * 名称-数值汇总项
 */
class CheckSummaryView(context: Context) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.schedule_layout_query_check_item, this, true)
    }

    fun setNameAndValue(name: String, value: String) {
        tv_name?.text = name
        tv_value?.text = value
    }


}
