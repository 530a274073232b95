/*
 * Formats a Double as text with at most two decimals, rounding on the third decimal digit. A zero
 * fraction is dropped, and negative input is formatted as its positive value with a minus sign.
 */
package com.valronia.common.helper

object NumberFormatter {
    /**
     * 保留两位小数（按第三位小数四舍五入），小数部分为零时只返回整数部分
     */
    fun formatNumber(number: Double):String {
        if (number == 0.0) {
            return "0"
        }
        if (number < 0) {
            val positive = formatNumber(-number)
            // A value that rounds to "0", such as -0.0004, is returned as "0" rather than "-0".
            return if (positive == "0") positive else "-$positive"
        }
        // Digits past the third decimal are truncated. For 3.125: quotient 3125, integer 3,
        // fraction 125, thousands 5, hundreds 12.
        val quotient = (number*1e3).toLong()
        val integer = quotient/1000
        val fraction = quotient%1000
        val thousands = fraction%10
        val hundreds = fraction/10

        if (thousands < 5) {
            val tenths = fraction/100
            val hundredths = fraction%100 / 10
            if (tenths == 0L && hundredths == 0L) {
                return integer.toString()
            } else {
                return "${integer}."+tenths+hundredths
            }
        } else {
            // Rounding up: hundreds 12 becomes 13, which gives "3.13". A fraction of 995 gives
            // 100, so the integer part is raised instead.
            var hundreds1 = hundreds+1
            if (hundreds1 == 100L) {
                return "${integer+1}"
            }
            val tenths = hundreds1/10
            hundreds1%=10

            if (tenths == 0L && hundreds1 == 0L) {
                return integer.toString()
            } else {
                return "${integer}."+tenths+hundreds1
            }
        }
    }
}
