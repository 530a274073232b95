/*
 * A text view used as a row label that can show a red star drawable on its left. Form rows switch
 * the star on or off through setFlowerFlag.
 */
package com.valronia.staff.index.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.valronia.staff.index.R
import com.valronia.core.utils.display.DensityUtils

/**
 * 标签
 */
class IndexCreateLeftFlowerLabel @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var showFlower = true

    init {
        initLabel(context, attrs)
    }

    private fun initLabel(context: Context, attrs: AttributeSet?) {

    }

    /**
     * Only an explicit true shows the star. Null or false removes all compound drawables,
     * including any set in XML.
     */
    fun setFlowerFlag(display: Boolean?) {
        if (display == true) {
            val flower = context.resources.getDrawable(R.drawable.common_image_getter_red_star)
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // intrinsic size first.
            flower.setBounds(0, 0, flower.intrinsicWidth, flower.intrinsicHeight)
            setCompoundDrawables(flower, null, null, null)
            // A 5dp gap is converted to pixels and truncated to an Int.
            compoundDrawablePadding = DensityUtils.dpToPx(5f).toInt()
        } else {
            setCompoundDrawables(null, null, null, null)
        }
    }
}
