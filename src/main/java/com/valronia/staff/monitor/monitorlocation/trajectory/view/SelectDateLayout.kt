/*
 * A year/month/day wheel picker. setDateRange and setCurrentDate trim their times to the start of
 * a day, then fill the year wheel, the month wheel for the current year and the day wheel for the
 * current month, and then scroll each wheel to the current time. When the user scrolls a wheel,
 * its listener rebuilds the wheels below it and joins the chosen year, month and day into
 * localized text. That text is parsed back to milliseconds and handed to DateSelectListener.
 * monthIndex and dayIndex keep the list position across rebuilds, clamped to the new list length.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.utils.DateUtils
import com.valronia.staff.monitor.R
import kotlinx.android.synthetic.main.monitor_layout_date_view.view.*
import java.util.Calendar
import java.util.Date

/**
 * @desc: 人员轨迹 pickerView
 */
class SelectDateLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Tag for the Logger.debug output of the populate methods.
         */
        private const val streamTag = "SelectDateLayout"
    }

    /**
     * Year labels in DateUtils.yearOnly format, ascending from the start year to the end year;
     * syncWheelPositions must look them up with that same format.
     */
    private var yearList = ArrayList<String>()
    /**
     * Month labels in DateUtils.localizedMonth format, only for months of the selected year that
     * fall between startTime and endTime.
     */
    private var monthList = ArrayList<String>()
    private var dayList = ArrayList<String>()
    /**
     * Day the wheels are synced to; after setDateRange or setCurrentDate it sits at the start of a
     * day and is never later than endTime.
     */
    private var currentTime = System.currentTimeMillis()   // 当前时间
    private var startTime = 0L // 表示最小时间
    private var endTime = System.currentTimeMillis()  // 表示最大时间
    /**
     * A position in monthList, not a calendar month; it survives rebuilds of the list and is
     * clamped to the last entry when the new list is shorter.
     */
    private var monthIndex = 0
    private var dayIndex = 0
    /**
     * Null means selections are computed but not reported.
     */
    private var listener: DateSelectListener? = null

    init {
        initView(context, attrs)
    }

    fun setCallback(listener: DateSelectListener?) {
        this.listener = listener
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_date_view, this, true)
        // These resource strings are format patterns, and their output is parsed back with
        // DateUtils' localized patterns, so each must build text that the matching pattern
        // accepts.
        val format_yyyyMM = AppContextHolder.getString(R.string.monitor_trajectory_yyyy_mm)
        val format_yyyyMMDD = AppContextHolder.getString(R.string.monitor_trajectory_yyyy_mm_dd)
        val year = AppContextHolder.getString(R.string.monitor_trajectory_year)

        // 年
        wheel_view_year?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Turns the bare year label into the localized year text that populateMonths
                // parses.
                val yearS = year.format(yearList[index])
                // Months are rebuilt before the month wheel is read, because populateMonths clamps
                // the wheel's current item into the new list, which keeps the lookup below in
                // range; populateDays does the same for the day wheel.
                populateMonths(yearS)// 对月份进行初始化
                val monthS = monthList[wheel_view_month.currentItem]
                val dayTemp = format_yyyyMM.format(yearS, monthS)
                populateDays(dayTemp)    // 初始化日数据

                val dayI = dayList[wheel_view_day.currentItem]
                val dayS = format_yyyyMMDD.format(yearS, monthS, dayI)
                // Parses the full localized date back to milliseconds at day granularity, and that
                // value is what the listener receives.
                val date = DateUtils.parseWithFormat(dayS, DateUtils.localizedYearMonthDay)
                listener?.onDateSelected(date)
            }
        })
        // 月
        wheel_view_month?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Stored so that later rebuilds of the month list keep this position.
                monthIndex = index

                val pickYear = year.format(yearList[wheel_view_year.currentItem])

                val monthS = monthList[index]
                val dayTemp = format_yyyyMM.format(pickYear, monthS)
                populateDays(dayTemp)    // 初始化日数据

                val dayI = dayList[wheel_view_day.currentItem]
                val dayS = format_yyyyMMDD.format(pickYear, monthS, dayI)
                val date = DateUtils.parseWithFormat(dayS, DateUtils.localizedYearMonthDay)
                listener?.onDateSelected(date)
            }
        })
        // 日
        wheel_view_day?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Stored so that later rebuilds of the day list keep this position.
                dayIndex = index
                val pickYear = year.format(yearList[wheel_view_year.currentItem])
                val monthS = monthList[wheel_view_month.currentItem]
                val dayI = dayList[index]
                val dayS = format_yyyyMMDD.format(pickYear, monthS, dayI)
                val date = DateUtils.parseWithFormat(dayS, DateUtils.localizedYearMonthDay)
                listener?.onDateSelected(date)
            }
        })


        // 初始化样式
        setWheelViewParams(wheel_view_year)
        // Styles the wheels before setDateRange fills them.
        setWheelViewParams(wheel_view_month)
        setWheelViewParams(wheel_view_day)
        // 初始化
        setDateRange()
    }

    /**
     * Sets the selectable bounds and the shown day. With no arguments it spans from time zero to
     * now, and currentTime defaults to the end bound.
     */
    fun setDateRange(
        startTime: Long = 0L,
        endTime: Long = System.currentTimeMillis(),
        currentTime: Long = endTime
    ) {
        this.startTime = startTime
        this.endTime = endTime
        // A current time later than the end is pulled back to the end, so a current day past the
        // end bound shows the end day; there is no check against the start bound.
        this.currentTime = if (currentTime > endTime) endTime else currentTime

        // Each bound is truncated to midnight in the default calendar's time zone, so the wheels
        // and comparisons work on whole days.
        this.startTime = Calendar.getInstance().apply {
            time = Date(this@SelectDateLayout.startTime)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time.time
        this.endTime = Calendar.getInstance().apply {
            time = Date(this@SelectDateLayout.endTime)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time.time
        this.currentTime = Calendar.getInstance().apply {
            time = Date(this@SelectDateLayout.currentTime)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time.time

        // Order matters: months depend on the current year and days on the current month. Each
        // populate call resets or clamps wheel positions, so syncWheelPositions must run last.
        populateYears()
        val year = DateUtils.formatInZone(DateUtils.localizedYear, null, this.currentTime)
        populateMonths(year)
        val month = DateUtils.formatInZone(DateUtils.localizedYearMonth, null, this.currentTime)
        populateDays(month)
        syncWheelPositions()
    }

    fun setCurrentDate(currentTime: Long) {
        // The bounds are left unchanged; only the shown day moves, clamped to endTime and
        // truncated to midnight.
        this.currentTime = if (currentTime > endTime) endTime else currentTime

        this.currentTime = Calendar.getInstance().apply {
            time = Date(this@SelectDateLayout.currentTime)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time.time

        // All three lists are rebuilt because the new day may lie in another year or month.
        populateYears()
        val year = DateUtils.formatInZone(DateUtils.localizedYear, null, this.currentTime)
        populateMonths(year)
        val month = DateUtils.formatInZone(DateUtils.localizedYearMonth, null, this.currentTime)
        populateDays(month)

        syncWheelPositions()   // 同步wheelview数据到 currentTime
    }

    /**
     * 滑动wheelView到 currentTime
     */
    private fun syncWheelPositions() {
        // -- 年
        wheel_view_year?.let {
            // The formats used here match the ones each list was built with; a label that is not
            // found falls back to position 0.
            val currentY = DateUtils.formatInZone(DateUtils.yearOnly, null, currentTime)
            it.currentItem = findIndex(yearList, currentY)
        }

        // -- 月
        val currentM = DateUtils.formatInZone(DateUtils.localizedMonth, null, currentTime)
        monthIndex = findIndex(monthList, currentM)
        wheel_view_month?.let { it.currentItem = monthIndex }

        // -- 日
        val currentD = DateUtils.formatInZone(DateUtils.localizedDay, null, currentTime)
        dayIndex = findIndex(dayList, currentD)
        wheel_view_day?.let { it.currentItem = dayIndex }
    }

    /***
     * 返回某元素在 列表中的index位置
     */
    private fun findIndex(list: ArrayList<String>?, string: String): Int {
        // Linear search for the first exact match; returns 0 for a null list or no match.
        list?.let {
            for (index in 0 until it.size) {
                if (string == it[index]) {
                    return index
                }
            }
            return 0
        } ?: return 0
    }


    /**
     * 填充年份数据
     */
    private fun populateYears() {
        val min = startTime
        val max = endTime
        yearList = ArrayList()

        val minYearS = DateUtils.formatInZone(DateUtils.yearOnly, null, min)
        val minYear = minYearS.toInt()
        val maxYearS = DateUtils.formatInZone(DateUtils.yearOnly, null, max)
        val maxYear = maxYearS.toInt()
        Calendar.getInstance().apply {
            timeInMillis = max
            val end = get(Calendar.YEAR)
            // i runs from the year span down to zero, so end - i climbs from the start year to the
            // end year; for bounds two years apart this yields three labels, oldest first.
            for (i in maxYear - minYear downTo 0) {
                set(Calendar.YEAR, end - i)
                val yearM = time.time
                val yearS = DateUtils.formatInZone(DateUtils.yearOnly, null, yearM)
                yearList.add(yearS)
            }
        }
        Logger.debug(streamTag, "年集合-->${yearList}")
        wheel_view_year?.let { it.adapter = ArrayWheelAdapter(yearList) }
        // Always shows the first year here; setDateRange and setCurrentDate then move it with
        // syncWheelPositions.
        wheel_view_year?.let { it.currentItem = 0 }
        wheel_view_year?.let { it.requestLayout() }
    }

    /**
     * 填充月份数据
     */
    private fun populateMonths(year: String) {
        monthList = ArrayList()
        val targetMonth: Int
        val currentTime: Long
        // Milliseconds for the start of the parsed year.
        val currentYear = DateUtils.parseWithFormat(year, DateUtils.localizedYear)    // year 毫秒
        Logger.debug(streamTag, "month当前天---${DateUtils.formatInZone(DateUtils.dateTimeDash, null, currentYear)}")
        // In the end year the list stops at endTime's month; in any other year it runs through
        // December.
        if (DateUtils.isSameYear(Date(endTime), Date(currentYear))) {    // 同一年
            targetMonth = DateUtils.formatInZone(DateUtils.monthOnly, null, endTime).toInt()
            // Setting the day to 1 keeps later set(MONTH) calls from rolling over into the next
            // month when a day such as the 31st does not exist in that month.
            currentTime = Calendar.getInstance().apply {
                timeInMillis = currentYear
                set(Calendar.MONTH, targetMonth - 1)
                set(Calendar.DAY_OF_MONTH, 1)
            }.time.time
        } else {    // 不是同一年
            targetMonth = 12
            currentTime = Calendar.getInstance().apply {
                timeInMillis = currentYear
                set(Calendar.MONTH, 11)
                set(Calendar.DAY_OF_MONTH, 1)
            }.time.time
        }
        Calendar.getInstance().apply {
            this.timeInMillis = currentTime
            val currentMonthI = this.get(Calendar.MONTH)

            var startMonth = 0
            // startMonth is 0-based and stays 0 unless the selected year is the start year.
            if (DateUtils.isSameYear(Date(startTime), Date(currentTime))) {//同一年
                val startMonthS = DateUtils.formatInZone(DateUtils.monthOnly, null, startTime)
                startMonth = startMonthS.toInt() - 1
            }
            // index climbs from 0 to targetMonth - 1; for example, a start in month 3 and an end
            // in month 6 of the same year keep indices 2 to 5, which gives four labels.
            for (i in targetMonth - 1 downTo 0) {
                val index = currentMonthI - i

                if (index >= startMonth) {
                    this.set(Calendar.MONTH, index)
                    val calTime = this.time.time
                    val monthS = DateUtils.formatInZone(DateUtils.localizedMonth, null, calTime)
                    monthList.add(monthS)
                }
            }

            Logger.debug(streamTag, "月份集合-->$monthList")
            wheel_view_month?.let { it.adapter = ArrayWheelAdapter(monthList) }

            // Keeps the remembered position inside a shorter list, for example after switching to
            // the end year with fewer months.
            if (monthIndex > monthList.size - 1) {
                monthIndex = monthList.size - 1
            }
            wheel_view_month?.let { it.currentItem = monthIndex }
            wheel_view_month?.let { it.requestLayout() }
        }
    }

    /**
     * 填充日期数据
     */
    private fun populateDays(month: String) {
        dayList = ArrayList()
        val targetDay: Int
        val currentTime: Long
        // Milliseconds for the first day of the parsed year and month.
        val currentMonth = DateUtils.parseWithFormat(month, DateUtils.localizedYearMonth)  // year-month 毫秒
        Logger.debug(streamTag, "day当前天---${DateUtils.formatInZone(DateUtils.dateTimeDash, null, currentMonth)}")
        // In endTime's month the list stops at endTime's day; in any other month it runs to that
        // month's last day.
        if (DateUtils.isSameMonth(Date(endTime), Date(currentMonth))) {    // 同一月
            targetDay = DateUtils.formatInZone(DateUtils.dayOnly, null, endTime).toInt()
            currentTime = Calendar.getInstance().apply {
                timeInMillis = currentMonth
                set(Calendar.DAY_OF_MONTH, targetDay)
            }.time.time
        } else {    // 不是同一月
            Calendar.getInstance().apply {
                timeInMillis = currentMonth
                // getActualMaximum accounts for month length and leap years, for example 28 or 29
                // for February.
                targetDay = getActualMaximum(Calendar.DAY_OF_MONTH)    // 获取月份的最后一天
                set(Calendar.DAY_OF_MONTH, targetDay)
                currentTime = this.time.time
            }
        }
        Logger.debug(streamTag, "currentDay-----$targetDay")
        Calendar.getInstance().apply {
            this.timeInMillis = currentTime
            val currentDay = this.get(Calendar.DAY_OF_MONTH)

            var startDay = 0
            // startDay is 1-based, matching index below, which runs from 1 to targetDay.
            if (DateUtils.isSameMonth(Date(startTime), Date(currentTime))) {//同一月
                val startDayS = DateUtils.formatInZone(DateUtils.dayOnly, null, startTime)
                startDay = startDayS.toInt()
            }
            // For a 30-day month with a start on day 10 of that month and an end in a later month,
            // days 10 through 30 are kept, which gives 21 labels.
            for (i in targetDay - 1 downTo 0) {
                val index = currentDay - i
                if (index >= startDay) {
                    this.set(Calendar.DAY_OF_MONTH, index)
                    val calTime = this.time.time
                    val mday = DateUtils.formatInZone(DateUtils.localizedDay, null, calTime)
                    dayList.add(mday)
                }
            }

            Logger.debug(streamTag, "日集合-->$dayList")
            wheel_view_day?.let { it.adapter = ArrayWheelAdapter(dayList) }
            wheel_view_day?.let { it.requestLayout() }

            // Clamps the remembered day position when the new month has fewer selectable days.
            if (dayIndex > dayList.size - 1) {
                dayIndex = dayList.size - 1
            }

            wheel_view_day?.let { it.currentItem = dayIndex }
        }
    }

    private fun setWheelViewParams(wheelView: WheelView?) {
        wheelView?.let {
            // Colors come from the localized resources; the divider is hidden, the list does not
            // wrap, and seven rows are visible.
            it.setTextColorOut(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696)) // 文字的颜色
            it.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1B1B1B))// 选中项文字的颜色
            it.setDividerColor(Color.TRANSPARENT) // 分割线颜色
            it.setCyclic(false)    // 是否可以循环滑动
            it.setItemsVisible(7)  //显示item个数
            it.setTextSize(20f)
            it.setLineSpacingMultiplier(1.7f)
        }
    }

    /**
     * Receives the selected day as epoch milliseconds, parsed from the joined year, month and day
     * text.
     */
    interface DateSelectListener {
        fun onDateSelected(timeMillis: Long)
    }

    // 消费所有触摸事件
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning true consumes every touch that reaches the layout itself, so those touches are
        // not passed on to its parent's onTouchEvent.
        return true
    }
}
