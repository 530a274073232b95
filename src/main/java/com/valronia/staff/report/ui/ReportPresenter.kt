/*
 * Loads the city report and the report tips and hands the results to a ReportView. loadReport
 * fetches one ReportBean, and applyReport splits it into three displays: a count panel from data1,
 * a ring chart from the purpose list in data2 built by PurposeColorHelper, and two arrears
 * histograms, by city from data3 and by customer from data4. Every failure path of the report
 * request behaves like an empty response. lastLoadTime is shared by refreshIfExpired and
 * loadReport and gates automatic reloads.
 */
package com.valronia.staff.report.ui

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.widget.chart.histogram.horizontal2.HorizontalHistogramData
import com.valronia.common.widget.chart.histogram.horizontal2.HorizontalHistogramItem
import com.valronia.common.widget.chart.histogram.horizontal2.HorizontalHistogramPart
import com.valronia.core.AppContextHolder
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.report.R
import com.valronia.staff.report.ReportApi
import com.valronia.staff.report.bean.ReportBean
import com.valronia.staff.report.bean.ReportTipsBean

class ReportPresenter : BasePresenter<ReportView>() {

    private var lastLoadTime: Long = 0

    // 距上次加载超过 30 分钟时重新加载
    fun refreshIfExpired() {
        val now = System.currentTimeMillis()
        // lastLoadTime starts at 0, so the first call always loads. After that, 30 * 60 * 1000 =
        // 1,800,000 ms must have passed since the last request started.
        if (now - lastLoadTime >= (30 * 60 * 1000)) {
            loadReport(false)
        }
    }

    fun refresh(clearIfEmpty: Boolean) {
        loadReport(clearIfEmpty)
    }

