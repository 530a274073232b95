/*
 * Groups named parts under one histogram item. getTotal adds every part's value as a Double, and
 * an empty list gives 0.0.
 */
package com.valronia.common.widget.chart.histogram.horizontal2

data class HorizontalHistogramItem(
        val name: String,
        val partList: ArrayList<HorizontalHistogramPart>,
        val totalTitleText: String
) {
    var label = name

    fun getTotal(): Double {
        if (partList.size == 0) {
            return 0.0
        }
        var total = 0.0
        for (part in partList) {
            total += part.value.toDouble()
        }
        return total
    }
}
