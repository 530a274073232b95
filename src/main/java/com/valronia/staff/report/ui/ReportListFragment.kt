/*
 * Shows a report screen of vehicle counts, an account amount, a ring chart and two switchable
 * histograms, with a region label and a department label. onViewCreated wires the refresh gesture,
 * the region picker, the switch and the chart legend, then registers for EventBus events, and
 * onDestroyView unregisters. Reloads go through loadData or refreshData into the presenter. The
 * ReportView callbacks (showCount, showReportTips, showCarScopeChart, showArrearsCharts,
 * hideReportLoading) write results into the views. The only state kept is tipsBean, which stops
 * repeated tip requests once set, and selectedCity, which drives both the region label and
 * getCityCode.
 */
package com.valronia.staff.report.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.common.event.EventSelectOrganization
import com.valronia.common.widget.SwitchView
import com.valronia.common.widget.chart.ChartItem
import com.valronia.common.widget.chart.flags.ChartFlagsView
import com.valronia.common.widget.chart.histogram.horizontal2.HorizontalHistogramData
import com.valronia.common.widget.chart.histogram.horizontal2.HorizontalHistogramView2
import com.valronia.common.widget.chart.ring.ChartRingData
import com.valronia.common.widget.chart.ring.ChartRingItem
import com.valronia.common.widget.chart.ring.ChartRingView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.UserStore
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.RemindTitleGreenDialog
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.utils.DateUtils
import com.valronia.staff.report.R
import com.valronia.staff.report.bean.ReportCountBean
import com.valronia.staff.report.bean.ReportTipsBean
import com.valronia.staff.report.widget.ReportLinearLayout
import com.valronia.thirdplatform.select.city.bean.BeanCity
import com.valronia.thirdplatform.select.city.wrapper.CityWrapper
import com.valronia.thirdplatform.select.city.wrapper.Creator
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 报表列表页
 *
 * 1. 初始化刷新控件、区域/部门选择、开关切换。
 * 2. 接收 [ReportPresenter] 回传的数据并更新 UI。
 * 3. 处理帮助弹窗展示及事件总线事件，区域名称区分总部用户与本地用户。
 */
@Route(path = "/report/report")
class ReportListFragment : MvpViewFragment<ReportPresenter>(), ReportView {

    /** 帮助提示文案 */
    private var tipsBean: ReportTipsBean? = null
    /** 当前选中的城市 */
    private var selectedCity: BeanCity? = null

