/*
 * Builds one filter tab with a name and an optional count badge, both in an inflated layout and
 * looked up by id on each call. setCount hides the badge for zero or less. Otherwise it picks the
 * badge text and padding, then after layout shifts the badge by a margin taken from its measured
 * width. Selection is shown by turning fake bold on or off in the name's paint.
 */
package com.valronia.staff.approval.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.approval.R

/**
 * 筛选菜单项
 *
 */
class ApprovalListTabView(context: Context) : FrameLayout(context) {

    init {
        initView(context, null)
    }


    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.approval_list_tab_text, this, true)
        // Turned off so a badge pushed past the right edge by a negative margin still draws.
        clipToPadding = false
        clipChildren = false
    }

    fun setName(name: String?) {
        findViewById<TextView>(R.id.tv_name)?.text = name
    }

    fun setCount(count: Int) {
        if (count <= 0) {
            findViewById<TextView>(R.id.tv_count)?.visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.tv_count)?.visibility = View.VISIBLE
        // Digit count of the raw value, so 7 gives 1 and 150 gives 3; it picks the padding even
        // when the text is replaced.
        val itemTextSize = count.toString().length
        if (count > 99) {
            findViewById<TextView>(R.id.tv_count)?.text = AppContextHolder.getString(R.string.approval_tab_item_count_more_than_99)
        } else {
            findViewById<TextView>(R.id.tv_count)?.text = "${count}"

        }
        if (itemTextSize == 1) {
            findViewById<TextView>(R.id.tv_count)?.setPadding(0, 0, 0, DensityUtils.dpToPx(0.7f))
        } else {
            findViewById<TextView>(R.id.tv_count)?.setPadding(DensityUtils.dpToPx(2f), 0, DensityUtils.dpToPx(2f), DensityUtils.dpToPx(0.7f))

        }
        // Posted so the badge has been measured first; the right margin is 6dp in pixels minus the
        // badge width, and it turns negative once the badge is wider.
        post {
            val width = findViewById<TextView>(R.id.tv_count)?.measuredWidth ?: 0
            if (width > 0) {
                val layoutParam = findViewById<TextView>(R.id.tv_count)?.layoutParams as LayoutParams
                layoutParam.setMargins(0, 0, DensityUtils.dpToPx(6f) - width, 0)
                findViewById<TextView>(R.id.tv_count)?.layoutParams = layoutParam
            }
        }
    }

    fun setSelectStatus(selected: Boolean) {
        // Fake bold changes only the paint, so a redraw is requested afterwards.
        findViewById<TextView>(R.id.tv_name)?.paint?.isFakeBoldText = selected
        findViewById<TextView>(R.id.tv_name)?.postInvalidate()
    }

    fun setNameBold(bold: Boolean) {
        findViewById<TextView>(R.id.tv_name)?.paint?.isFakeBoldText = bold
        findViewById<TextView>(R.id.tv_name)?.postInvalidate()
    }

}
