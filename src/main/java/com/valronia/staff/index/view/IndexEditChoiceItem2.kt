/*
 * Tail row view that inflates index_create_bottom_item into itself and shows a single text value
 * in its tv_name field, set through setValue.
 */
package com.valronia.staff.index.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.index.R

/**
 * 尾部item
 */
class IndexEditChoiceItem2 (
        context: Context?
): LinearLayout(context){

    init {
        initView(context, null)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(
                R.layout.index_create_bottom_item,
                this,
                true
        )
    }

    fun setValue(value: String?) {
        // Null and empty input both end up as an empty label, so the row never keeps text from a
        // previous value.
        if (TextUtils.isEmpty(value)) {
            findViewById<TextView>(R.id.tv_name)?.text = ""
        } else {
            findViewById<TextView>(R.id.tv_name)?.text = value
        }
    }
}
