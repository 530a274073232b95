/*
 * Restyles the shared remark input for a price description. The constructor sets the label's
 * colour, size, typeface and drawable padding, and gives outRl a background. Saved state wraps the
 * parent's state in a Bundle together with the remark text, so the text comes back after the view
 * is recreated.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import com.valronia.common.widget.RemarkInput
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.maintenance.R

class MaintenancePriceDesc : RemarkInput {

    companion object {
        private const val KEY_SUPER_DATA = "key_super_data"
        private const val KEY_CONTENT = "key_content"
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // labelView and outRl are reached with null-checked calls, so any part that is absent is
        // left unstyled.
        labelView?.setTextColor(resources.getColor(R.color.color_black))
        labelView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        labelView?.typeface =  Typeface.defaultFromStyle(Typeface.NORMAL)
        labelView?.compoundDrawablePadding = DensityUtils.dp2px(1.5f)
        outRl?.setBackgroundResource(R.drawable.circle_feedback_0_5)
    }


    /**
     * The parent's state goes under KEY_SUPER_DATA. The remark is stored only when it is
     * non-empty, so an empty remark leaves KEY_CONTENT out.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superData = super.onSaveInstanceState()
        val data = Bundle()
        data.putParcelable(KEY_SUPER_DATA, superData)
        if (!TextUtils.isEmpty(remark)) {
            data.putString(KEY_CONTENT, remark)
        }
        return data
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle made by onSaveInstanceState is unpacked. Null or any other state type goes
        // straight to the parent.
        if (state != null && state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable<Parcelable>(KEY_SUPER_DATA))
            val content = state.getString(KEY_CONTENT)
            // The text is set after the parent has restored its own state. An empty or missing
            // content value leaves the field as the parent left it.
            if (!TextUtils.isEmpty(content)) {
                this.setText(content)
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
