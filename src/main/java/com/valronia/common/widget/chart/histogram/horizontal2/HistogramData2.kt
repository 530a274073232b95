package com.valronia.common.widget.chart.histogram.horizontal2

/**
 * itemTextFormat receives the part name, count and formatted value, in that order.
 */
data class HistogramData2(
        val list: ArrayList<HistogramItem2>,
        val showItemTotal: Boolean,
        val itemTextFormat: String,
        val xAxisCount: Int
) {
    var selectedText: String? = null
}