    /**
     * Inflates with attachToRoot false, because the fragment framework adds the returned view to
     * the container itself.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.report_fragment_report, container, false)
    }

    /**
     * 初始化视图和事件
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh is on and load-more is off, so the page only ever reloads as a whole.
        view.findViewById<RefreshLayout>(R.id.srl_report)?.setEnableRefresh(true)
        view.findViewById<RefreshLayout>(R.id.srl_report)?.setEnableLoadMore(false)
        // A refresh gesture reloads with clearIfEmpty = false, unlike the city and Creator events, which
        // pass true.
        view.findViewById<RefreshLayout>(R.id.srl_report)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: IRefreshLayout) { loadData(false) }
        })
        // selectedCity is a fragment field, so a city picked before the view was recreated still
        // takes priority here over the defaults.
        view.findViewById<TextView>(R.id.tv_report_region)?.text = resolveRegionName()
        // Opens the city selector through ARouter, passing the current region label as the
        // preselected value and a data permission of 1. A tap is dropped when
        // ClickThrottle.allowClick returns false. The navigation result is not read here: region
        // changes arrive only through the CityWrapper and Creator event handlers.
        view.findViewById<TextView>(R.id.tv_report_region)?.setOnClickListener {
            if (!ClickThrottle.allowClick()) return@setOnClickListener
            // 打开区域选择器
            ARouter.getInstance().build("/thirdplatform/select/city/online")
                .withString("key_selected_city", resolveRegionName())
                .withInt("key_data_permission", 1)
                .navigation()
        }
        // A null structName shows a single space rather than clearing the label. The
        // EventSelectOrganization handler repeats this same read when the organization changes.
        view.findViewById<TextView>(R.id.tv_report_department)?.text = OrganizationInfoStore.getInstance().load().structName ?: " "
        // Toggling the switch only changes which histogram is visible and requests no new data.
        view.findViewById<SwitchView>(R.id.report_switch_view)?.setOnSwitchChangedListener(object : SwitchView.OnSwitchChangedListener {
            override fun onSwitched(isChecked: Boolean) { updateHistogramVisibility(isChecked) }
        })
        // Labels and colors are paired by index, six of each, so their two lists must stay in the
        // same order.
        val labels = buildChartLabels()
        bindChartFlags(labels, buildChartColors())
        // 将两个柱状图加入容器
        view.findViewById<ReportLinearLayout>(R.id.ll_report_root)?.addHistogramView(view.findViewById<HorizontalHistogramView2>(R.id.hhv_report_city))
        view.findViewById<ReportLinearLayout>(R.id.ll_report_root)?.addHistogramView(view.findViewById<HorizontalHistogramView2>(R.id.hhv_report_customer))
        // Both histograms start hidden. They become visible only through
        // updateHistogramVisibility, after showArrearsCharts has supplied data.
        view.findViewById<HorizontalHistogramView2>(R.id.hhv_report_city)?.setVisibility(View.GONE)
        view.findViewById<HorizontalHistogramView2>(R.id.hhv_report_customer)?.setVisibility(View.GONE)
        // Pairs with the unregister in onDestroyView, so the event handlers below only run while
        // this view exists.
        EventBus.getDefault().register(this)
    }

    /**
     * Region label priority is the picked city's areaName, then the report_country string for
     * head-office users, then the organization's accountSetCityName. Example: with no city picked
     * and isHeadOfficeUser true, the result is report_country.
     */
    private fun resolveRegionName(): String? {
        if (selectedCity != null) return selectedCity!!.areaName
        val user = UserStore.getInstance().user
        if (user.isHeadOfficeUser) return AppContextHolder.getString(R.string.report_country)
        return OrganizationInfoStore.getInstance().load().accountSetCityName
    }

    override fun showCount(clearIfEmpty: Boolean, bean: ReportCountBean?) {
        view?.findViewById<TextView>(R.id.tv_report_car_total_count)?.text = bean?.totalCarNum?.toString() ?: ""
        view?.findViewById<TextView>(R.id.tv_report_car_long_rent_count)?.text = bean?.czRentingNum?.toString() ?: ""
        showAccountAmount(bean)
        view?.findViewById<TextView>(R.id.tv_report_delivery_count)?.text = bean?.czDeliverNum?.toString() ?: "0"
        view?.findViewById<TextView>(R.id.tv_report_return_count)?.text = bean?.czBackNum?.toString() ?: "0"
        // A null or empty lastUpdateTime still fills the template, with an empty string in place
        // of the date, so the label never keeps an older time.
        val updateTime = bean?.lastUpdateTime
        val updateTimeOriginal = AppContextHolder.getString(R.string.report_update_time)
        if (!updateTime.isNullOrEmpty()) {
            // The raw time string is parsed and reformatted with the dateTimeDashMinute pattern
            // before it goes into the report_update_time template.
            val dateStr = DateUtils.formatParsed(DateUtils.dateTimeDashMinute, updateTime)
            view?.findViewById<TextView>(R.id.tv_report_update_time)?.text = String.format(updateTimeOriginal, dateStr)
        } else {
            view?.findViewById<TextView>(R.id.tv_report_update_time)?.text = String.format(updateTimeOriginal, "")
        }
    }

