/*
 * Builds a two-column row of a label and a value. The constructor inflates a fixed layout into
 * this LinearLayout, looks up its left and right TextViews, then applies optional XML attributes
 * for text, color, size and side margins to each. After construction only the right text can
 * change, through setRightText. With a null context nothing is inflated, both fields stay null and
 * every later call on them does nothing.
 */
package com.valronia.core.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.R

class ItemTextView constructor(
    context: Context?,
    attrs: AttributeSet?
): LinearLayout(context, attrs) {

    private var leftTextView: TextView? = null

    private var rightTextView: TextView? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        val layoutInService = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        layoutInService?.inflate(R.layout.layout_item_textview, this)

        leftTextView = findViewById(R.id.tv_info_item_name)
        rightTextView = findViewById(R.id.tv_info_item_value)

        // Without attributes the layout's own styling is kept. With them, text and color are
        // always written, falling back to an empty string and a fixed color when an attribute is
        // missing.
        if (context != null && attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemTextView)
            val leftText = typedArray.getString(R.styleable.ItemTextView_itvLeftText) ?: ""
            leftTextView?.text = leftText
            val leftTextColor = typedArray.getColor(R.styleable.ItemTextView_itvLeftTextColor, Color.parseColor("#FF1B1B1B"))
            // Size and margin use 0 as unset, so a zero value leaves the layout's own value in
            // place.
            val leftTextSize = typedArray.getDimensionPixelOffset(R.styleable.ItemTextView_itvLeftTextSize, 0)
            val leftTextMargin = typedArray.getDimensionPixelOffset(R.styleable.ItemTextView_itvLeftTextMargin, 0)
            val leftTextLayoutParam = leftTextView?.layoutParams
            // The margin goes on both sides, e.g. 8 px gives 8 left and 8 right, and is applied
            // only when the params support margins.
            if (leftTextLayoutParam is ViewGroup.MarginLayoutParams && leftTextMargin > 0) {
                leftTextLayoutParam.leftMargin = leftTextMargin
                leftTextLayoutParam.rightMargin = leftTextMargin
                leftTextView?.layoutParams = leftTextLayoutParam
            }
            if (leftTextSize > 0) {
                // getDimensionPixelOffset has already converted to pixels (e.g. 14sp at scale 2
                // gives 28), so the size is set in raw pixels to avoid scaling twice.
                leftTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize.toFloat())
            }
            leftTextView?.setTextColor(leftTextColor)

            // The right column follows the same defaults and the same 0-means-unset rules as the
            // left.
            val rightTextValue = typedArray.getString(R.styleable.ItemTextView_itvRightText) ?: ""
            rightTextView?.text = rightTextValue
            val rightTextColor = typedArray.getColor(R.styleable.ItemTextView_itvRightTextColor, Color.parseColor("#FF1B1B1B"))
            val rightTextSize = typedArray.getDimensionPixelOffset(R.styleable.ItemTextView_itvRightTextSize, 0)
            val rightTextMargin = typedArray.getDimensionPixelOffset(R.styleable.ItemTextView_itvRightTextMargin, 0)
            val rightTextLayoutParam = rightTextView?.layoutParams
            if (rightTextLayoutParam is ViewGroup.MarginLayoutParams && rightTextMargin > 0) {
                rightTextLayoutParam.leftMargin = rightTextMargin
                rightTextLayoutParam.rightMargin = rightTextMargin
                rightTextView?.layoutParams = rightTextLayoutParam
            }
            if (rightTextSize > 0) {
                rightTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize.toFloat())
            }
            rightTextView?.setTextColor(rightTextColor)

            typedArray.recycle()
        }
    }

    fun setRightText(text: String?) {
        rightTextView?.text = text
    }

}
