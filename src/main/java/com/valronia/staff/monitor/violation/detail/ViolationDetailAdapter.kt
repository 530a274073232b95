/*
 * Renders each ViolationItem as one row of monitor_item_violation_detail, filling a title and a
 * content TextView; a null item or content shows as empty text.
 */
package com.valronia.staff.monitor.violation.detail

import android.view.View
import android.widget.TextView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.monitor.R

class ViolationDetailAdapter(list: ArrayList<ViolationItem>) : VerticalListLayout.Adapter<ViolationItem>(list) {

    override fun getLayoutId() = R.layout.monitor_item_violation_detail

    override fun bindView(position: Int, itemView: View?, item: ViolationItem?) {
        val titleView = itemView?.findViewById<TextView>(R.id.tv_violation_title)
        val contentView = itemView?.findViewById<TextView>(R.id.tv_violation_content)
        titleView?.text = item?.title ?: ""
        contentView?.text = item?.content ?: ""
    }
}
