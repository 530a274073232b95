/*
 * Lists name and value rows under a title inside an inflated summary layout. Each of the three add
 * methods takes a different bean list and maps each entry to a CheckItemView with its own pair of
 * fields. It then appends that row to the content container at full width and wrapped height. The
 * three methods differ only in the title string and in which fields fill the rows.
 */
package com.valronia.staff.query.check

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.bean.BasicInfo
import com.valronia.common.bean.CheckedInfo
import com.valronia.common.bean.OutwardInfo
import com.valronia.staff.R

class CheckInfoSummary(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.query_check_summary, this, true)
    }

    fun addBasicInfos(infos: List<BasicInfo>?) {
        // The divider becomes visible even when the list is null or empty, in which case the title
        // and content are left as they are.
        this.findViewById<View>(R.id.line).visibility = View.VISIBLE
        if (infos != null && infos.isNotEmpty()) {
            findViewById<TextView>(R.id.title).text = context.getText(
                R.string.order_query_basic_info
            )
            for (basicInfo in infos) {
                val checkItem = CheckItemView(context)
                checkItem.bind(basicInfo.basicKey, basicInfo.basicValue)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Rows are appended after any already in content, so a second call with two
                // entries leaves the earlier rows plus two more.
                findViewById<LinearLayout>(R.id.content)?.addView(
                    checkItem, layoutParams
                )
            }
        }
    }

    fun addCheckedInfos(infos: List<CheckedInfo>?) {
        this.findViewById<View>(R.id.line).visibility = View.VISIBLE
        if (infos != null && infos.isNotEmpty()) {
            findViewById<TextView>(R.id.title).text =
                context.getText(R.string.order_query_checked_info)
            for (checkedInfo in infos) {
                val checkItem = CheckItemView(context)
                // Checked items fill the row with itemName as the label and itemValue as the
                // value.
                checkItem.bind(checkedInfo.itemName, checkedInfo.itemValue)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                findViewById<LinearLayout>(R.id.content)?.addView(
                    checkItem, layoutParams
                )
            }
        }
    }

    fun addOutwardInfos(infos: List<OutwardInfo>?) {
        this.findViewById<View>(R.id.line).visibility = View.VISIBLE
        if (infos != null && infos.isNotEmpty()) {
            findViewById<TextView>(R.id.title).text =
                context.getText(R.string.order_query_out_info)
            for (outwardInfo in infos) {
                val checkItem = CheckItemView(context)
                // Outward rows pair the problem name with its description.
                checkItem.bind(outwardInfo.problemName, outwardInfo.problemDesc)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                findViewById<LinearLayout>(R.id.content)?.addView(
                    checkItem, layoutParams
                )
            }
        }
    }
}
