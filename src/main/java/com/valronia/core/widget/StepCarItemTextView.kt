/*
 * A compound LinearLayout that inflates a name/value pair of TextViews and styles both from XML
 * attributes. Each side reads its text, colour, pixel text size and margin in turn. A size or
 * margin of 0, or one that is missing, keeps whatever the inflated layout defines. After
 * construction, only the value text can be changed, through setRightText.
 */
package com.valronia.core.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.valronia.core.R

import kotlinx.android.synthetic.main.layout_step_car_item_textview.view.*

/**
 * 条目文本视图，左侧名称，右侧值
 */
class StepCarItemTextView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        // Inflation must come first because the synthetic tv_info_item_* lookups resolve children
        // of this view; attaching to root adds them directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_step_car_item_textview, this, true)
        applyAttributes(context, attrs)
    }

    /**
     * 应用属性
     */
    private fun applyAttributes(context: Context?, attrs: AttributeSet?) {
        // init attrs
        if (context != null && attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemTextView)
            // 左侧文本属性
            val leftText = typedArray.getString(R.styleable.ItemTextView_itvLeftText) ?: ""
            tv_info_item_name?.text = leftText
            val leftTextColor = typedArray.getColor(R.styleable.ItemTextView_itvLeftTextColor, Color.parseColor("#FF1B1B1B"))
            // getDimensionPixelOffset truncates to whole pixels, and the 0 default means "not set"
            // in the checks below.
            val leftTextSize = typedArray.getDimensionPixelOffset(R.styleable.ItemTextView_itvLeftTextSize, 0)
            val leftTextMargin = typedArray.getDimensionPixelOffset(R.styleable.ItemTextView_itvLeftTextMargin, 0)
            val layoutParams = tv_info_item_name?.layoutParams
            // One margin value is applied to both sides; for example, 8px gives 8 on the left and
            // 8 on the right.
            if (layoutParams is MarginLayoutParams && leftTextMargin > 0) {
                layoutParams.leftMargin = leftTextMargin
                layoutParams.rightMargin = leftTextMargin
                // Setting layoutParams again requests a new layout, so the changed margins take
                // effect.
                tv_info_item_name?.layoutParams = layoutParams
            }
            if (leftTextSize > 0) {
                // The pixel value is passed to the TextView size setter in pixel units.
                tv_info_item_name?.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize.toFloat())
            }
            tv_info_item_name?.setTextColor(leftTextColor)
            // 右侧文本属性
            val rightText = typedArray.getString(R.styleable.ItemTextView_itvRightText) ?: ""
            // The value side follows the same steps as the name side, with a grey default colour.
            tv_info_item_value?.text = rightText
            val rightTextColor = typedArray.getColor(R.styleable.ItemTextView_itvRightTextColor, Color.parseColor("#ff969696"))
            val rightTextSize = typedArray.getDimensionPixelOffset(R.styleable.ItemTextView_itvRightTextSize, 0)
            val rightTextMargin = typedArray.getDimensionPixelOffset(R.styleable.ItemTextView_itvRightTextMargin, 0)
            val rightLayoutParams = tv_info_item_value?.layoutParams
            if (rightLayoutParams is MarginLayoutParams && rightTextMargin > 0) {
                rightLayoutParams.leftMargin = rightTextMargin
                rightLayoutParams.rightMargin = rightTextMargin
                tv_info_item_value?.layoutParams = rightLayoutParams
            }
            if (rightTextSize > 0) {
                tv_info_item_value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize.toFloat())
            }
            tv_info_item_value?.setTextColor(rightTextColor)

            // Recycled only after every attribute has been read, since the TypedArray must not be
            // used afterwards.
            typedArray.recycle()
        }
    }

    // A null text leaves the value TextView empty.
    fun setRightText(text: String?) {
        tv_info_item_value?.text = text
    }
}
