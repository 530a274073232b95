/*
 * Custom LinearLayout that shows one titled list of key-value rows for an order's check summary.
 * It inflates its own layout once. Each of the three setters reveals the divider, sets the section
 * title and appends one CheckItemView per list entry into the content container. The setters share
 * the same title and content views, so calling two of them on one instance overwrites the title
 * and mixes their rows.
 */
package com.valronia.staff.vendor.query.check

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.bean.BasicInfo
import com.valronia.common.bean.CheckedInfo
import com.valronia.common.bean.OutwardInfo
import com.valronia.staff.vendor.R

/**
 * 订单信息摘要，基本信息，车辆信息
 */
class CheckInfoSummary(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and the
     * findViewById calls below can reach them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.vendor_query_check_summary, this, true)
    }


    /**
     * 设置基本信息
     */
    fun setBasicInfo(basicList: List<BasicInfo>?) {
        // The divider turns visible before the empty check, so a null or empty list still shows it
        // while the title and rows stay untouched.
        findViewById<View>(R.id.line).visibility = View.VISIBLE
        if (basicList.isNullOrEmpty()) {
            return
        }
        findViewById<TextView>(R.id.title).text = context.getText(R.string.vendor_order_query_basic_info)
        // Rows are appended without clearing content, so a call with two items after one with
        // three leaves five rows.
        basicList.forEach {
            val container = CheckItemView(context)
            container.setItem(it.basicKey, it.basicValue)
            // Each row fills the container's width and wraps its own height.
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            findViewById<LinearLayout>(R.id.content)?.addView(container, lp)
        }
    }


    /**
     * 设置车辆检查信息
     */
    fun setCheckedInfo(checkList: List<CheckedInfo>?) {
        findViewById<View>(R.id.line).visibility = View.VISIBLE
        if (checkList.isNullOrEmpty()) {
            return
        }
        findViewById<TextView>(R.id.title).text = context.getText(R.string.vendor_order_query_checked_info)
        checkList.forEach {
            val container = CheckItemView(context)
            // Each row shows itemName as its key and itemValue as its value.
            container.setItem(it.itemName, it.itemValue)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            findViewById<LinearLayout>(R.id.content)?.addView(container, lp)
        }
    }

    /**
     * 设置外观类型
     */
    fun setOutwardInfo(outwardList: List<OutwardInfo>?) {
        findViewById<View>(R.id.line).visibility = View.VISIBLE
        if (outwardList.isNullOrEmpty()) {
            return
        }
        findViewById<TextView>(R.id.title).text = context.getText(R.string.vendor_order_query_out_info)
        outwardList.forEach {
            val container = CheckItemView(context)
            // Outward rows pair problemName with problemDesc.
            container.setItem(it.problemName, it.problemDesc)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            findViewById<LinearLayout>(R.id.content)?.addView(container, lp)
        }
    }
}
