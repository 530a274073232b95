/*
 * Groups InputFilter implementations for numeric fields; RangeInputFilter accepts an edit only
 * when the text it would produce is an integer within its inclusive bounds.
 */
package com.valronia.common.widget.input

import android.text.InputFilter
import android.text.Spanned

/**
 * 数字输入框相关过滤器.
 */
object NumericFilters {

    class RangeInputFilter(private val minValue: Int, private val maxValue: Int) : InputFilter {

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            // Checks the text as it would read after the edit. For example, dest "12" with "3"
            // at position 2 gives "123".
            val newString = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
            // An edit that leaves the field empty is allowed, so the user can clear it.
            if (newString.isEmpty()) return source
            // Leading zeros are rejected; for example, "0" or "05" is refused.
            if (newString.startsWith("0")) return ""
            try {
                // Non-digit text and numbers beyond the Int range throw here and fall through to
                // rejection.
                val inputValue = newString.toInt()
                if (inputValue in minValue..maxValue) {
                    return source
                }
            } catch (e: Exception) {
            }
            // An empty return drops the inserted text; for a pure deletion the source is already
            // empty, so it still applies. For example, deleting the 1 from "10" leaves "0".
            return ""
        }
    }

}
