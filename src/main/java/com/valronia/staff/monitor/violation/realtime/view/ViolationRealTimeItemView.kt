/*
 * Custom list row for one real-time violation record: the constructor inflates a fixed item layout
 * into this LinearLayout, and bindData fills its six labelled rows from a BeanViolationRealTime.
 * Callers create the view once and call bindData for each record they show.
 */
package com.valronia.staff.monitor.violation.realtime.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanViolationRealTime

class ViolationRealTimeItemView(context: Context) : LinearLayout(context) {

    init {
        initView(context, null)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // attachToRoot is true, so the layout's children are added straight to this view and the
        // findViewById lookups in bindData search them.
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_violation_realtime_list_item, this, true)
    }

    fun bindData(data: BeanViolationRealTime?) {
        // A null record changes nothing, so the rows keep whatever a previous bindData call set.
        data?.let {
            findViewById<ViolationRealTimeListItemRow>(R.id.row_rent_type)?.setContent(it.systemCode)
            findViewById<ViolationRealTimeListItemRow>(R.id.row_time)?.setContent(it.violationTime)
            // Points are not shown raw: they pass through a string resource as its format
            // argument.
            findViewById<ViolationRealTimeListItemRow>(R.id.row_point)?.setContent(resources.getString(R.string.monitor_violation_realtime_list_many_point, it.points))
            findViewById<ViolationRealTimeListItemRow>(R.id.row_money)?.setContent(it.fine)
            findViewById<ViolationRealTimeListItemRow>(R.id.row_detail)?.setContent(it.details)
            findViewById<ViolationRealTimeListItemRow>(R.id.row_address)?.setContent(it.violationAddress)
        }
    }
}
