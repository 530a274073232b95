/*
 * Caps a ScrollView's height. An optional XML dimension sets the limit at construction, and each
 * measure pass shrinks the parent's height offer to that limit before normal ScrollView measuring
 * runs.
 */
package com.valronia.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.valronia.core.R

class MaxHeightScrollView constructor(
    context: Context?,
    attributeSet: AttributeSet?
): ScrollView(context, attributeSet) {

    /**
     * A value of 0 or less means no cap.
     */
    private var maxHeight: Float = 0f

    init {
        readAttributes(context, attributeSet)
    }

    private fun readAttributes(context: Context?, attributeSet: AttributeSet?) {
        if (context != null && attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightScrollView)
            maxHeight = typedArray.getDimension(R.styleable.MaxHeightScrollView_mhsvMaxHeight, maxHeight)
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = View.MeasureSpec.getMode(heightMeasureSpec)
        val measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec).toFloat()
        // E.g. an AT_MOST 800 px offer with a 300 px cap becomes AT_MOST 300. The mode is kept and
        // the cap is truncated to whole pixels.
        if (measuredHeight > maxHeight && maxHeight > 0) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight.toInt(), mode))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
