/*
 * Adapts SwitchCompat's two-argument checked-change callback to a one-argument listener that gets
 * only the new state, whether a tap or setChecked changed it.
 */
package com.valronia.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * An on/off switch that reports each change to its OnSwitchChangedListener.
 */
class SwitchView(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {

    interface OnSwitchChangedListener {
        fun onSwitched(isChecked: Boolean)
    }

    /**
     * Replaces any earlier listener. With null, the callback stays installed but does nothing.
     */
    fun setOnSwitchChangedListener(listener: OnSwitchChangedListener?) {
        setOnCheckedChangeListener { _, checked -> listener?.onSwitched(checked) }
    }
}