    private fun loadReport(clearIfEmpty: Boolean) {
        // The timestamp is taken when the request starts, not when it succeeds, so a failed load
        // also postpones the next expiry-driven reload.
        lastLoadTime = System.currentTimeMillis()
        val cityCode = view?.getCityCode()
        val call = ServiceCache.getService(ReportApi::class.java).getCityReport(cityCode)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ReportBean>(true, false) {
            override fun onSuccess(bean: ReportBean?) {
                // Each callback returns early once the presenter is detached, so none of them
                // touches the view after detachment.
                if (isDetached) return
                view?.hideReportLoading()
                applyReport(clearIfEmpty, bean)
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                view?.hideReportLoading()
                // Errors, failure codes, empty bodies and network failures all reach applyReport
                // with null, which passes null to all three displays.
                applyReport(clearIfEmpty, null)
            }

            override fun onCodeFailure(respCode: Int) {
                if (isDetached) return
                view?.hideReportLoading()
                applyReport(clearIfEmpty, null)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                view?.hideReportLoading()
                applyReport(clearIfEmpty, null)
            }

            override fun onNetworkError() {
                if (isDetached) return
                view?.hideReportLoading()
                applyReport(clearIfEmpty, null)
            }
        })
    }


    private fun applyReport(clearIfEmpty: Boolean, bean: ReportBean?) {
        if (bean == null) {
            view?.showCount(clearIfEmpty, null)
            view?.showCarScopeChart(clearIfEmpty, null, 0)
            view?.showArrearsCharts(clearIfEmpty, null, null)
            return
        }
        view?.showCount(clearIfEmpty, bean.data1)
        val purposeList = bean.data2?.carScopeList
        // carNum sums statNum over the whole list, including beans that buildRingItems later
        // drops. For example, counts 5, 3 and 0 give 8 even though only two segments are drawn.
        // buildRingItems also reorders carScopeList in place.
        if (purposeList?.isNotEmpty() == true) {
            var carNum = 0
            for (data in purposeList) {
                carNum += data.statNum
            }
            val items = PurposeColorHelper.buildRingItems(purposeList)
            view?.showCarScopeChart(clearIfEmpty, items, carNum)
        } else {
            // With no purpose list, the chart gets no items and the report's own carNum, which
            // defaults to 0.
            view?.showCarScopeChart(clearIfEmpty, null, bean.data2?.carNum ?: 0)
        }
        val statusTitle = AppContextHolder.getString(R.string.report_arrears_total)
        val colorMap = buildStatusColorMap()
        val unit = AppContextHolder.getString(R.string.report_item_info_format)
        val yuan = AppContextHolder.getString(R.string.report_x_axis_yuan)

        // data1 is the per-city histogram and data2 the per-customer one; both use the same color
        // map and the same label strings.
        val data1 = HorizontalHistogramData(buildArrearsItems(true, bean, colorMap, statusTitle), false, unit, 5)
        data1.selectedText = yuan
        val data2 = HorizontalHistogramData(buildArrearsItems(false, bean, colorMap, statusTitle), false, unit, 5)
        data2.selectedText = yuan
        view?.showArrearsCharts(clearIfEmpty, data1, data2)
    }

    /**
     * Builds one bar per arrears entry that has a non-empty oweList, labelled by cityName or
     * custName, or empty if that name is null. Within a bar, an aging bucket is kept when it has
     * any orders or a positive amount. Its color is looked up by its desc text, with -1 when there
     * is no match. Example: orderNum 0 with amount 0 is dropped, while orderNum 0 with 120.5 is
     * kept.
     */
    private fun buildArrearsItems(isCity: Boolean, bean: ReportBean, colorMap: HashMap<String?, Int>, totalName: String): ArrayList<HorizontalHistogramItem> {
        val arrearsList = if (isCity) bean.data3 else bean.data4
        val items = ArrayList<HorizontalHistogramItem>()
        if (arrearsList?.isNotEmpty() == true) {
            for (arrearsBean in arrearsList) {
                val orderList = arrearsBean.oweList
                if (orderList?.isNotEmpty() == true) {
                    val parts = ArrayList<HorizontalHistogramPart>()
                    for (data in orderList) {
                        val amount = data.oweAmount?.toDouble() ?: 0.0
                        if (data.orderNum != 0 || amount > 0) {
                            val style = colorMap[data.desc] ?: -1
                            parts.add(HorizontalHistogramPart(data.desc ?: "", data.orderNum, amount, style))
                        }
                    }
                    val name = if (isCity) arrearsBean.cityName else arrearsBean.custName
                    items.add(HorizontalHistogramItem(name ?: "", parts, totalName))
                }
            }
            // 按照 Total 值从小到大排序
            return ArrayList(items.sortedWith(BarValueComparator()))
        }
        // A null or empty arrears list yields an empty list.
        return items
    }

    /**
     * The keys are localized strings, so a bucket gets a color only when the bean's desc text
     * exactly equals the string for the current locale.
     */
    private fun buildStatusColorMap(): HashMap<String?, Int> {
        // 欠款账龄与颜色的对应关系
        val colorMore = AppContextHolder.getLocalizedResources().getColor(R.color.color_FF9270CA)
        val colorNew = AppContextHolder.getLocalizedResources().getColor(R.color.color_FFEB7E65)
        val colorNormal = AppContextHolder.getLocalizedResources().getColor(R.color.color_FF359BEE)
        val colorSmall = AppContextHolder.getLocalizedResources().getColor(R.color.color_FF7585A2)
        val colorLarge = AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97)
        val colorFew = AppContextHolder.getLocalizedResources().getColor(R.color.color_FFF3B545)

        val str1 = AppContextHolder.getString(R.string.report_less_than_30_days)
        val str2 = AppContextHolder.getString(R.string.report_30_days)
        val str3 = AppContextHolder.getString(R.string.report_60_days)
        val str4 = AppContextHolder.getString(R.string.report_90_days)
        val str5 = AppContextHolder.getString(R.string.report_120_days)
        val str6 = AppContextHolder.getString(R.string.report_more_than_180_days)

        return HashMap<String?, Int>().apply {
            set(str1, colorMore)
            set(str2, colorNew)
            set(str3, colorNormal)
            set(str4, colorSmall)
            set(str5, colorLarge)
            set(str6, colorFew)
        }
    }

    /**
     * onResult ignores every failure, so tips are shown only when onData fires, possibly with
     * null, and only while the presenter is still attached.
     */
    fun loadReportTips() {
        val api = ServiceCache.getService(ReportApi::class.java)
        val call = api.getReportTips()
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<ReportTipsBean>(false, false) {
            override fun onData(bean: ReportTipsBean?) {
                showTips(bean)
            }

            override fun onResult(respCode: Int?, error: Throwable?, isDataEmpty: Boolean) {
            }

            private fun showTips(tips: ReportTipsBean?) {
                if (isDetached) return
                view?.showReportTips(tips)
            }

        })
    }

    /**
     * A null item counts as a total of 0.0. Equal totals keep their input order because sortedWith
     * is stable.
     */
    private class BarValueComparator : Comparator<HorizontalHistogramItem> {
        override fun compare(d1: HorizontalHistogramItem?, d2: HorizontalHistogramItem?): Int {
            val d1v = d1?.getTotal() ?: 0.0
            val d2v = d2?.getTotal() ?: 0.0
            return if (d1v > d2v) 1 else if (d1v < d2v) -1 else 0
        }
    }

    companion object
}
