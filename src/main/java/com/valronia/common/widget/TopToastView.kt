package com.valronia.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A strip at the top of a list that shows a message for two seconds, then hides again.
 */
class TopToastView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val hideTask = Runnable { visibility = View.GONE }

    /**
     * A new message replaces the one shown and restarts the two seconds.
     */
    fun showMessage(message: String?) {
        removeCallbacks(hideTask)
        text = message
        visibility = View.VISIBLE
        postDelayed(hideTask, 2000)
    }
}
