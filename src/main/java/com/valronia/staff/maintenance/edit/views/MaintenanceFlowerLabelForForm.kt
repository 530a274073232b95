/*
 * Draws a black 15sp form label that can show a red star before its text. The star is set from the
 * label_left_flower attribute at creation and can be changed later with setFlowerFlag.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.maintenance.R

class MaintenanceFlowerLabelForForm(context: Context, attrs: AttributeSet?) :
        AppCompatTextView(context, attrs) {

    /**
     * Only initView assigns this field. setFlowerFlag changes the drawable without updating it, so
     * getFlowerFlag returns the value read from XML.
     */
    private var flowerFlag: Boolean = true

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        setCompoundDrawablePadding(DensityUtils.dp2px(0f))
        setTextColor(resources.getColor(R.color.color_black))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        val ta = resources.obtainAttributes(attrs,
                R.styleable.MaintenanceFlowerLabel)
        var leftFlower: Boolean = ta?.getBoolean(
                R.styleable.MaintenanceFlowerLabel_label_left_flower, false)
                ?: false
        flowerFlag = leftFlower
        setFlowerFlag(flowerFlag)
        ta.recycle()
    }

    /**
     * Bounds are set by hand because setCompoundDrawables draws a drawable only if it already has
     * bounds. Showing the star raises the padding from 0 to 1.5dp. Null or false removes every
     * compound drawable.
     */
    fun setFlowerFlag(flag: Boolean?) {
        if (flag == true) {
            val drawable = context.resources
                    .getDrawable(R.drawable.common_image_getter_red_star)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            setCompoundDrawables(drawable, null, null, null)
            setCompoundDrawablePadding(DensityUtils.dp2px(1.5f))
        } else {
            setCompoundDrawables(null, null, null, null)
        }
    }

    fun getFlowerFlag(): Boolean {
        return flowerFlag
    }
}
