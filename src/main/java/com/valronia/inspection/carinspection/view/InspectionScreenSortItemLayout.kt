/*
 * A row layout that implements Checkable and shows its state on its tv_case_name child: checked
 * text gets one colour and a check icon at its right end, unchecked text gets another colour and
 * no icon. A click flips the state before the normal click handling runs.
 */
package com.valronia.inspection.carinspection.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.inspection.R

class InspectionScreenSortItemLayout(context: Context, attr: AttributeSet)
    : LinearLayout(context, attr), Checkable {

    private var checked: Boolean = false
    private var caseNameView: TextView? = null
    /**
     * setCompoundDrawables draws a drawable only within its bounds, so the init block sets them to
     * the icon's minimum size.
     */
    private val checkIcon: Drawable? = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.inspection_check_icon)

    init {
        if (checkIcon != null && checkIcon != null) {
            checkIcon.setBounds(0, 0, checkIcon.minimumWidth, checkIcon.minimumHeight)
        }
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        this.isChecked = !this.checked
    }

    override fun setChecked(checked: Boolean) {
        /*首先获取View*/
        this.caseNameView = this.findViewById<TextView>(R.id.tv_case_name)
        if (this.caseNameView != null) {
            this.checked = checked
            if (checked) {
                this.caseNameView?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97))
                this.caseNameView?.setCompoundDrawables(null, null, this.checkIcon, null)
            } else {
                this.caseNameView?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
                this.caseNameView?.setCompoundDrawables(null, null, null, null)
            }
            invalidate()
        }
    }

    /**
     * Toggling first means click listeners see the new state; the click sound is played here only
     * when no listener handled the click.
     */
    override fun performClick(): Boolean {
        this.toggle()
        val handled: Boolean = super.performClick()
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        return handled
    }
}
