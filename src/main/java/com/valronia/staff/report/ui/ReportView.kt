/*
 * Declares the display callbacks that the report presenter drives, plus getCityCode, which the
 * presenter reads before each report request. On every report response, successful or not, the
 * presenter calls hideReportLoading and then all three show methods.
 */
package com.valronia.staff.report.ui

import com.valronia.base.mvp.MvpView
import com.valronia.common.widget.chart.histogram.horizontal2.HorizontalHistogramData
import com.valronia.common.widget.chart.ring.ChartRingItem
import com.valronia.staff.report.bean.ReportCountBean
import com.valronia.staff.report.bean.ReportTipsBean

interface ReportView : MvpView {
    fun showReportTips(tips: ReportTipsBean?)

    fun showArrearsCharts(
        clearIfEmpty: Boolean,
        data1: HorizontalHistogramData?,
        data2: HorizontalHistogramData?
    )

    fun showCount(clearIfEmpty: Boolean, data1: ReportCountBean?)

    /**
     * carNum is the statNum total whenever itemList is non-null. itemList is null when the report
     * or its purpose list is missing or empty.
     */
    fun showCarScopeChart(clearIfEmpty: Boolean, itemList: ArrayList<ChartRingItem>?, carNum: Int)

    /**
     * A null code is passed to the report request unchanged.
     */
    fun getCityCode(): String?

    fun hideReportLoading()
}
