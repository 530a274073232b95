package com.valronia.staff.check

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.StaffResourceIds

/**
 * Section title row whose badges and right-hand labels are switched on or off only by XML
 * attributes.
 */
class OrderCheckListLabel(mContext: Context, attrs: AttributeSet?) : LinearLayout(mContext, attrs) {

    init {
        LayoutInflater.from(mContext).inflate(StaffResourceIds.LayoutIds.order_check_list_title,
                this, true)
        // All attribute values must be read before the typed array is recycled at the end of init;
        // later changes have to go through the TextViews directly.
        val typeArray = this.resources.obtainAttributes(attrs, StaffResourceIds.StyleableIds.OrderCheckListLabel)
        val isShowPerfect = typeArray.getBoolean(StaffResourceIds.StyleableIds.OrderCheckListLabel_is_show_perfect, false)
        val isShowBroke = typeArray.getBoolean(StaffResourceIds.StyleableIds.OrderCheckListLabel_is_show_broke, false)
        val rightLabel = typeArray.getString(StaffResourceIds.StyleableIds.OrderCheckListLabel_right_label)
        val subRightLabel = typeArray.getString(StaffResourceIds.StyleableIds.OrderCheckListLabel_sub_right_label)

        findViewById<TextView>(StaffResourceIds.ViewIds.label_perfect).visibility = if (isShowPerfect) View.VISIBLE else View.GONE
        findViewById<TextView>(StaffResourceIds.ViewIds.label_broke).visibility = if (isShowBroke) View.VISIBLE else View.GONE
        // An absent or empty label hides its view instead of leaving a blank gap in the row.
        if (!TextUtils.isEmpty(rightLabel)) {
            findViewById<TextView>(StaffResourceIds.ViewIds.label_right).visibility = View.VISIBLE
            findViewById<TextView>(StaffResourceIds.ViewIds.label_right).text = rightLabel
        } else {
            findViewById<TextView>(StaffResourceIds.ViewIds.label_right).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(subRightLabel)) {
            findViewById<TextView>(StaffResourceIds.ViewIds.label_sub_right).visibility = View.VISIBLE
            findViewById<TextView>(StaffResourceIds.ViewIds.label_sub_right).text = subRightLabel
        } else {
            findViewById<TextView>(StaffResourceIds.ViewIds.label_sub_right).visibility = View.GONE
        }
        typeArray.recycle()
    }

    /**
     * Puts the alert icon left of the right label at its intrinsic size, 4dp from the text.
     * setCompoundDrawables draws nothing unless bounds are set first.
     */
    fun decorateRightLabel() {
        val alertDrawable = context.resources.getDrawable(StaffResourceIds.DrawableIds.order_check_alert)
        alertDrawable.setBounds(0, 0, alertDrawable.intrinsicWidth, alertDrawable.intrinsicHeight)
        findViewById<TextView>(StaffResourceIds.ViewIds.label_right).setCompoundDrawables(alertDrawable, null, null, null)
        findViewById<TextView>(StaffResourceIds.ViewIds.label_right).compoundDrawablePadding = DensityUtils.dpToPx(4f)
    }
}
