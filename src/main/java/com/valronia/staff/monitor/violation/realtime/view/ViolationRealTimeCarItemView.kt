/*
 * A single car row that inflates its own layout into itself. It offers setters for the name text
 * and for the bottom divider's visibility, and looks each child up by id on every call.
 */
package com.valronia.staff.monitor.violation.realtime.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.monitor.R

/**
 * 实时违章的车辆信息
 */
class ViolationRealTimeCarItemView(context: Context) : LinearLayout(context) {

    init {
        initView(context, null)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_violation_realtime_car_item, this, true)
    }

    fun showBottomLine() {
        findViewById<View>(R.id.v_bottom_line)?.visibility = View.VISIBLE
    }

    fun hideBottomLine() {
        // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same
        // height as the others.
        findViewById<View>(R.id.v_bottom_line)?.visibility = View.INVISIBLE
    }

    /**
     * 设置内容
     */
    fun setContent(content: String?) {
        // A null content leaves the TextView empty.
        findViewById<TextView>(R.id.tv_name)?.text = content
    }
}