    /**
     * Picks the number and the unit together. Amounts of 100000 or more are shown in units of
     * 10000 with report_money_unit_2. Smaller positive amounts are shown as they are with
     * report_money_unit. Null, zero or negative amounts show 0. Example: 123456 becomes 12,
     * because integer division drops 3456, while 99999 stays 99999.
     */
    private fun showAccountAmount(bean: ReportCountBean?) {
        val amount = bean?.czPayMoney?.toLong()
        if (amount != null && amount > 0) {
            if (amount >= 100000) {
                view?.findViewById<TextView>(R.id.tv_report_account_count)?.text = (amount / 10000).toString()
                view?.findViewById<TextView>(R.id.tv_report_account_count_unit)?.text = AppContextHolder.getString(R.string.report_money_unit_2)
            } else {
                view?.findViewById<TextView>(R.id.tv_report_account_count)?.text = amount.toString()
                view?.findViewById<TextView>(R.id.tv_report_account_count_unit)?.text = AppContextHolder.getString(R.string.report_money_unit)
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_report_account_count)?.text = "0"
            view?.findViewById<TextView>(R.id.tv_report_account_count_unit)?.text = AppContextHolder.getString(R.string.report_money_unit)
        }
    }

    /**
     * Storing bean stops loadData and refreshData from asking for tips again. A null bean leaves
     * tipsBean null, so tips are requested on the next load. Each help view's listener is replaced
     * with one bound to this bean, and a tap does nothing when its field is null.
     */
    override fun showReportTips(bean: ReportTipsBean?) {
        tipsBean = bean
        view?.findViewById<TextView>(R.id.tv_report_car_total_help)?.setOnClickListener {
            bean?.carNum?.let { carNum -> showHelpDialog(AppContextHolder.getString(R.string.report_car_total), carNum) }
        }
        view?.findViewById<TextView>(R.id.tv_report_long_rent_help)?.setOnClickListener {
            bean?.czRentNum?.let { czRentNum -> showHelpDialog(AppContextHolder.getString(R.string.report_car_long_rent_count), czRentNum) }
        }
        view?.findViewById<LinearLayout>(R.id.ll_report_account_help)?.setOnClickListener {
            bean?.czMoney?.let { czMoney -> showHelpDialog(AppContextHolder.getString(R.string.report_account_count), czMoney) }
        }
        view?.findViewById<LinearLayout>(R.id.ll_report_delivery_help)?.setOnClickListener {
            bean?.czDeliverNum?.let { czDeliverNum -> showHelpDialog(AppContextHolder.getString(R.string.report_delivery_count), czDeliverNum) }
        }
        view?.findViewById<LinearLayout>(R.id.ll_report_return_help)?.setOnClickListener {
            bean?.czBackNum?.let { czBackNum -> showHelpDialog(AppContextHolder.getString(R.string.report_return_count), czBackNum) }
        }
    }

    override fun showCarScopeChart(clearIfEmpty: Boolean, list: ArrayList<ChartRingItem>?, total: Int) {
        // A non-empty list shows the ring. An empty or null list hides it only when clearIfEmpty is
        // true, otherwise the chart keeps its previous state.
        if (list != null && !list.isEmpty()) {
            view?.findViewById<ChartRingView>(R.id.crv_rent_purpose_report)?.setVisibility(View.VISIBLE)
            // total arrives separately from list and is turned into text for ChartRingData; it is
            // not summed from the items here.
            val chartData = ChartRingData(AppContextHolder.getString(R.string.report_total_tips), total.toString(), list)
            view?.findViewById<ChartRingView>(R.id.crv_rent_purpose_report)?.setData(chartData)
        } else if (clearIfEmpty) {
            view?.findViewById<ChartRingView>(R.id.crv_rent_purpose_report)?.setVisibility(View.GONE)
        }
    }

