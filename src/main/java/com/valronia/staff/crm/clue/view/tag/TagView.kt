/*
 * A FrameLayout that holds a tag view and implements Checkable. While checked, it adds
 * state_checked to its drawable state so state-list drawables can show the selection.
 */
package com.valronia.staff.crm.clue.view.tag

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout

class TagView : FrameLayout, Checkable {
    private var checked: Boolean = false

    val tagView: View
        get() = getChildAt(0)

    constructor(context: Context) : super(context)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so the checked state can be merged into the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {

            TagView.mergeStates(drawableState, TagView.checkedStateSet)
        }
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        // Drawable state is refreshed only on an actual change.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        setChecked(!checked)
    }

    companion object {

        private val checkedStateSet = intArrayOf(android.R.attr.state_checked)

        private fun mergeStates(baseState: IntArray, stateSet: IntArray): IntArray {
            return View.mergeDrawableStates(baseState, stateSet)
        }
    }

}
