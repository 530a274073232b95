package com.valronia.staff.assets.widget

import android.text.InputFilter
import android.text.Spanned

object InputFilters {

    // Accepts input only while the resulting text is an integer within [min, max] without a leading zero.
    class NumberRangeFilter(private val min: Int, private val max: Int) : InputFilter {

        /**
         * Returning "" drops the typed characters. A deletion already has an empty source, so it
         * always goes through.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()

            // A leading zero is rejected, so "0" and "05" cannot be typed.
            if (result.startsWith("0")) {
                return ""
            }

            try {
                val number = result.toInt()
                if (min <= number && max >= number) {
                    return source
                }
            } catch (e: Exception) {

            }

            return ""
        }

    }

}
