/*
 * A trouble-description input built on RemarkInput. At construction it restyles the inherited
 * label as black 15sp normal text with a red star at its left, and it changes the outer
 * container's background. validate rejects a remark that is empty or only spaces with a toast. The
 * save/restore pair keeps the typed remark in a Bundle beside the parent's state.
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
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.maintenance.R

/**
 * 故障描述
 */
class MaintenanceTroubleDesc(context: Context?, attrs: AttributeSet?) : RemarkInput(context, attrs) {
    init {
        labelView?.setTextColor(resources.getColor(R.color.color_black))
        labelView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        initLabelDrawable()
        labelView?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        labelView?.setCompoundDrawablePadding(DensityUtils.dpToPx(1.5f))
        outRl?.setBackgroundResource(R.drawable.circle_feedback_0_5)
    }

    private fun initLabelDrawable() {
        val drawable = context.resources.getDrawable(R.drawable.common_image_getter_red_star)
        // Compound drawables are drawn only within bounds that are set explicitly, so the
        // intrinsic size is used to draw the star at its natural dimensions.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        labelView?.setCompoundDrawables(drawable, null, null, null)
    }

    fun validate(): Boolean {
        if (TextUtils.isEmpty(getRemark()?.replace(" ", ""))) {
            ToastUtils.showShort(R.string.maintenance_empty_tip_trouble_report)
            return false
        }
        return true
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superData = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable("key_super_data", superData)
        // An empty remark is not stored. On restore, a missing key skips setText and leaves
        // whatever the parent state restored.
        if (!TextUtils.isEmpty(getRemark())) {
            bundle.putString("key_content", getRemark())
        }
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is Bundle -> {
                super.onRestoreInstanceState(state.getParcelable("key_super_data"))
                val content = state.getString("key_content")
                if (!TextUtils.isEmpty(content)) {
                    setText(content)
                }
            }
            else -> {
                super.onRestoreInstanceState(state)
            }
        }
    }

    companion object
}
