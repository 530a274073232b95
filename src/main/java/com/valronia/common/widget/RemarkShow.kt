/*
 * A TextView for a stored remark. setRemarkContent sets its text, and null shows nothing.
 */
package com.valronia.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a saved remark.
 */
class RemarkShow(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setRemarkContent(content: String?) {
        text = content
    }
}
