/*
 * Shows a bottom sheet where the user picks a pickup time and a return time on three cascading
 * wheels: year, month-day and hour-minute. setBusinessHours is expected to run before the view is
 * created, because the wheels are built from the minMillis, maxMillis and daily open/close hours
 * it sets; without it minMillis and maxMillis stay 0. onViewCreated fills the wheels through
 * setYearAdapter, then setDayAdapter, then setTimeAdapter, and each wheel change rebuilds the
 * wheels below it. updateInterval writes the selected slot into rentMillis or returnMillis
 * according to selectionType, which onClick switches. Confirm checks the pair and hands it to
 * TimeRangeListener.
 */
package com.valronia.vendor.byd.create.order.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.valronia.core.AppContextHolder
import com.valronia.core.R as CoreR
import com.valronia.core.log.Logger
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.vendor.R
import com.picker.wheel.adapter.AmWheelAdapter
import java.util.Calendar
import java.util.Date

/**
 * 创建订单-取还车时间选择弹窗
 */
class CreateOrderChangeTimeFragment : BaseFullBottomSheetFragment(), View.OnClickListener {

    /**
     * 年份列表
     */
    private var yearList: ArrayList<String>? = null
    /**
     * Month-day labels for the middle wheel, index-aligned with dayListMillis and rebuilt by
     * setDayAdapter.
     */
    private var dayList: ArrayList<String>? = null
    /**
     * Hour-minute labels for the bottom wheel, index-aligned with timeListMillis and rebuilt by
     * setTimeAdapter.
     */
    private var timeList: ArrayList<String>? = null

    /**
     * 本地年月日的毫秒数
     */
    private var yearListMillis: ArrayList<Long>? = null
    /**
     * One timestamp per selectable day, made by adding whole days to a start timestamp, so every
     * entry keeps that start's time of day.
     */
    private var dayListMillis: ArrayList<Long>? = null
    /**
     * Candidate timestamps for the selected day; updateInterval reads the entry at the time
     * wheel's index.
     */
    private var timeListMillis: ArrayList<Long>? = null

    //租车时间
    private var tvRentTime: TextView? = null
    //还车时间
    private var tvReturnTime: TextView? = null

    /**
     * The wheels cascade: a year change rebuilds the day wheel, and a day change rebuilds the time
     * wheel.
     */
    private var yearWheelView: WheelView? = null
    private var monthAndDayWheelView: WheelView? = null
    private var hourAndMinuteWheelView: WheelView? = null

    private var rentCarBusinessHours: String = ""
    private var orderTimeMillis: Long = 0

    /**
     * Receives the confirmed pair; when null, confirm only dismisses the sheet.
     */
    private var listener: TimeRangeListener? = null

    /**
     * 最小毫秒数：最早可选的取车时间
     */
    private var minMillis: Long = 0

    /**
     * 最大毫秒数：传入时间 + 91 天
     */
    private var maxMillis: Long = 0

    /**
     * Daily business window, 08:00 to 22:30 unless setBusinessHours parses new values; the day and
     * year start/end helpers use it to bound every time list.
     */
    private var startHour = 8
    private var startMin = 0
    private var endHour = 22
    private var endMin = 30

    /**
     * 计算最小取车时间用的小时数
     */
    private var minHours = 2 //hour

    /**
     * 时分列表的分钟间隔
     */
    private var minuteStep = 10  //minute

    /**
     * 0 means not chosen yet; updateInterval and confirm treat null the same as 0.
     */
    private var rentMillis: Long? = 0L
    private var returnMillis: Long? = 0L

    // 选择还车时间区间的 选择类型  1：取车时间  2：还车时间
    private var selectionType = 1

    /**
     * Looked up again on each access instead of cached, so it is null whenever the view does not
     * exist.
     */
    private val tvTimeIntervalNum: TextView?
        get() = view?.findViewById(R.id.tv_time_interval_num)

    /**
     * Fixed sheet height of 280dp, converted to pixels.
     */
    override fun getSheetHeight() = DensityUtils.dp2px(280f)

