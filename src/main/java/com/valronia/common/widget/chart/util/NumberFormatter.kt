/*
 * Formats strings and numbers for chart labels: it cuts long text and appends an ellipsis, and
 * groups thousands with commas for integers and two-decimal values. Both grouping methods work on
 * the absolute value and put the minus sign back at the end.
 */
package com.valronia.common.widget.chart.util

import java.util.Locale

object NumberFormatter {
    fun truncate(content: String?, length: Int): String {
        if (content == null || content.isEmpty())
            return ""
        // Keeps length characters and then adds "...", so ("abcdef", 3) gives "abc...", six
        // characters in all.
        return if (content.length > length)
            content.substring(0, length) + "..."
        else content
    }

    /*
    * 将整型转成带逗号的式样
    * */
    fun formatInteger(number: Int): String {
        val numberStr = Math.abs(number).toString()
        if (Math.abs(number) < 1000) {
            return number.toString()
        }
        val newNumberBuilder = StringBuilder()
        val numberChars = numberStr.toCharArray().reversedArray()
        val size = numberChars.size
        // Walks the digits from least significant, inserting each at the front to restore order,
        // with a comma after every third digit except the last. For 1234567 this builds 567, then
        // ,567, then 234,567, then 1,234,567.
        for (i in 0 until size) {
            newNumberBuilder.insert(0, numberChars[i])
            if (i % 3 == 2 && i != size - 1) {
                newNumberBuilder.insert(0, ",")
            }
        }
        if (number < 0) {
            newNumberBuilder.insert(0, "-")
        }
        return newNumberBuilder.toString()
    }

    /*
    * 把小数格式化成带逗号、保留两位小数的格式
    * */
    fun formatDecimal(number: Double): String {
        // Locale.US guarantees a '.' separator, so indexOf below finds the decimal point.
        var floatString = String.format(Locale.US, "%.2f", Math.abs(number))
        if (Math.abs(number) < 1000) {
            // This branch uses the default locale, so its decimal separator follows the device.
            return String.format("%.2f", number)
        }
        val pointIndex = floatString.indexOf(".")
        val intString: String
        val pointString: String
        if (pointIndex < 0) {
            intString = floatString
            pointString = ""
        } else {
            intString = floatString.substring(0, pointIndex)
            pointString = floatString.substring(pointIndex)
        }
        val newNumberBuilder = StringBuilder()
        val numberChars = intString.toCharArray().reversedArray()
        val size = numberChars.size
        for (i in 0 until size) {
            newNumberBuilder.insert(0, numberChars[i])
            if (i % 3 == 2 && i != size - 1) {
                newNumberBuilder.insert(0, ",")
            }
        }
        // pointString keeps the dot, so 12345.678 becomes "12345.68", which is regrouped as
        // "12,345" + ".68".
        newNumberBuilder.append(pointString)
        if (number < 0) {
            newNumberBuilder.insert(0, "-")
        }
        floatString = newNumberBuilder.toString()
        return floatString
    }
}
