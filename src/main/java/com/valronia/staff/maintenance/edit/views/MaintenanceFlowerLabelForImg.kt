/*
 * Grey 13sp label for image sections that shows a required-mark vector before its text when
 * label_left_flower is true, with a fixed 1dp drawable padding.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.maintenance.R

class MaintenanceFlowerLabelForImg(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        setCompoundDrawablePadding(DensityUtils.dp2px(1f))
        setTextColor(resources
                .getColor(R.color.color_FF969696))
        setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
        val ta = resources.obtainAttributes(attrs, R.styleable.MaintenanceFlowerLabel)
        setFlowerFlag(ta?.getBoolean(R.styleable.MaintenanceFlowerLabel_label_left_flower, false))
        ta.recycle()
    }

    /**
     * Null counts as false and clears every compound drawable. Bounds are set to the intrinsic
     * size so setCompoundDrawables can draw the icon.
     */
    fun setFlowerFlag(flag: Boolean?){
        if (flag==true){
            val drawable = context.resources.getDrawable(R.drawable.common_must_edit_vector_icon)
            drawable.setBounds(0,0,drawable.intrinsicWidth,drawable.intrinsicHeight)
            setCompoundDrawables(drawable,null,null,null)
        }else{
            setCompoundDrawables(null,null,null,null)
        }
    }

}