    override fun showArrearsCharts(clearIfEmpty: Boolean, cityData: HorizontalHistogramData?, customerData: HorizontalHistogramData?) {
        // After new data, the switch state is applied again so at most one histogram is visible.
        // Without data, the view is hidden only when clearIfEmpty is true.
        if (cityData != null && cityData.items.isNotEmpty()) {
            // Visibility is re-derived from the switch's current state rather than set directly,
            // so new city data stays hidden while the switch is checked.
            view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_city)?.setData(cityData)
            view?.findViewById<SwitchView>(R.id.report_switch_view)?.let {
                updateHistogramVisibility(it.isChecked())
            }
        } else if (clearIfEmpty) view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_city)?.visibility = View.GONE

        if (customerData != null && customerData.items.isNotEmpty()) {
            // Customer data gets the same re-check. When both lists arrive,
            // updateHistogramVisibility runs twice and gives the same result both times.
            view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_customer)?.setData(customerData)
            view?.findViewById<SwitchView>(R.id.report_switch_view)?.let {
                updateHistogramVisibility(it.isChecked())
            }
        } else if (clearIfEmpty) view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_customer)?.visibility = View.GONE
    }

    // 开关打开时显示客户柱状图，关闭时显示城市柱状图
    private fun updateHistogramVisibility(showCustomer: Boolean) {
        // Checked means city is always hidden and customer shows only if hasData is true.
        // Unchecked is the reverse. Both can end up hidden, but they are never both visible.
        if (showCustomer) {
            view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_city)?.visibility = View.GONE
            if (view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_customer)?.hasData() == true) view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_customer)?.visibility = View.VISIBLE
            else view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_customer)?.setVisibility(View.GONE)
        } else {
            if (view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_city)?.hasData() == true) view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_city)?.visibility = View.VISIBLE
            else view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_city)?.visibility = View.GONE
            view?.findViewById<HorizontalHistogramView2>(R.id.hhv_report_customer)?.visibility = View.GONE
        }
    }

    /**
     * Refreshes only when isUserVisible is true, so a fragment that is resumed but hidden waits
     * for onUserVisibleChanged.
     */
    override fun onResume() {
        super.onResume()
        if (isUserVisible()) refreshData()
    }

    /**
     * Becoming visible triggers refreshData; becoming hidden does nothing.
     */
    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        if (isVisible) refreshData()
    }

    /**
     * Cleanup runs before super.onDestroyView, while view still returns the layout needed for the
     * ReportLinearLayout lookup.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        view?.findViewById<ReportLinearLayout>(R.id.ll_report_root)?.clearHistogramViews()
        super.onDestroyView()
    }

    /**
     * Six legend colors in display order. The color at index i is paired with the label at the
     * same index in buildChartLabels.
     */
    private fun buildChartColors(): ArrayList<Int> {
        val color0 = AppContextHolder.getLocalizedResources().getColor(R.color.color_FF9270CA)
        val color1 = AppContextHolder.getLocalizedResources().getColor(R.color.color_FFEB7E65)
        val color2 = AppContextHolder.getLocalizedResources().getColor(R.color.color_FF359BEE)
        val color3 = AppContextHolder.getLocalizedResources().getColor(R.color.color_FF7585A2)
        val color4 = AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97)
        val color5 = AppContextHolder.getLocalizedResources().getColor(R.color.color_FFF3B545)
        val colors = ArrayList<Int>()
        colors.add(color0)
        colors.add(color1)
        colors.add(color2)
        colors.add(color3)
        colors.add(color4)
        colors.add(color5)
        return colors
    }

    /**
     * Six legend labels. Their order must match buildChartColors, because bindChartFlags pairs the
     * two lists by index.
     */
    private fun buildChartLabels(): ArrayList<String> {
        val list = ArrayList<String>()
        list.add(AppContextHolder.getString(R.string.report_less_than_30_days))
        list.add(AppContextHolder.getString(R.string.report_30_days))
        list.add(AppContextHolder.getString(R.string.report_60_days))
        list.add(AppContextHolder.getString(R.string.report_90_days))
        list.add(AppContextHolder.getString(R.string.report_120_days))
        list.add(AppContextHolder.getString(R.string.report_180_days))
        return list
    }

    private fun bindChartFlags(text: ArrayList<String>, colorArray: ArrayList<Int>) {
        val chartItems = ArrayList<ChartItem>()
        // Only as many entries as the shorter list has are built, so a label without a matching
        // color is dropped. Each entry gets the same fixed "", 0f and false arguments.
        val count = minOf(text.size, colorArray.size)
        for (i in 0 until count) {
            val label = text[i]
            val color = colorArray[i]
            chartItems.add(ChartItem(label, "", color, 0f, false))
        }
        view?.findViewById<ChartFlagsView>(R.id.chart_flags_arrears)?.setData(chartItems)
    }

    /**
     * Shows the help dialog only when the host is a BaseActivity whose isAttached returns true;
     * otherwise the tap has no effect. The dialog's confirm click closes it through
     * ReportDialogDismissListener.
     */
    private fun showHelpDialog(info: String, message: String) {
        val activity = getActivity()
        if (activity is BaseActivity) {
            if (activity.isAttached()) {
                val dialog = RemindTitleGreenDialog(activity)
                dialog.setButtonText(AppContextHolder.getString(R.string.report_help_dialog_confirm_button))
                dialog.setTitleText(info)
                dialog.setMessageText(message)
                dialog.setListener(ReportDialogDismissListener(activity))
                DialogUtils.showDialog(activity, dialog)
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so views can be updated directly. The isAttached
     * check skips events that arrive while the fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectOrganization) {
        if (!isAttached()) return
        view?.findViewById<TextView>(R.id.tv_report_department)?.text = OrganizationInfoStore.getInstance().load().structName ?: " "
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CityWrapper) {
        if (!isAttached()) return
        // The stored city feeds both resolveRegionName and getCityCode for the reload below.
        selectedCity = event.city
        // A null areaName shows an empty label here, whereas resolveRegionName would return null
        // for the same city. The reload uses clearIfEmpty true, so charts with no data for the new
        // city are hidden.
        view?.findViewById<TextView>(R.id.tv_report_region)?.text = event.city.areaName ?: ""
        loadData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Creator) {
        if (!isAttached()) return
        // Clearing the city returns the region label and getCityCode to their defaults before
        // reloading.
        selectedCity = null
        // The label falls back to the head-office or organization default, and the reload with
        // clearIfEmpty true hides charts that have no data under that default.
        view?.findViewById<TextView>(R.id.tv_report_region)?.text = resolveRegionName()
        loadData(true)
    }

    override fun getCityCode(): String? {
        // Never returns null. No selected city, or a city with a null areaCode, both give an empty
        // string.
        return if (selectedCity != null && selectedCity!!.areaCode != null) selectedCity!!.areaCode else ""
    }

    override fun hideReportLoading() {
        // Ends the refreshing state of srl_report, whether a pull gesture or another load started
        // it.
        view?.findViewById<RefreshLayout>(R.id.srl_report)?.finishRefresh()
    }

    override fun getPageName(): String {
        return "ReportListFragment"
    }

    companion object {
    }

    private fun loadData(clearIfEmpty: Boolean) {
        // Tips are requested before refresh, and only while none are stored. clearIfEmpty is
        // passed through unchanged to the presenter.
        if (tipsBean == null) presenter?.loadReportTips()
        presenter?.refresh(clearIfEmpty)
    }

    private fun refreshData() {
        // Like loadData, this asks for tips only while none have arrived, then calls
        // refreshIfExpired.
        if (tipsBean == null) presenter?.loadReportTips()
        // Unlike loadData, this takes no clearIfEmpty. It is the path used on resume and whenever
        // the fragment becomes visible.
        presenter?.refreshIfExpired()
    }
}
