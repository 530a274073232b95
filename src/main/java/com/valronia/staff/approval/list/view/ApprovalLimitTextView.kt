/*
 * A TextView that keeps the full text it was given but displays at most maxLength characters,
 * ending in "..." when the text is longer. getText returns the stored full text instead of the
 * displayed one. Because of that, setMaxLen can reapply a new limit to the original.
 */
package com.valronia.staff.approval.list.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.valronia.staff.approval.R

/**
 * 可限制长度的Text
 */

class ApprovalLimitTextView constructor(
    context: Context, attributeSet: AttributeSet?
) : AppCompatTextView(context, attributeSet) {

    /**
     * 0 means no limit.
     */
    private var maxLength: Int = 0

    /**
     * The untruncated text, returned by getText and reused by setMaxLen.
     */
    private var text: CharSequence? = super.getText()

    init {
        initAttributes(context, attributeSet)
    }

    private fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.ApprovalLimitTextView)
        val limitCount =
            typedArray.getInteger(R.styleable.ApprovalLimitTextView_limitCount, -1)
        // A missing attribute (-1) or a non-positive value leaves the limit off.
        if (limitCount > 0) {
            maxLength = limitCount
        }
        typedArray.recycle()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        this.text = text
        if (maxLength > 0) {
            if (text != null && text.length > maxLength) {
                // Keeps maxLength-1 characters plus "...", e.g. limit 5 and "Approvals" gives
                // "Appr..."; a limit of 1 shows just "...".
                val sb = StringBuilder(text.toString().substring(0, maxLength - 1))
                sb.append("...")
                super.setText(sb, type)
            } else {
                super.setText(text, type)
            }
        } else {
            super.setText(text, type)
        }
    }

    override fun getText(): CharSequence? {
        return text
    }

    fun setMaxLen(maxLength: Int) {
        this.maxLength = maxLength
        // Reapplies from the stored full text, so raising the limit brings back characters cut
        // earlier.
        setText(text, TextView.BufferType.NORMAL)
    }
}
