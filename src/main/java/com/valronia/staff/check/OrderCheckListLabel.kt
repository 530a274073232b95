/*
 * Builds a checklist section header from XML attributes. Two booleans show or hide the perfect and
 * broke column labels, and two optional strings fill the right and sub-right labels. All of these
 * are read once in init, so the header does not follow later attribute changes. After that,
 * decorateRightLabel can put an alert icon in front of the right label.
 */
package com.valronia.staff.check

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.R

class OrderCheckListLabel(mContext: Context, attrs: AttributeSet?) : LinearLayout(mContext, attrs) {

    init {
        LayoutInflater.from(mContext).inflate(R.layout.order_check_list_title,
                this, true)
        // obtainAttributes reads attrs without resolving the theme. The TypedArray is recycled at
        // the end of init.
        val typeArray = this.resources.obtainAttributes(attrs, R.styleable.OrderCheckListLabel)
        val isShowPerfect = typeArray.getBoolean(R.styleable.OrderCheckListLabel_is_show_perfect, false)
        val isShowBroke = typeArray.getBoolean(R.styleable.OrderCheckListLabel_is_show_broke, false)
        val rightLabel = typeArray.getString(R.styleable.OrderCheckListLabel_right_label)
        val subRightLabel = typeArray.getString(R.styleable.OrderCheckListLabel_sub_right_label)

        findViewById<TextView>(R.id.label_perfect).visibility = if (isShowPerfect) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.label_broke).visibility = if (isShowBroke) View.VISIBLE else View.GONE
        // A missing or empty string hides the label instead of showing blank text.
        if (!TextUtils.isEmpty(rightLabel)) {
            findViewById<TextView>(R.id.label_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.label_right).text = rightLabel
        } else {
            findViewById<TextView>(R.id.label_right).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(subRightLabel)) {
            findViewById<TextView>(R.id.label_sub_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.label_sub_right).text = subRightLabel
        } else {
            findViewById<TextView>(R.id.label_sub_right).visibility = View.GONE
        }
        typeArray.recycle()
    }

    fun decorateRightLabel() {
        val alertDrawable = context.resources.getDrawable(R.drawable.order_check_alert)
        alertDrawable.setBounds(0, 0, alertDrawable.intrinsicWidth, alertDrawable.intrinsicHeight)
        findViewById<TextView>(R.id.label_right).setCompoundDrawables(alertDrawable, null, null, null)
        // Puts a 4dp gap, converted to pixels, between the icon and the text. Calling this again
        // replaces the drawable instead of adding a second one.
        findViewById<TextView>(R.id.label_right).compoundDrawablePadding = DensityUtils.dpToPx(4f)
    }
}
