/*
 * Lets a user pick a rental start time and a return time in a bottom sheet, using three linked
 * wheels for year, month-day and half-hour slot. On confirm it hands both instants to a
 * TimeSelectListener. When the view is created it snapshots the current time and derives the first
 * selectable slot and an upper bound one year later. It then fills the wheels top-down: the year
 * list feeds the day list, which feeds the slot list, each a millis list paired index-for-index
 * with its label list. Scrolling a higher wheel rebuilds the ones below it, and every slot change
 * is written into the rent or return time depending on which panel was last tapped.
 */
package com.valronia.staff.vendor.create.order

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.valronia.core.AppContextHolder
import com.valronia.staff.vendor.R
import com.valronia.core.log.Logger
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.DateUtils
import java.util.Calendar
import java.util.Date

/**
 * Both stored times start at 0, meaning unset. Opening fills only the rent time; the return time
 * stays unset until a wheel is moved while the return panel is active.
 */
class CreateOrderTimeSelectFragment : BaseFullBottomSheetFragment(), View.OnClickListener {

    /**
     * Fixed sheet height of 280 dp, converted to pixels for the current screen density.
     */
    override fun getSheetHeight(): Int {
        // 设置窗口的高度
        return DensityUtils.dpToPx(280f)
    }

    /**
     * Inflates without attaching to the container, because the fragment framework adds the
     * returned view itself.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // 使用布局资源创建视图
        return inflater.inflate(R.layout.vendor_fragment_create_order_time_select,
            container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化视图组件
        rentTimeView = view.findViewById(R.id.tv_rent_time)
        returnTimeView = view.findViewById(R.id.tv_return_time)
        // The wheel fields must be assigned before resetSelection runs, since the build methods
        // set adapters through these fields and skip any wheel that is still null.
        yearWheel = view.findViewById(R.id.wheel_view_year)
        monthDayWheel = view.findViewById(R.id.wheel_view_month_and_day)
        hourMinuteWheel = view.findViewById(R.id.wheel_view_hour_and_minute)
        // 设置监听
        bindClickListeners();

        // Every range below is derived from this one snapshot. It is taken only here, so the
        // offered ranges do not move while the sheet stays open.
        currentMillis = System.currentTimeMillis();
        // resetSelection builds all three wheels and sets the initial rent time. styleWheel then
        // sets each wheel back to item 0, which matches the index the builders already chose.
        resetSelection()
        styleWheel(yearWheel);
        styleWheel(monthDayWheel);
        styleWheel(hourMinuteWheel);
        // A new year rebuilds the day list for that year, then the slot list for its first day,
        // then applies the first slot. For example, moving to the second year makes the days run
        // from 1 January and picks 1 January 00:00.
        yearWheel?.setOnItemSelectedListener { index ->
            yearMillisList?.let { buildDayWheel(index, it); dayMillisList?.let {
                buildMinuteWheel(0,
                    it
                ); applyTimeSelectionAt(0) } };
        };
        // A new day rebuilds only the slot list and applies its first slot, so the active time
        // jumps to that day's earliest slot.
        monthDayWheel?.setOnItemSelectedListener { index ->
            dayMillisList?.let { buildMinuteWheel(index, it); applyTimeSelectionAt(0) };
        };
        // The wheel index maps straight into minuteMillisList, which holds the instants behind the
        // shown labels.
        hourMinuteWheel?.setOnItemSelectedListener { applyTimeSelectionAt(it) };
    }


    /**
     * Always starts on the first year, first day and first slot, which is the earliest selectable
     * instant, and stores it as the rent time.
     */
    private fun resetSelection() {
        selectedType = 1
        // 初始化默认时间
        rentMillis = 0L;
        returnMillis = 0L;

        buildYearWheel();
        // Sets upperBoundMillis, which buildDayWheel and buildMinuteWheel read later when the last
        // year or that year's last day is chosen.
        computeUpperBound()
        yearMillisList?.let { buildDayWheel(0, it); dayMillisList?.let { buildMinuteWheel(0,
            it
        )

            minuteMillisList?.let {
                // An empty slot list leaves the rent time at 0, so confirm would then show the
                // not-selected toast.
                if (it.size > 0) {
                    rentMillis = it[0];
                    view?.findViewById<TextView>(R.id.tv_rent_time)
                        ?.let { textView -> textView.text = DateUtils.formatInZone(DateUtils.localizedYearMonthDayMinute, null, rentMillis!!); }
                    // The return time was just zeroed, so its label shows a placeholder instead of
                    // a formatted date.
                    view?.findViewById<TextView>(R.id.tv_return_time)
                        ?.let { textView -> textView.text = "--" }
                }

                // Runs even when no slot exists and prompts for the return date.
                view?.findViewById<TextView>(R.id.tv_time_interval_num)
                    ?.let { textView -> textView.text = AppContextHolder.getString(R.string.vendor_please_choose_the_date_of_return) }
            }
        } };
    }

