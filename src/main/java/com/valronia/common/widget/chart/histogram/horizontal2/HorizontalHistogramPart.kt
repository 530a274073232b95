/*
 * One segment of an item; its label stays empty until the drawer formats it.
 */
package com.valronia.common.widget.chart.histogram.horizontal2

data class HorizontalHistogramPart(
        val name: String,
        val count: Int,
        val value: Number,
        val color: Int
) {
    var label = ""
}
