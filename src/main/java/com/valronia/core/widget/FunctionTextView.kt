/*
 * A text view that ignores presses beginning within two seconds of the last accepted press.
 */
package com.valronia.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.valronia.core.log.Logger

class FunctionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatTextView(context, attrs) {
    /**
     * Starts at 0, so the first press is always accepted because the wall-clock time is far above
     * two seconds.
     */
    private var lastClickTime: Long = 0L

    init {
        initView(context, attrs)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is timed. A rejected press is consumed without reaching super and does
        // not update lastClickTime, so presses at 0 s, 1.5 s and 2.1 s are accepted, rejected and
        // accepted.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime < 2000L) {
                Logger.info(TAG, "FunctionTextView click is fast")
                return true
            }
            Logger.info(TAG, "FunctionTextView click is valid")
            lastClickTime = currentTimeMillis
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Do nothing.
    }

    companion object {
        private const val TAG = "FunctionTextView"
    }
}