    companion object {
        // Takes no arguments, so the caller configures the fragment afterwards through
        // setBusinessHours and setListener.
        fun createFragment(): CreateOrderChangeTimeFragment {
            return CreateOrderChangeTimeFragment()
        }
    }

    fun setListener(listener: TimeRangeListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.byd_fragment_create_order_time_select, container, false)
    }

    /**
     * Order matters here: click binding uses requireView, and the lists must exist before the
     * wheels are styled, since styling resets each wheel to index 0.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("----CreateOrderChangeTimeFragment: onViewCreated----")

        tvRentTime = view.findViewById(R.id.tv_rent_time)
        tvReturnTime = view.findViewById(R.id.tv_return_time)
        yearWheelView = view.findViewById(R.id.wheel_view_year)
        monthAndDayWheelView = view.findViewById(R.id.wheel_view_month_and_day)
        hourAndMinuteWheelView = view.findViewById(R.id.wheel_view_hour_and_minute)

        bindClickLister()

        orderTimeMillis = System.currentTimeMillis()

        setDefaultDateTime()

        stylizeWheelViews(yearWheelView)
        stylizeWheelViews(monthAndDayWheelView)
        stylizeWheelViews(hourAndMinuteWheelView)

        // A new year rebuilds its days, then the first day's times, then records that day's first
        // slot as the current selection.
        yearWheelView?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                val yearListMillis = this@CreateOrderChangeTimeFragment.yearListMillis
                if (yearListMillis != null) {
                    setDayAdapter(index, yearListMillis)
                    dayListMillis?.let {
                        setTimeAdapter(0, it)
                        updateInterval(0)
                    }
                }
            }
        })

        // setTimeAdapter resets the time wheel to index 0, so slot 0 becomes the selection for the
        // new day.
        monthAndDayWheelView?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                dayListMillis?.let {
                    setTimeAdapter(index, it)
                    updateInterval(0)
                }
            }
        })

        // The wheel index maps straight into timeListMillis.
        hourAndMinuteWheelView?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                updateInterval(index)
            }
        })
    }

    /**
     * 弹框展示时初始化年、月日、时分列表及默认取车时间
     */
    private fun setDefaultDateTime() {
        // Back in pickup mode with both selections cleared, so each opening of the view starts
        // fresh.
        selectionType = 1  //默认选择【取车时间】模块
        rentMillis = 0
        returnMillis = 0

        setYearAdapter() //年份适配器
        yearListMillis?.let { yearMillis ->
            setDayAdapter(0, yearMillis)
            dayListMillis?.let { dayMillis ->
                setTimeAdapter(0, dayMillis)

                // 默认显示时间
                timeListMillis?.let {
                    // The pickup time defaults to the first slot of the first day; the return time
                    // shows "--" until the user picks one.
                    if (it.size > 0) {
                        rentMillis = it[0]
                        tvRentTime?.text = DateUtils.formatInZone(
                            DateUtils.localizedYearMonthDayMinute,
                            null,
                            it[0]
                        )
                        tvReturnTime?.text = "--"
                    }

                    tvTimeIntervalNum?.text =
                        AppContextHolder.getString(R.string.vendor_please_choose_the_date_of_return)
                }
            }
        }
    }

    // 年月日时分切换 选择还车时间区间的计算
    private fun updateInterval(index: Int) {
        // With no time list there is nothing to read; an out-of-range index skips the assignment
        // but still refreshes the notice below.
        val millisList = timeListMillis ?: return

        if (millisList.size > index) {
            val selectedMillis = millisList[index]  //获取选择的时间毫秒数

            when (selectionType) {
                1 -> {  //已选【取车时间】
                    rentMillis = selectedMillis
                    tvRentTime?.text =
                        DateUtils.formatInZone(
                            DateUtils.localizedYearMonthDayMinute,
                            null,
                            selectedMillis
                        )
                }

                2 -> {  //已选【还车时间】
                    returnMillis = selectedMillis
                    tvReturnTime?.text =
                        DateUtils.formatInZone(
                            DateUtils.localizedYearMonthDayMinute,
                            null,
                            selectedMillis
                        )
                }
            }
        }

        // Copies the fields so the checks below work on non-null values, with null treated as 0.
        val rentMillis = this.rentMillis ?: 0L
        val returnMillis = this.returnMillis ?: 0L
        val noticeStr: String?

        if (returnMillis == 0L) {   //只选了取车时间，还没有还车时间
            noticeStr = AppContextHolder.getString(R.string.vendor_please_choose_the_date_of_return)
            tvTimeIntervalNum?.text = noticeStr
            return
        }

        if (rentMillis == 0L || returnMillis == 0L) {   //存在空值，提示 请重新选择日期时间段
            tvTimeIntervalNum?.text =
                AppContextHolder.getString(R.string.vendor_rent_time_and_return_time_compare)
            return
        }

        // Example: pickup on the 1st at 10:00 and return on the 3rd at 10:00 gives a 48-hour
        // difference, which calculateDayInterval turns into 2 days.
        val diffMill = returnMillis - rentMillis
        if (diffMill <= 0) {  //还车时间需要大于取车时间
            tvTimeIntervalNum?.text =
                AppContextHolder.getString(R.string.vendor_rent_time_and_return_time_compare)
            return
        }

        // A 4-hour threshold: pickup at 10:00 and return two days later at 14:30 leaves a 4.5-hour
        // remainder, so 2 days become 3.
        val interval = calculateDayInterval(returnMillis, rentMillis, 4)
        Logger.debug("CreateOrderChangeTimeFragment", "时间间隔---$interval")

        // 4 hours is 14,400,000 ms; shorter rentals show the reselect message instead of a day
        // count.
        if (diffMill >= 4 * 60 * 60 * 1000) { // 取车时间 和 还车时间的差值 至少 4 小时
            val dayStr =
                String.format(
                    AppContextHolder.getString(R.string.vendor_sum_x_day_char),
                    interval
                );
            this@CreateOrderChangeTimeFragment.tvTimeIntervalNum?.text = dayStr
        } else {    //差值小于 4 小时
            tvTimeIntervalNum?.text =
                AppContextHolder.getString(R.string.vendor_rent_time_and_return_time_compare)
        }
    }

    /**
     * requireView throws if no view exists yet, so this is only valid from onViewCreated onward.
     */
    private fun bindClickLister() {
        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)
        val llRentCarModule = requireView().findViewById<LinearLayout>(R.id.ll_rent_car_module)
        val llReturnCarModule = requireView().findViewById<LinearLayout>(R.id.ll_return_car_module)
        val tvDateTimeConfirm = requireView().findViewById<TextView>(R.id.tv_date_time_confirm)

        ivClose?.setOnClickListener(this)
        llRentCarModule?.setOnClickListener(this)
        llReturnCarModule?.setOnClickListener(this)
        tvDateTimeConfirm?.setOnClickListener(this)
    }

    /**
     * 点击 取车时间模块 || 还车时间模块 时的 UI状态&数据 切换视图
     */
    override fun onClick(view: View?) {
        // The active module gets the red background and white text, and the other one the grey
        // background and black text.
        if (view?.id == R.id.ll_rent_car_module) {
            selectionType = 1
            context?.resources?.getColor(R.color.color_FFF9382B)?.let {
                requireView().findViewById<LinearLayout>(R.id.ll_rent_car_module)
                    .setBackgroundColor(it)
            }
            context?.resources?.getColor(R.color.color_FFEDEDED)?.let {
                requireView().findViewById<LinearLayout>(R.id.ll_return_car_module)
                    .setBackgroundColor(it)
            }

            context?.resources?.getColor(R.color.color_white)?.let {
                requireView().findViewById<TextView>(R.id.tv_rent_time_char)
                    .setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_black)?.let {
                requireView().findViewById<TextView>(R.id.tv_return_time_char)
                    .setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_white)?.let {
                requireView().findViewById<TextView>(R.id.tv_rent_time)
                    .setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_black)?.let {
                requireView().findViewById<TextView>(R.id.tv_return_time)
                    .setTextColor(it)
            }


            // Rebuilds the current day's times so the mode change takes effect: in pickup mode the
            // full list returns. The stored selections only change when a wheel is scrolled.
            val index = monthAndDayWheelView?.getCurrentItem() ?: 0
            if (dayListMillis == null) return
            setTimeAdapter(index, dayListMillis!!)
        } else if (view?.id == R.id.ll_return_car_module) {
            selectionType = 2
            context?.resources?.getColor(R.color.color_FFEDEDED)?.let {
                requireView().findViewById<LinearLayout>(R.id.ll_rent_car_module)
                    .setBackgroundColor(it)
            }
            context?.resources?.getColor(R.color.color_FFF9382B)?.let {
                requireView().findViewById<LinearLayout>(R.id.ll_return_car_module)
                    .setBackgroundColor(it)
            }

            context?.resources?.getColor(R.color.color_black)?.let {
                requireView().findViewById<TextView>(R.id.tv_rent_time_char)
                    .setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_white)?.let {
                requireView().findViewById<TextView>(R.id.tv_return_time_char)
                    .setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_black)?.let {
                requireView().findViewById<TextView>(R.id.tv_rent_time)
                    .setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_white)?.let {
                requireView().findViewById<TextView>(R.id.tv_return_time)
                    .setTextColor(it)
            }


            // In return mode the rebuilt list has a single slot: the chosen day at the pickup time
            // of day.
            val index = monthAndDayWheelView?.getCurrentItem() ?: 0
            if (dayListMillis == null) return
            setTimeAdapter(index, dayListMillis!!)
        } else if (view?.id == R.id.iv_close) {
            dismiss()
        } else if (view?.id == R.id.tv_date_time_confirm) {
            // The checks run in order: pickup chosen, return chosen, return after pickup, and the
            // same time of day. Example: 10:00 on the 1st to 10:00 on the 4th passes, while a
            // return at 10:10 fails the last check.
            val rentMillis = this.rentMillis ?: 0L
            val returnMillis = this.returnMillis ?: 0L

            if (rentMillis == 0L) {
                ToastUtils.showShort(R.string.text_rent_millis_not_select)
                return
            }

            if (returnMillis == 0L) {
                ToastUtils.showShort(R.string.text_return_millis_not_select)
                return
            }

            if (rentMillis == 0L || returnMillis == 0L || (returnMillis - rentMillis) <= 0) {
                ToastUtils.showShort(R.string.vendor_toast_reselect_return_car)
                return
            }

            // The rental must span whole days, so the time of day must match as rendered by
            // DateUtils.timeOnly.
            if (!isSameTimeOfDay(rentMillis, returnMillis)) {
                ToastUtils.showShort(R.string.vendor_toast_reselect_return_car_whole_day)
                return
            }

            // The listener runs before dismiss, so it sees the final pair while the fragment is
            // still attached.
            listener?.onTimeRangeSelected(rentMillis, returnMillis)
            dismiss()
        }
    }

    /**
     * 控制 WheelView
     */
    private fun stylizeWheelViews(wheelView: WheelView?) {
        //设置默认下标
        wheelView?.setCurrentItem(0)

        //设置分割线以外文字的颜色
        wheelView?.setTextColorOut(
            AppContextHolder.getLocalizedResources().getColor(
                CoreR.color.color_FF969696
            )
        )
        //设置分割线之间文字的颜色
        wheelView?.setTextColorCenter(
            AppContextHolder.getLocalizedResources().getColor(
                CoreR.color.color_FF1B1B1B
            )
        )
        //分割线的颜色
        wheelView?.setDividerColor(0)
        // Non-cyclic, so scrolling stops at the first and last entries instead of wrapping.
        wheelView?.setCyclic(false)

        // Five rows visible, with the centre row being the selected one.
        wheelView?.setItemsVisible(5)
        wheelView?.setTextSize(20F)
    }

    /**
     * 年列表
     */
    private fun setYearAdapter() {
        // Holds one entry, or two when minMillis and maxMillis fall in different calendar years.
        // The entries are the real bound timestamps rather than year starts; setDayAdapter derives
        // the day range from them.
        yearListMillis = arrayListOf()
        if (isSameYear(Date(minMillis), Date(maxMillis))) {
            yearListMillis?.add(minMillis)
        } else {
            yearListMillis?.add(minMillis)
            yearListMillis?.add(maxMillis)
        }

        val yearMillis = yearListMillis
        yearList = arrayListOf()
        if (yearMillis != null && yearMillis.size > 0) {
            yearMillis.forEach { millis ->
                // 本地时间毫秒数转化为 年
                yearList?.add(DateUtils.formatInZone(DateUtils.localizedYear, null, millis))
            }
        }

        // A new adapter resets the selection to the first year, which setDefaultDateTime relies on
        // when it builds the days from index 0.
        yearWheelView?.setAdapter(AmWheelAdapter(yearList))
        //刷新
        yearWheelView?.setCurrentItem(0)
        yearWheelView?.requestLayout()
    }

    /**
     * 月+日列表
     */
    private fun setDayAdapter(index: Int, yearListMillis: ArrayList<Long>) {
        // Index 0 starts at that entry (minMillis) and runs to maxMillis, or to 31 December at
        // closing time when the years differ. The last index starts at 1 January at opening time
        // in maxMillis's year. Any other index leaves dayInternal at -1 and an empty list.
        if (yearListMillis.size <= index) return

        var startMillis = 0L
        var dayInternal = -1
        val sameYear = isSameYear(Date(minMillis), Date(maxMillis))
        if (index == 0) {
            startMillis = yearListMillis[index]
            val minTime = DateUtils.formatDate(DateUtils.localizedMonthDayTime, Date(startMillis))
            val maxTime = DateUtils.formatDate(DateUtils.localizedMonthDayTime, Date(maxMillis))
            dayInternal = if (sameYear) {   //最小、最大时间是否为同一年
                // A threshold of 24 hours can never be reached by the remainder, so this always
                // rounds down to whole days.
                calculateDayInterval(maxMillis, startMillis, 24)
            } else {
                // Example: minMillis on 30 December at 10:00, year end on 31 December at 22:30,
                // gives 1 day and 12.5 hours, so dayInternal is 1 and the loop yields 30 and 31
                // December.
                calculateDayInterval(getYearEndMillis(Date(startMillis)), startMillis, 24)
            }
            Logger.debug(
                "CreateOrderChangeTimeFragment",
                "索引为0时-开始时间 至 结束时间---间隔天数: $dayInternal"
            )
        } else if (index == yearListMillis.size - 1) {
            startMillis = getYearStartMillis(Date(maxMillis))
            dayInternal = calculateDayInterval(maxMillis, startMillis, 24)
            Logger.debug(
                "CreateOrderChangeTimeFragment",
                "索引为最后一位时-开始时间 至 结束时间---间隔天数: $dayInternal"
            )
        }

        dayList = arrayListOf()
        dayListMillis = arrayListOf()
        Logger.debug("CreateOrderChangeTimeFragment", "相差天数---$dayInternal")
        // The range is inclusive, so dayInternal + 1 days are listed.
        if (dayInternal >= 0) {
            for (i in 0..dayInternal) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = startMillis
                // Calendar is lenient by default, so going past the month's last date rolls into
                // the next month.
                calendar.set(Calendar.DATE, (calendar.get(Calendar.DATE) + i))
                val dayMillis = calendar.timeInMillis
                dayListMillis?.add(dayMillis)
                dayList?.add(DateUtils.formatInZone(DateUtils.localizedMonthDay, null, dayMillis))
            }
        }

        //刷新
        monthAndDayWheelView?.setAdapter(AmWheelAdapter(dayList))
        monthAndDayWheelView?.setCurrentItem(0)
        monthAndDayWheelView?.requestLayout()
    }

    /**
     * 时分列表
     */
    private fun setTimeAdapter(index: Int, dayListMillis: ArrayList<Long>) {
        // Index 0 runs from the stored day timestamp (minMillis on the first day) to closing time.
        // The last index runs from opening time to maxMillis when in the same year as maxMillis.
        // Any other day runs from opening to closing.
        if (dayListMillis.size <= index) return

        var time = 0L
        val startMillis: Long
        val endMillis: Long

        if (index == 0) {  //滚动到第一天时，起始时间为 最小时间
            startMillis = dayListMillis[index]
            endMillis = getDayEndMillis(Date(dayListMillis[index]))
        } else if (index == dayListMillis.size - 1) { //滚动到最后一天时，与最大时间同年则截止到最大时间
            val chooseYearMillis = Date(dayListMillis[index])
            val maxYearMillis = Date(maxMillis)

            if (isSameYear(chooseYearMillis, maxYearMillis)) {
                endMillis = maxMillis
            } else {
                endMillis = getDayEndMillis(Date(dayListMillis[index]))
            }

            startMillis = getDayStartMillis(Date(dayListMillis[index]))  //当天营业开始时间为 起始时间

        } else {
            startMillis = getDayStartMillis(Date(dayListMillis[index]))
            endMillis = getDayEndMillis(Date(dayListMillis[index]))
        }

        // 当天可选时长（分钟）按 minuteStep 分钟划分的数量
        val timeInternal = (endMillis - startMillis) % (24 * 60 * 60 * 1000)
        val intervalMinute = ((timeInternal / (60 * 60 * 1000) * 60 +
                timeInternal % (60 * 60 * 1000) / (60 * 1000)) / minuteStep).toInt()
        Logger.debug("CreateOrderChangeTimeFragment", "小时分钟 当天间隔10分钟的数量：$intervalMinute")

        timeList = arrayListOf()
        timeListMillis = arrayListOf()
        if (intervalMinute >= 0) {
            for (i in 0..intervalMinute) {
                if (i == 0) {
                    // Return mode lists only the chosen day at the pickup hour and minute, then
                    // stops. A null rentMillis returns without updating the wheel.
                    if (selectionType == 2) {
                        //还车时间列表只有一条：所选日期 + 取车时间的时分
                        val startCalendar = Calendar.getInstance()
                        startCalendar.timeInMillis = startMillis

                        val rentCalendar = Calendar.getInstance()
                        rentCalendar.timeInMillis = rentMillis ?: return

                        startCalendar.set(Calendar.HOUR_OF_DAY, rentCalendar.get(Calendar.HOUR_OF_DAY))
                        startCalendar.set(Calendar.MINUTE, rentCalendar.get(Calendar.MINUTE))

                        val returnTime = startCalendar.timeInMillis
                        val returnTimeStr = DateUtils.formatInZone(DateUtils.timeOnly, null, returnTime)
                        timeListMillis?.add(returnTime)
                        timeList?.add(returnTimeStr)
                        break
                    } else {
                        // The first pickup slot is the window start itself, so minMillis on the
                        // first day is offered unrounded.
                        time = startMillis
                    }
                } else {
                    //在上一个时间上加 minuteStep 分钟
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = time
                    // Lenient rollover carries the minutes into the hour, e.g. 08:50 plus 10 gives
                    // 09:00.
                    calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) + minuteStep))

                    time = calendar.timeInMillis
                }

                // Keeps every slot within endMillis, so a window that starts after its end yields
                // an empty list.
                if (time <= endMillis)
                    DateUtils.formatInZone(DateUtils.timeOnly, null, time).let {
                        timeListMillis?.add(time)
                        timeList?.add(it)
                    }
            }
        }

        //刷新
        hourAndMinuteWheelView?.setAdapter(AmWheelAdapter(timeList))
        hourAndMinuteWheelView?.setCurrentItem(0)
        hourAndMinuteWheelView?.requestLayout()
    }

    /**
     * 设置商户营业时间段（如 08:00-22:30）、最小取车小时数、分钟间隔与起算时间
     */
    fun setBusinessHours(
        rentCarBusinessHours: String,
        hour: Int = 2,
        min: Int = 10,
        millis: Long = System.currentTimeMillis()
    ) {
        // Both bounds use the values passed here, so calling this after the view exists does not
        // rebuild the wheels.
        minMillis = ShopTimeHelper.calculateRentMillis(rentCarBusinessHours, hour, min)
        // The L suffix keeps the math in Long: 91 days is 7,862,400,000 ms, which would overflow
        // Int.
        maxMillis = millis + 91 * 24 * 60 * 60 * 1000L // 传入时间 + 91天

        minHours = hour
        minuteStep = min
        // Expects "HH:mm-HH:mm", e.g. "09:30-21:00" gives 9, 30, 21 and 0. On a parse error the
        // fields assigned before the failing step keep their new values and the rest keep their
        // old ones; for "09:30-21", the start fields and endHour are updated but endMin is not.
        try {
            val businessHours = rentCarBusinessHours.split("-")
            val startTime = businessHours[0].split(":")
            val endTime = businessHours[1].split(":")
            startHour = startTime[0].toInt()
            startMin = startTime[1].toInt()
            endHour = endTime[0].toInt()
            endMin = endTime[1].toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //所在年份第一天营业开始时间的时间戳
    private fun getYearStartMillis(date: Date): Long {
        // 1 January at opening time, with seconds and milliseconds cleared, in the date's year.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.MONTH, Calendar.JANUARY)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, startHour)
        calendar.set(Calendar.MINUTE, startMin)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar.time.time
    }

    //所在年份最后一天营业结束时间的时间戳
    private fun getYearEndMillis(date: Date): Long {
        // 31 December at closing time in the date's year, used as the first year's end when the
        // range crosses a year.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.MONTH, Calendar.DECEMBER)
        calendar.set(Calendar.DAY_OF_MONTH, 31)
        calendar.set(Calendar.HOUR_OF_DAY, endHour)
        calendar.set(Calendar.MINUTE, endMin)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar.time.time
    }

    //获取某一天，当天营业开始时间
    private fun getDayStartMillis(date: Date): Long {
        // Same date, moved to opening time.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, startHour)
        calendar.set(Calendar.MINUTE, startMin)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar.time.time
    }

    //获取某一天，当天营业结束时间
    private fun getDayEndMillis(date: Date): Long {
        // Same date, moved to closing time; this is the upper bound for a day's slots.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, endHour)
        calendar.set(Calendar.MINUTE, endMin)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar.time.time
    }

    /**
     * Compares calendar years in the device's default time zone.
     */
    private fun isSameYear(date1: Date, date2: Date): Boolean {
        val calendar1 = Calendar.getInstance().apply {
            time = date1
        }
        val calendar2 = Calendar.getInstance().apply {
            time = date2
        }
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
    }

    // 取车、还车时间按 timeOnly 格式化后是否一致
    private fun isSameTimeOfDay(pickUpDate: Long, returnDate: Long): Boolean {
        // Compares formatted text, so the dates are ignored and only the fields that timeOnly
        // renders count.
        val rentTimeStr = DateUtils.formatInZone(DateUtils.timeOnly, null, pickUpDate)
        val returnTimeStr = DateUtils.formatInZone(DateUtils.timeOnly, null, returnDate)

        return rentTimeStr == returnTimeStr
    }


    /**
     * 计算时间差，返回总天数
     * 不足整天的部分达到 hourThreshold 小时则多算一天
     * @param hourThreshold 小时阈值
     */
    private fun calculateDayInterval(nextDate: Long, preDate: Long, hourThreshold: Int): Int {
        // Example: a difference of 2 days and 5 hours with threshold 4 gives 3. With threshold 5
        // it also gives 3, and with threshold 6 it gives 2.
        val diffDate = Date(nextDate).time - Date(preDate).time

        val day = diffDate / (24 * 60 * 60 * 1000)
        val hour = (diffDate % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
        val min = diffDate % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000)

        // Negative differences skip the round-up and return the truncated day count.
        return (if (day >= 0 && hour >= hourThreshold) day + 1 else day).toInt()
    }

    /**
     * Called only from confirm, after all checks pass, with the pickup and return times in
     * milliseconds.
     */
    interface TimeRangeListener {
        fun onTimeRangeSelected(rentMillis: Long, returnMillis: Long)
    }
}
