/*
 * Builds a row of a left icon, a text and a right icon by inflating a fixed layout into this
 * LinearLayout and then applying optional XML attributes. Drawables and text replace the layout's
 * values only when present, while text color is always written, falling back to a fixed color.
 * Sizes and margins treat 0 as unset. Afterwards only the right icon can change, through
 * setRightImage. With a null context nothing is inflated, and every call on the absent children
 * does nothing.
 */
package com.valronia.core.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.R

class OrderInfoItemClickableView constructor(
    context: Context?,
    attrs: AttributeSet?
): LinearLayout(context, attrs) {

    private var leftImage: ImageView? = null

    private var rightImage: ImageView? = null

    private var textView: TextView? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        val layoutInService = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        layoutInService?.inflate(R.layout.layout_order_info_item_clickable, this)

        leftImage = findViewById(R.id.iv_item_clickable_left)
        rightImage = findViewById(R.id.iv_item_clickable_right)
        textView = findViewById(R.id.tv_item_clickable_text)

        if (context != null && attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemClickableView)
            //解析左侧ImageView
            val leftResImage = typedArray.getDrawable(R.styleable.ItemClickableView_icvLeftImage)
            // An unset drawable attribute yields null, which keeps the layout's image.
            if (leftResImage != null) leftImage?.setImageDrawable(leftResImage)

            val text = typedArray.getString(R.styleable.ItemClickableView_icvText)
            // A missing text attribute keeps the layout's text instead of clearing it.
            if (text != null) textView?.text = text
            val rightResImage = typedArray.getDrawable(R.styleable.ItemClickableView_icvRightImage)
            if (rightResImage != null) rightImage?.setImageDrawable(rightResImage)

            val textColor = typedArray.getColor(R.styleable.ItemClickableView_icvTextColor, Color.parseColor("#FF1B1B1B"))
            val textSize = typedArray.getDimensionPixelOffset(R.styleable.ItemClickableView_icvTextSize, 0)
            val textMargin = typedArray.getDimensionPixelOffset(R.styleable.ItemClickableView_icvTextMargin, 0)
            val textViewLayoutParam = textView?.layoutParams
            // A margin of e.g. 12 px is set on both the left and right of the text, and only when
            // the params support margins.
            if (textViewLayoutParam is ViewGroup.MarginLayoutParams && textMargin > 0) {
                textViewLayoutParam.leftMargin = textMargin
                textViewLayoutParam.rightMargin = textMargin
                textView?.layoutParams = textViewLayoutParam
            }
            if (textSize > 0) {
                // The offset is already in pixels, so it is set in px units to avoid a second
                // scaling.
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }
            textView?.setTextColor(textColor)

            val leftImageSize = typedArray.getDimensionPixelOffset(R.styleable.ItemClickableView_icvLeftImageSize, 0)
            val leftLayoutParameter = leftImage?.layoutParams
            // One size sets both width and height, so the icon is square: 24dp at density 3 gives
            // 72 by 72 px.
            if (leftLayoutParameter != null && leftImageSize > 0) {
                leftLayoutParameter.width = leftImageSize
                leftLayoutParameter.height = leftImageSize
                leftImage?.layoutParams = leftLayoutParameter
            }

            val rightImageSize = typedArray.getDimensionPixelOffset(R.styleable.ItemClickableView_icvRightImageSize, 0)
            val rightLayoutParams = rightImage?.layoutParams
            if (rightLayoutParams != null && rightImageSize > 0) {
                rightLayoutParams.width = rightImageSize
                rightLayoutParams.height = rightImageSize
                rightImage?.layoutParams = rightLayoutParams
            }

            typedArray.recycle()
        }
    }

    /**
     * Replaces whatever right icon the layout or attributes set. It has no effect if nothing was
     * inflated.
     */
    fun setRightImage(resId: Int) {
        rightImage?.setImageResource(resId)
    }

}
