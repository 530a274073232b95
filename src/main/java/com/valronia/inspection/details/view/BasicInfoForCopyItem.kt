/*
 * A label and value row with a copy icon that shows only while the value is non-empty. It inflates
 * its own layout into itself and takes its starting label from XML attributes. The hosting screen
 * writes and reads rightText and attaches its click handler to the inner ll_click layout, which
 * mLlClick also exposes.
 */
package com.valronia.inspection.details.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.inspection.R

/**
 * 带有复制按钮的基础信息Item 左text + 右text + 复制icon
 */
class BasicInfoForCopyItem(context: Context?, var attrs: AttributeSet?) : LinearLayout(context, attrs) {


    private var rootView: View? = null
    private var leftTextView: TextView? = null
    private var rightTextView: TextView? = null
    private var copyIcon: ImageView? = null
    var mLlClick: LinearLayout? = null

    init {
        // Inflating with attachToRoot set to true makes the row's children children of this
        // layout, which lets the findViewById calls below find them.
        rootView = LayoutInflater.from(context).inflate(R.layout.inspection_item_carcard_for_copy, this, true)
        leftTextView = findViewById(R.id.tv_left)
        rightTextView = findViewById(R.id.tv_right)
        copyIcon = findViewById(R.id.iv_copy)
        mLlClick = findViewById(R.id.ll_click)
        // The icon starts hidden, so a row built without attributes shows no icon.
        copyIcon?.visibility = View.GONE

        if (attrs != null && context != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.ItemForCopy)
            val leftText = array.getString(R.styleable.ItemForCopy_tvLeftText) ?: ""
            leftTextView?.text = leftText
            val rightText = array.getString(R.styleable.ItemForCopy_tvRightText) ?: ""
            updateCopyIconVisibility(rightText)
            // The styled attribute array has to be recycled once its values are read.
            array.recycle()
        }
    }

    private fun updateCopyIconVisibility(text: String) {
        // An empty string hides the icon, and any other text shows it.
        if (TextUtils.isEmpty(text)) {
            copyIcon?.visibility = View.GONE
        } else {
            copyIcon?.visibility = View.VISIBLE
        }
    }

    var rightText: String
        get() {
            return rightTextView?.text.toString()
        }
        set(value) {
            // Setting the value also updates the icon, so assigning "" hides it and assigning
            // "ABC" shows it.
            rightTextView?.text = value
            updateCopyIconVisibility(value)
        }

    val leftText: String
        get() {
            return leftTextView?.text.toString()
        }


}
