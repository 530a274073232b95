/*
 * Builds a titled block that lists name-value rows for basic, checked or outward information. The
 * constructor inflates the summary layout into this LinearLayout. Each show method reveals the
 * divider, sets the title and appends one CheckSummaryView per item to the content container. The
 * three methods differ only in their title string and in which item fields become the row's name
 * and value.
 */
package com.valronia.staff.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.bean.BasicInfo
import com.valronia.common.bean.CheckedInfo
import com.valronia.common.bean.OutwardInfo
import com.valronia.staff.schedule.R

class CheckInfoSummary @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    init {
        LayoutInflater
                .from(context)
                .inflate(R.layout.schedule_layout_query_check_summary, this, true)
    }

    fun showBasicInfo(items: MutableList<BasicInfo>?) {
        // The divider is made visible before the empty check. A null or empty list therefore still
        // shows it, while the title and rows stay untouched.
        findViewById<View>(R.id.line).visibility = View.VISIBLE
        if (items.isNullOrEmpty()) return
        findViewById<TextView>(R.id.title).text = context.getText(R.string.schedule_basic_info)
        for (info in items) {
            val summaryView = CheckSummaryView(context)
            summaryView.setNameAndValue(info.basicKey, info.basicValue)
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // Rows are only appended and nothing here removes earlier ones, so calling any show
            // method twice doubles the list. If the content container is missing, the row is
            // dropped silently.
            findViewById<LinearLayout>(R.id.content)?.addView(summaryView, params)
        }
    }

    fun showCheckedInfo(items: List<CheckedInfo>?) {
        findViewById<View>(R.id.line).visibility = View.VISIBLE
        if (items.isNullOrEmpty()) return
        findViewById<TextView>(R.id.title).text = context.getText(R.string.schedule_checked_info)
        for (info in items) {
            val summaryView = CheckSummaryView(context)
            summaryView.setNameAndValue(info.itemName, info.itemValue)
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<LinearLayout>(R.id.content)?.addView(summaryView, params)
        }
    }

    fun showOutwardInfo(items: List<OutwardInfo>?) {
        findViewById<View>(R.id.line).visibility = View.VISIBLE
        if (items.isNullOrEmpty()) return
        findViewById<TextView>(R.id.title).text = context.getText(R.string.schedule_out_info)
        for (info in items) {
            val summaryView = CheckSummaryView(context)
            summaryView.setNameAndValue(info.problemName, info.problemDesc)
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<LinearLayout>(R.id.content)?.addView(summaryView, params)
        }
    }
}