    /**
     * Writes the chosen slot into the active field, then rewrites the interval label through a
     * chain of early returns, so only the first matching message is shown.
     */
    private fun applyTimeSelectionAt(index: Int) {
        minuteMillisList?.let {
            // An index past the end skips storing but still refreshes the interval text below.
            if (it.size > index) {
                // selectedType picks the target: 1 for rent, 2 for return. Any other value stores
                // nothing.
                when (selectedType) {
                    1 -> {
                        rentMillis = it[index]
                        view?.findViewById<TextView>(R.id.tv_rent_time)
                            ?.let { textView -> textView.text = DateUtils.formatInZone(DateUtils.localizedYearMonthDayMinute, null, rentMillis!!); }
                    }
                    2 -> {
                        returnMillis = it[index]
                        view?.findViewById<TextView>(R.id.tv_return_time)
                            ?.let { textView -> textView.text = DateUtils.formatInZone(DateUtils.localizedYearMonthDayMinute, null, returnMillis!!); }
                    }
                }
            }

            // While the return time is unset, the label asks for it, so a missing return time
            // never shows the ordering message.
            if (returnMillis == 0L) {
                view?.findViewById<TextView>(R.id.tv_time_interval_num)
                    ?.let { textView -> textView.text =
                        AppContextHolder.getString(R.string.vendor_please_choose_the_date_of_return)
                    }
                return
            }

            // A return at or before the rent time, e.g. rent 10:00 and return 09:30, shows the
            // ordering message and no day count.
            if (rentMillis == 0L || returnMillis == 0L || returnMillis!! - rentMillis!! <= 0) {
                view?.findViewById<TextView>(R.id.tv_time_interval_num)
                    ?.let { textView -> textView.text =
                        AppContextHolder.getString(R.string.vendor_rent_time_and_return_time_compare)
                    }
                return
            }

            // Counts whole days plus one when at least 4 hours remain. So 2 days 5 hours gives 3,
            // 2 days 3 hours gives 2, and 1 day 2 hours gives 1.
            val dateAmount = daysBetween(returnMillis!!, rentMillis!!, 4)
            Logger.debug(TAG, "\u65f6\u95f4\u95f4\u9694---" + dateAmount)

            // Spans under 4 hours also get the ordering message, so the shortest counted span,
            // exactly 4 hours, shows as 1 day.
            if (returnMillis!! - rentMillis!! < 4 * 60 * 60 * 1000) {
                view?.findViewById<TextView>(R.id.tv_time_interval_num)
                    ?.let { textView -> textView.text =
                        AppContextHolder.getString(R.string.vendor_rent_time_and_return_time_compare)
                    }
                return
            }

            // Formats the count into the localized template; for example, a span of 4 h 30 min
            // gives 1.
            view?.findViewById<TextView>(R.id.tv_time_interval_num)
                ?.let { textView -> textView.text =
                    String.format(AppContextHolder.getString(R.string.vendor_sum_x_day_char),
                        dateAmount)
                }
        }
    }
    /**
     * 绑定点击事件监听器。
     * 注意：这个方法必须在视图被创建并且可以通过getView()访问后调用。
     */
    private fun bindClickListeners() {
        // All four targets share this fragment's onClick, which tells them apart by view id.
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this);
        view?.findViewById<LinearLayout>(R.id.ll_rent_car_module)?.setOnClickListener(this);
        view?.findViewById<LinearLayout>(R.id.ll_return_car_module)?.setOnClickListener(this);
        view?.findViewById<TextView>(R.id.tv_date_time_confirm)?.setOnClickListener(this);
    }

    /**
     * Panel taps only switch selectedType and swap colors. They neither rebuild the wheels nor
     * change either stored time, so the next scroll writes into the newly active field.
     */
    override fun onClick(view: View?) {
        if (null == view) return
        val id = view.id
        if (id == R.id.ll_rent_car_module) { // 用于拾取用车时间
            selectedType = 1
            // The active panel gets the color_FFF9382B background with white text, and the other
            // panel gets color_FFEDEDED with black text. The return branch below is the mirror
            // image.
            context?.resources?.getColor(R.color.color_FFF9382B)?.let {
                this.view?.findViewById<LinearLayout>(R.id.ll_rent_car_module)
                    ?.setBackgroundColor(it)
            }
            context?.resources?.getColor(R.color.color_FFEDEDED)?.let {
                this.view?.findViewById<LinearLayout>(R.id.ll_return_car_module)
                    ?.setBackgroundColor(it)
            }

            context?.resources?.getColor(R.color.color_white)?.let {
                this.view?.findViewById<TextView>(R.id.tv_rent_time_char)
                    ?.setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_black)?.let {
                this.view?.findViewById<TextView>(R.id.tv_return_time_char)
                    ?.setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_white)?.let {
                this.view?.findViewById<TextView>(R.id.tv_rent_time)
                    ?.setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_black)?.let {
                this.view?.findViewById<TextView>(R.id.tv_return_time)
                    ?.setTextColor(it)
            }
        } else if (id == R.id.ll_return_car_module) { // 用于拾取还车时间
            selectedType = 2;
            context?.resources?.getColor(R.color.color_FFEDEDED)?.let {
                this.view?.findViewById<LinearLayout>(R.id.ll_rent_car_module)
                    ?.setBackgroundColor(it)
            }
            context?.resources?.getColor(R.color.color_FFF9382B)?.let {
                this.view?.findViewById<LinearLayout>(R.id.ll_return_car_module)
                    ?.setBackgroundColor(it)
            }

            context?.resources?.getColor(R.color.color_black)?.let {
                this.view?.findViewById<TextView>(R.id.tv_rent_time_char)
                    ?.setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_white)?.let {
                this.view?.findViewById<TextView>(R.id.tv_return_time_char)
                    ?.setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_black)?.let {
                this.view?.findViewById<TextView>(R.id.tv_rent_time)?.setTextColor(it)
            }
            context?.resources?.getColor(R.color.color_white)?.let {
                this.view?.findViewById<TextView>(R.id.tv_return_time)?.setTextColor(it)
            }
        } else if (id == R.id.iv_close) { // 关闭当前弹出框
            dismiss();
        } else if (id == R.id.tv_date_time_confirm) { // 确定并告知调起页面使用车日期以及还车日期
            // Confirm checks only that both times are set and that return is strictly after rent.
            // The 4-hour rule used by the interval label is not applied here.
            if (rentMillis == null || rentMillis == 0L) {
                ToastUtils.showShort(R.string.text_rent_millis_not_select);
                return;
            }
            if (returnMillis == null || returnMillis == 0L) {
                ToastUtils.showShort(R.string.text_return_millis_not_select);
                return;
            }
            if (returnMillis!! - rentMillis!! <= 0) {
                ToastUtils.showShort(R.string.vendor_toast_reselect_return_car);
                return;
            }
            // With no listener set, the call is skipped, but the sheet still closes.
            timeSelectListener?.onTimeSelected(rentMillis!!, returnMillis!!);
            dismiss();
        }
    }

    /**
     * 用于样式化选择器组件
     *
     * @param wheelView 选择器组件
     */
    private fun styleWheel(wheelView: WheelView?) {
        wheelView?.setCurrentItem(0); // 默认选中第一个
        wheelView?.setTextColorOut(AppContextHolder.getLocalizedResources()
            .getColor(R.color.color_FF969696))
        wheelView?.setTextColorCenter(AppContextHolder.getLocalizedResources()
            .getColor(R.color.color_FF1B1B1B))
        wheelView?.setDividerColor(Color.TRANSPARENT)
        wheelView?.setCyclic(false); // 是否支持无限滚动
        wheelView?.setItemsVisible(5); // 显示的item条数
        wheelView?.setTextSize(20f)
    }

    /**
     * 用于获取当前此刻后 时间戳对应一年内的最大时间.
     * 需要注意的是: 这个时间,允许精确到半个小时.
     */
    private fun computeUpperBound() {
        // 需要告知调起页面开始用车的日期，以及开始还车的日期
        // 对于时间选择器的选择范围，一般 来说是 当前时间所在天数的 将来一年时间范围，以半个小时为单位精准选择.
        // 此次选择只能选择 「当前时间所在的天数后以半个小时为单位」的时间戳对应的时间.
        val millis: Long = currentMillis

        // 当前时间加一年
        val calendar = Calendar.getInstance()
        // Keeps the same clock time one calendar year later, e.g. 14:20 today gives 14:20 on this
        // date next year.
        calendar.timeInMillis = millis
        calendar.set(Calendar.YEAR, calendar[Calendar.YEAR] + 1)
        val modifiedMillis = calendar.timeInMillis

        // 该小时的半点
        val halfHourCalendar = Calendar.getInstance()
        halfHourCalendar.time = Date(modifiedMillis)
        halfHourCalendar[Calendar.MINUTE] = 30
        halfHourCalendar[Calendar.SECOND] = 0
        halfHourCalendar[Calendar.MILLISECOND] = 0
        val halfHourDate = halfHourCalendar.time
        // Rounds down to a 30-minute step: 14:20 gives 14:00 and 14:45 gives 14:30. Exactly
        // 14:30:00.000 stays 14:30, because the difference is 0 and not greater.
        val resultDate =
            if (halfHourDate.time - modifiedMillis > 0) { // 半点晚于该时刻,则校对为整点
                halfHourCalendar.time = Date(modifiedMillis)
                halfHourCalendar[Calendar.MINUTE] = 0
                halfHourCalendar[Calendar.SECOND] = 0
                halfHourCalendar[Calendar.MILLISECOND] = 0
                halfHourCalendar.time
            } else { // 否则精确到半个小时
                halfHourDate
            }

        // 保存结果
        upperBoundMillis = resultDate.time
    }

    /**
     * Finds the first selectable slot, strictly after the current time, stores it in baseMillis
     * and lists the years offered.
     */
    private fun buildYearWheel() {
        val millis: Long = currentMillis
        yearMillisList = ArrayList();

        val calendar = Calendar.getInstance()
        calendar.time = Date(millis)
        // 当前小时的半点
        calendar[Calendar.MINUTE] = 30
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val nextNearestTime = calendar.time

        // 判断当前小时的半点是否晚于当前时间，是则从该半点开始
        if (nextNearestTime.time - millis > 0) {
            // For example, at 14:10 the half hour 14:30 is later, so the list holds 14:30 today
            // and 14:30 on the same date next year.
            baseMillis = nextNearestTime.time // 从下一个半点开始生成年份选择列表
            for (i in 0..1) {
                val yearCalendar = Calendar.getInstance()
                yearCalendar.timeInMillis = baseMillis
                yearCalendar.set(Calendar.YEAR, yearCalendar[Calendar.YEAR] + i)
                yearMillisList?.add(yearCalendar.timeInMillis) // 添加每年的时间戳
            }
        } else { // 已过当前小时的半点
            // 获取下一个小时的时间戳
            val hourCalendar = Calendar.getInstance()
            hourCalendar.timeInMillis = millis
            // Reached at 14:40, or at exactly 14:30:00.000 where the difference is 0. Adding an
            // hour lets the calendar roll over midnight or the year end by itself.
            hourCalendar[Calendar.HOUR_OF_DAY] = hourCalendar[Calendar.HOUR_OF_DAY] + 1
            val nextHourTime = hourCalendar.timeInMillis
            // After 23:30 on 31 December the next hour falls in the new year, which takes the
            // branch below instead.
            if (isSameYear(Date(millis), Date(nextHourTime))) { // 同一年
                // 计算整点时间
                val intDate = Date(nextHourTime)
                // Reuses the calendar above; assigning its time replaces the half-hour fields set
                // earlier, so 14:40 yields 15:00.
                calendar.time = intDate
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                val resultInt: Date = calendar.time
                baseMillis = resultInt.time // 从下一个整点开始生成年份选择列表

                for (i in 0..1) {
                    val yearCalendar = Calendar.getInstance()
                    yearCalendar.timeInMillis = baseMillis
                    yearCalendar.set(Calendar.YEAR, yearCalendar[Calendar.YEAR] + i)
                    yearMillisList?.add(yearCalendar.timeInMillis) // 添加每年的时间戳
                }
            } else { // 不在同一年份
                // 生成新的一年的第一天时间戳
                baseMillis = getYearStartMillis(Date(nextHourTime))
                yearMillisList?.add(baseMillis) // 添加新一年的第一个时间戳
            }
        }

        // 生成年份选择列表项
        val yearList = yearMillisList
        yearLabels = ArrayList()
        // Labels are built index-for-index with yearMillisList, so a wheel position is also a list
        // index.
        if (yearList != null && yearList.size > 0) {
            for (i in yearList.indices) {
                yearLabels?.add(DateUtils.formatInZone(DateUtils.localizedYear,
                    null,
                    yearList[i]))
            }
        }
        // Resetting to item 0 keeps the wheel in step with the index 0 that resetSelection and the
        // listeners pass on.
        yearWheel?.adapter = ArrayWheelAdapter(yearLabels)
        yearWheel?.currentItem = 0 // 初始选择第一个年份
        yearWheel?.requestLayout();
    }

    /**
     * Lists the selectable days of the chosen year as millis plus month-day labels, both sharing
     * indices with the day wheel.
     */
    private fun buildDayWheel(index: Int, millisList: ArrayList<Long>) {
        // An out-of-range index leaves the existing day lists and wheel untouched.
        if (millisList.size <= index) {
            return
        }
        // 获取当前 滚轮索引 所在的, 一年中的开始与结束时间戳.
        var endMillis: Long = 0
        // This local variable shadows the field baseMillis, so the field is not changed here.
        var baseMillis: Long = 0

        // 保证精确到天 yyyy-MM-dd
        var dateDiff = -1
        // First year: runs from the stored entry to 31 December 23:59:59.999. For example, a start
        // of 30 December 14:30 spans 1 day 9 hours, giving a diff of 1 and two entries, and these
        // keep the 14:30 time of day.
        if (index == 0) { // 当前年份为第一年
            baseMillis = millisList[index]
            endMillis = getYearEndMillis(Date(baseMillis))
            // With range 24 no extra day is added, since the hour remainder is at most 23, so
            // dateDiff is the number of whole days rounded down.
            dateDiff = daysBetween(endMillis, baseMillis, 24)
            Logger.debug(TAG,
                "索引为0时-开始时间 至 结束时间---间隔天数: $dateDiff")
        } else if (index == millisList.size - 1) { // 最后一年
            // Last of two years: runs from 1 January 00:00 to upperBoundMillis, so its entries sit
            // at midnight and the final one is the upper-bound date.
            endMillis = upperBoundMillis
            baseMillis = getYearStartMillis(Date(endMillis))
            dateDiff = daysBetween(endMillis, baseMillis, 24)
            Logger.debug(TAG,
                "索引为最后一位时-开始时间 至 结束时间---间隔天数: $dateDiff")
        }

        // 生成日期列表项
        dayLabels = ArrayList()
        dayMillisList = ArrayList()
        Logger.debug(TAG, "相差天数---" + dateDiff)
        // dateDiff stays -1 for an index that is neither first nor last, which leaves both lists
        // empty. With at most two years, that case does not arise.
        if (dateDiff >= 0) {
            for (i in 0..dateDiff) {
                val calendar = Calendar.getInstance()
                // Each entry is the start plus i days; the day field overflows into later months,
                // e.g. 31 January plus 1 gives 1 February.
                calendar.timeInMillis = baseMillis
                // 天数增加
                calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] + i
                val currentMillis = calendar.timeInMillis
                dayMillisList?.add(currentMillis)
                dayLabels?.add(DateUtils.formatInZone(DateUtils.localizedMonthDay,
                    null,
                    currentMillis))
            }
        }

        // 设置日期选择器
        monthDayWheel?.adapter = ArrayWheelAdapter(dayLabels)
        monthDayWheel?.currentItem = 0 // 初始选择第一个月日组合
        monthDayWheel?.requestLayout();
    }

    /**
     * Lists 30-minute slots for the chosen day, from that day's first selectable instant to its
     * last, sharing indices with the slot wheel.
     */
    private fun buildMinuteWheel(index: Int, millisList: ArrayList<Long>) {
        if (millisList.size <= index) {
            return
        }
        // 获取当前 滚轮索引 所在的, 一天中的 开始时间和结束时间的时间戳
        // 保证精确到天 yyyy-MM-dd 0:00:00 于 23:59:59.999
        var dayStartTimestamp: Long = 0 // 当天可选的开始时间
        var dayEndTimestamp: Long = 0 // 当天可选的结束时间

        // The first day starts at its stored entry, which for the first year is the base slot
        // itself, so no slot comes before the earliest selectable time.
        if (index == 0) {
            dayStartTimestamp = millisList[index]
            dayEndTimestamp = getDayEndMillis(Date(millisList[index]))
        } else if (index == millisList.size - 1) {
            // The last day stops at upperBoundMillis only when that bound falls in the same year.
            // Otherwise, as for 31 December of the first year, it runs to 23:59:59.999.
            if (isSameYear(Date(millisList[index]), Date(upperBoundMillis))) {
                dayStartTimestamp = getDayStartMillis(Date(millisList[index]))
                // For example, a bound of 14:00 gives 00:00 to 14:00, 28 steps and 29 slots, with
                // the last slot exactly 14:00.
                dayEndTimestamp = upperBoundMillis
            } else {
                dayStartTimestamp = getDayStartMillis(Date(millisList[index]))
                dayEndTimestamp = getDayEndMillis(Date(millisList[index]))
            }
        } else {
            dayStartTimestamp = getDayStartMillis(Date(millisList[index]))
            dayEndTimestamp = getDayEndMillis(Date(millisList[index]))
        }
        // Converts the span into hours and minutes and divides by 30 to count the steps after the
        // first slot. From 14:30 to 23:59:59.999 is 9 h 29 min, and (540 + 29) / 30 = 18, giving
        // 19 slots from 14:30 to 23:30. A full day gives 47 steps, or 48 slots from 00:00.
        val midPoint = (dayEndTimestamp - dayStartTimestamp) % (1000 * 60 * 60 * 24)
        val dateDiff =
            (((midPoint / (1000 * 60 * 60)) * 60 + ((midPoint % (1000 * 60 * 60)) / (1000 * 60))) / 30).toInt()
        minuteLabels = ArrayList()
        minuteMillisList = ArrayList()
        Logger.debug(TAG, "小时分钟 当天间隔30分钟的数量：$dateDiff")
        if (dateDiff >= 0) {
            var dayTimestamp: Long = 0
            for (i in 0..dateDiff) {
                val calendar = Calendar.getInstance()
                // Each later slot is the previous one plus 30 minutes, with the minute field
                // rolling into the next hour, e.g. 14:30 gives 15:00.
                if (i != 0) {
                    // 在上一项的基础上增加30分钟
                    calendar.timeInMillis = dayTimestamp;
                    calendar[Calendar.MINUTE] = calendar[Calendar.MINUTE] + 30;
                    dayTimestamp = calendar.timeInMillis;
                } else {
                    dayTimestamp = dayStartTimestamp;
                }
                val dayLabel = DateUtils.formatInZone(DateUtils.timeOnly, null, dayTimestamp)
                // Millis and labels are appended together, so applyTimeSelectionAt reads the
                // instant matching the shown label.
                minuteMillisList?.add(dayTimestamp)
                minuteLabels?.add(dayLabel)
            }
        }

        // 设置时间选择器
        hourMinuteWheel?.adapter = ArrayWheelAdapter(minuteLabels)
        hourMinuteWheel?.currentItem = 0 // 初始选择第一个时间
        hourMinuteWheel?.requestLayout();
    }

    /**
     * 获取指定型时间戳对应时间的年初时间戳
     *
     * @param date 指定的时间
     * @return Long
     */
    private fun getYearStartMillis(date: Date): Long {
        // Uses the default time zone of Calendar.getInstance, like the other calendars here.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.MONTH] = Calendar.JANUARY
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time.time
    }

    /**
     * 获取指定年份的年末最后一刻的时间戳
     *
     * @param date 指定的时间
     * @return 年末最后一刻的时间戳
     */
    private fun getYearEndMillis(date: Date): Long {
        // Keeps the year of the given date; 31 December exists in every year, so no field rolls
        // over.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.MONTH] = Calendar.DECEMBER;
        calendar[Calendar.DAY_OF_MONTH] = 31;
        calendar[Calendar.HOUR_OF_DAY] = 23;
        calendar[Calendar.MINUTE] = 59;
        calendar[Calendar.SECOND] = 59;
        calendar[Calendar.MILLISECOND] = 999;
        return calendar.getTime().time;
    }

    /**
     * 获取指定时间戳日期的, 开始时间戳 (yyyy-MM-dd 0:00:00.000)
     *
     * @param date 指定的日期
     * @return 给定日期的开始时间戳(yyyy-MM-dd 00:00:00.000)
     */
    private fun getDayStartMillis(date: Date): Long {
        // Same date at 00:00:00.000 in the default time zone.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0;
        calendar[Calendar.MINUTE] = 0;
        calendar[Calendar.SECOND] = 0;
        calendar[Calendar.MILLISECOND] = 0;
        return calendar.time.time;
    }

    /**
     * 获取指定时间戳日期的, 结束时间戳 yyyy-MM-dd 23:59:59.999
     *
     * @param date 指定的日期
     * @return 给定日期的结束时间戳(yyyy-MM-dd 23:59:59.999)
     */
    private fun getDayEndMillis(date: Date): Long {
        // Last millisecond of the same date; buildMinuteWheel turns this into a final slot of
        // 23:30.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 23;
        calendar[Calendar.MINUTE] = 59;
        calendar[Calendar.SECOND] = 59;
        calendar[Calendar.MILLISECOND] = 999;
        return calendar.time.time;
    }

    /**
     * Compares only the YEAR field, so 31 December 23:59 and 1 January 00:00 count as different
     * years.
     */
    private fun isSameYear(date: Date, date2: Date): Boolean {
        val firstCalendar = Calendar.getInstance()
        firstCalendar.time = date
        val secondCalendar = Calendar.getInstance()
        secondCalendar.time = date2
        return firstCalendar[Calendar.YEAR] == secondCalendar[Calendar.YEAR]
    }

    /**
     * 比较两个日期之间的天数差额.
     *
     * @param timestamp1 结束时间戳
     * @param timestamp2 开始时间戳
     * @param range 余下的小时数达到该值时多计一天
     * @return 相差天数.
     */
    private fun daysBetween(timestamp1: Long, timestamp2: Long, range: Int): Int {
        val itemDate1 = Date(timestamp1)
        val itemDate2 = Date(timestamp2)
        val oneDay = (1000 * 60 * 60 * 24).toLong()
        val oneHour = (1000 * 60 * 60).toLong()
        // Division truncates toward zero. A negative span gives a negative or zero count and never
        // the extra day, because its hour remainder is not positive. For example, 1 day 4 hours
        // gives 2 with range 4 and 1 with range 24.
        val diffInMillis = itemDate1.time - itemDate2.time
        val daysDifference = diffInMillis / oneDay
        val hoursDifference = (diffInMillis % oneDay) / oneHour
        val minutesDifference = (diffInMillis % oneHour) / (1000 * 60)
        return if (daysDifference >= 0 && hoursDifference >= range) {
            daysDifference.toInt() + 1
        } else {
            daysDifference.toInt()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var rentTimeView: TextView? = null
    private var returnTimeView: TextView? = null
    private var yearWheel: WheelView? = null
    private var monthDayWheel: WheelView? = null
    private var hourMinuteWheel: WheelView? = null
    /**
     * Snapshot set in onViewCreated; it is 0 until then.
     */
    private var currentMillis: Long = 0L
    private var timeSelectListener: TimeSelectListener? = null
    /**
     * The listener is held only in this field, so it must be set on each instance that newInstance
     * returns.
     */
    fun setTimeSelectListener(timeSelectListener: TimeSelectListener?) {
        this.timeSelectListener = timeSelectListener
    }

    /**
     * First selectable slot, strictly after currentMillis, set by buildYearWheel.
     */
    private var baseMillis: Long = 0
    /**
     * Latest selectable instant: one year after currentMillis, rounded down to a half hour.
     */
    private var upperBoundMillis: Long = 0
    private var yearLabels: ArrayList<String>? = null
    private var dayLabels: ArrayList<String>? = null
    private var minuteLabels: ArrayList<String>? = null
    /**
     * Each millis list pairs index-for-index with the label list of the same wheel and is replaced
     * whenever that wheel is rebuilt.
     */
    private var yearMillisList: ArrayList<Long>? = null
    private var dayMillisList: ArrayList<Long>? = null
    private var minuteMillisList: ArrayList<Long>? = null
    /**
     * 0 means not chosen; confirm refuses while either time is 0.
     */
    private var rentMillis: Long? = 0L
    private var returnMillis: Long? = 0L
    /**
     * 1 while the rent panel is active, 2 for the return panel; read by applyTimeSelectionAt.
     */
    private var selectedType: Int = 1

    /**
     * Called once per successful confirm with both instants in epoch millis, the return strictly
     * after the rent.
     */
    interface TimeSelectListener {
        fun onTimeSelected(rentTimeMillis: Long, returnTimeMillis: Long)
    }

    companion object {
        private const val TAG = "CreateOrderChangeTimeFragment"

        /**
         * Takes no arguments, because the sheet always derives its ranges from the current time.
         */
        fun newInstance(): CreateOrderTimeSelectFragment {
            val fragment = CreateOrderTimeSelectFragment()
            return fragment
        }
    }
}
