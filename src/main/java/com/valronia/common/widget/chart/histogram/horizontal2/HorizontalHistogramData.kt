/*
 * Holds the items of one histogram and the settings used to format their part labels.
 */
package com.valronia.common.widget.chart.histogram.horizontal2

data class HorizontalHistogramData(
        val items: ArrayList<HorizontalHistogramItem>,
        val showItemTotal: Boolean,
        val itemTextFormat: String,
        val xAxisCount: Int
) {
    var selectedText: String? = null
}
