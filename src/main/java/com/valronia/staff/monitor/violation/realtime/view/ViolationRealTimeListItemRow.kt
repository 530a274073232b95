/*
 * A labelled row whose title comes once from the row_title XML attribute when it is inflated. Its
 * content text is set later through setContent.
 */
package com.valronia.staff.monitor.violation.realtime.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.monitor.R

/**
 * 实时违章列表的行定义
 */
class ViolationRealTimeListItemRow(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_violation_realtime_list_item_row, this, true)
        // Attributes are read after inflation so tv_title already exists, and the TypedArray is
        // recycled once the title is copied.
        val typedArray = resources.obtainAttributes(attrs, R.styleable.ViolationRealTimeListItemRow)
        val title = typedArray.getString(R.styleable.ViolationRealTimeListItemRow_row_title)
        findViewById<TextView>(R.id.tv_title)?.text = title
        typedArray.recycle()
    }

    fun setContent(content: String?) {
        // Only the content text changes after construction; the title stays as read from XML.
        findViewById<TextView>(R.id.tv_content)?.text = content
    }

}
