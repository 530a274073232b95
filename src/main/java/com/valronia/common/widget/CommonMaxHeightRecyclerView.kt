/*
 * Keeps a RecyclerView no taller than a limit taken from the max_height attribute of the
 * CommonMaxHeightFrameLayout styleable.
 */
package com.valronia.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.valronia.common.R
import com.valronia.core.utils.display.DensityUtils

class CommonMaxHeightRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var maxHeight: Float = 0f

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonMaxHeightFrameLayout)
        val height = typedArray?.getFloat(R.styleable.CommonMaxHeightFrameLayout_max_height, 158f)
        typedArray?.recycle()
        // The attribute value, or 158 when it is missing, goes through DensityUtils.dpToPx before
        // being stored as a Float.
        maxHeight = DensityUtils.dpToPx(height ?: 158f).toFloat()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Only a height above the cap is replaced; shorter content keeps the height the
        // RecyclerView measured.
        if (measuredHeight > maxHeight) {
            setMeasuredDimension(widthMeasureSpec, maxHeight.toInt())
        }
    }
}
