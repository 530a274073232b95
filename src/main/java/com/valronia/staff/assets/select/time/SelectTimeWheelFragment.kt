/*
 * Shows a bottom sheet with three linked wheels for year, month and day, covering dates from
 * startYear up to the day of endTime, and passes the picked date's milliseconds to an
 * OnTimeSelectedListener on confirm. setDefaultSelection builds the years, then the months of the
 * last year, then the days of the last month, so the sheet opens on endTime's date. Picking a year
 * rebuilds months and days and falls back to the first of each. Picking a month rebuilds only the
 * days, and picking a day only updates selectedMillis. Each label list runs parallel to its
 * millisecond list, so a wheel index reads the same index in yearMillis, monthMillis or dayMillis.
 */
package com.valronia.staff.assets.select.time

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.valronia.core.AppContextHolder
import com.valronia.staff.assets.R
import com.valronia.core.log.Logger
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.display.DensityUtils
import java.util.Date

/**
 * @description 时间转轮选择
 */
class SelectTimeWheelFragment : BaseFullBottomSheetFragment() {

    companion object {

        /**
         * Takes no arguments, so the date range comes only from the field defaults startYear and
         * endTime.
         */
        fun newInstance(): SelectTimeWheelFragment {
            return SelectTimeWheelFragment()
        }

    }

    private var titleView: TextView? = null
    private var confirmView: TextView? = null
    private var yearWheel: WheelView? = null
    private var monthWheel: WheelView? = null
    private var dayWheel: WheelView? = null
    /**
     * Wheel texts; each is rebuilt together with its millisecond list, in the same order and with
     * the same length.
     */
    private var yearLabels: ArrayList<String>? = null
    private var monthLabels: ArrayList<String>? = null
    private var dayLabels: ArrayList<String>? = null

    // 完整的时间毫秒数据
    private var yearMillis: ArrayList<Long>? = null // 年的时间毫秒的集合
    private var monthMillis: ArrayList<Long>? = null // 月的时间毫秒的集合
    private var dayMillis: ArrayList<Long>? = null // 日的时间毫秒的集合

    // 选中的监听
    private var listener: OnTimeSelectedListener? = null
    // 开始年份
    private var startYear: Int? = 2000
    // 结束的时间
    private var endTime: Long? = System.currentTimeMillis()
    // 记录当前选中的时间
    private var selectedMillis: Long? = 0

    /**
     * 选中回调
     */
    interface OnTimeSelectedListener {
        /**
         * 选中回调
         */
        fun onTimeSelected(timeMillis: Long)
    }


    /**
     * May be null; only the listener held when confirm is tapped is notified.
     */
    fun setListener(listener: OnTimeSelectedListener?) {
        this.listener = listener
    }

    override fun getSheetHeight(): Int {
        // 212 dp converted to pixels for the sheet's height.
        return DensityUtils.dpToPx(212f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.assets_fragment_select_time, container, false
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        titleView = view.findViewById<TextView>(R.id.tv_title) as TextView
        yearWheel = view.findViewById<WheelView>(R.id.wheel_view_year) as WheelView
        monthWheel = view.findViewById<WheelView>(R.id.wheel_view_month) as WheelView
        dayWheel = view.findViewById<WheelView>(R.id.wheel_view_day) as WheelView
        confirmView = view.findViewById<TextView>(R.id.tv_confirm) as TextView
        titleView?.text = AppContextHolder.getString(
            R.string.assets_select_time_title
        )
        confirmView?.text = AppContextHolder.getString(
            R.string.text_affirm
        )
        // 设置相同的样式
        styleWheel(yearWheel)
        styleWheel(monthWheel)
        styleWheel(dayWheel)

        // Must follow styleWheel, because styleWheel puts each wheel on item 0 while
        // setDefaultSelection then moves them to their last items.
        setDefaultSelection()

        // A new year resets months and days to index 0, so the selection becomes the first listed
        // day of the first listed month, which is January 1 of that year with endTime's clock
        // time.
        yearWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                yearMillis?.let {
                    populateMonths(index, it)
                    monthMillis?.let {
                        // Uses the month list that populateMonths has just rebuilt, so it must
                        // come after that call.
                        populateDays(0, monthMillis!!)
                        // 天数回到初选位置
                        updateSelectedTime(0)
                    }
                }
            }
        })

        monthWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                monthMillis?.let {
                    // The day wheel is rebuilt and reset to index 0, so the selection becomes the
                    // 1st of the picked month.
                    populateDays(index, monthMillis!!)
                    // 天数回到初选位置
                    updateSelectedTime(0)
                }
            }
        })

        dayWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // The index maps straight into dayMillis. An index past its end leaves
                // selectedMillis unchanged.
                updateSelectedTime(index)
            }
        })


        confirmView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectedMillis?.let {
                    // 0 is the initial value and is kept when no years were built, so confirming
                    // then neither notifies nor dismisses.
                    if (it != 0L) {
                        Logger.debug(
                            "SelectTimeWheelFragment", "选中的时间---" +
                                    DateUtils.formatInZone(DateUtils.dateTimeDash, null, it)
                        )
                        listener?.onTimeSelected(it)
                        dismiss()
                    }
                }
            }
        })
    }

    /**
     *  更新选中的时间
     */
    private fun updateSelectedTime(day: Int) {
        // Reads the day list built most recently by populateDays. If dayMillis is null or the
        // index is out of range, the previous selection stays.
        dayMillis?.let {
            if (it.size > day) {
                selectedMillis = it.get(day)
                Logger.debug(
                    "SelectTimeWheelFragment",
                    "选中的时间---" + DateUtils.formatInZone(
                        DateUtils.dateTimeDash, null,
                        selectedMillis ?: 0
                    )
                )
            }
        }
    }

    /**
     *  默认选中的时间
     */
    private fun setDefaultSelection() {
        // 默认选中，年  月  日 开始的时段
        // 需要追溯至2000年，同时一直追溯到当前的时间
        initYears()
        // Opens on the newest entries: the last year index is endTime's year. If startYear is
        // after endTime's year, the year list is empty, so no months or days are built here and
        // selectedMillis stays 0.
        yearMillis?.let {
            if (it.size > 0) {
                populateMonths(
                    if (yearLabels != null) yearLabels!!.size - 1 else 0,
                    it
                )
            }
            monthMillis?.let {
                if (it.size > 0) {
                    populateDays(
                        if (monthLabels != null) monthLabels!!.size - 1 else 0,
                        it
                    )
                }
                // Set after populating, because populateMonths and populateDays put their wheels
                // back on item 0. The last index of each list is endTime's year, month and day.
                yearWheel?.currentItem =
                    if (yearLabels != null) yearLabels!!.size - 1 else 0
                monthWheel?.currentItem =
                    if (monthLabels != null) monthLabels!!.size - 1 else 0
                dayWheel?.currentItem =
                    if (dayLabels != null) dayLabels!!.size - 1 else 0
                // 修改默认选中项数据
                dayMillis?.let {
                    if (it.size > 0) {
                        // The last day entry carries endTime's date and clock time, so confirming
                        // without scrolling returns that moment.
                        selectedMillis = it.get(it.size - 1)
                    }
                }
            }
        }
    }

    /**
     *  样式化滚轮
     */
    private fun styleWheel(wheel: WheelView?) {
        // 初始化滚轮的样式
        wheel?.setCurrentItem(0)
        // Applies the same look to every wheel: grey outer text, dark centre text, a transparent
        // divider, no wrap-around, 7 visible rows and text size 20.
        wheel?.setTextColorOut(
            AppContextHolder.getLocalizedResources()
                .getColor(R.color.color_FF969696)
        )
        wheel?.setTextColorCenter(
            AppContextHolder.getLocalizedResources()
                .getColor(R.color.color_FF282828)
        )
        wheel?.setDividerColor(Color.TRANSPARENT)
        wheel?.setCyclic(false) // 不循环
        wheel?.setItemsVisible(7) // 显示效果
        wheel?.setTextSize(20f)
    }

    /**
     *  初始化年
     */
    private fun initYears() {
        // Years are listed oldest first. i counts down from the span to 0, so with startYear 2000
        // and endTime in 2024 there are 25 entries, running from 2000 to 2024.
        val startYear = startYear ?: 2000//默认追溯到2000年
        val endTime = endTime ?: System.currentTimeMillis()//结束的时间
        yearLabels = ArrayList<String>()
        yearMillis = ArrayList<Long>()
        // endYear, read from the formatted string, sets how many entries there are. currentYear,
        // read from the Calendar, sets their values.
        val endYear =
            DateUtils.formatInZone(DateUtils.yearOnly, null, endTime).toInt()//结束的年份
        val calendar = java.util.Calendar.getInstance()
        // 先设置为当前的时间
        calendar.setTimeInMillis(endTime)
        val currentYear = calendar.get(java.util.Calendar.YEAR)
        for (i in (endYear - startYear) downTo 0) {
            // Only YEAR changes, so each entry keeps endTime's month, day and clock time until
            // populateMonths replaces the month and day.
            calendar.set(java.util.Calendar.YEAR, currentYear - i)
            val startTime = calendar.time.time
            yearLabels?.add(
                DateUtils.formatInZone(
                    DateUtils.localizedYear, null,
                    startTime
                )
            )
            yearMillis?.add(startTime)
        }
        Logger.debug(
            "SelectTimeWheelFragment", "年集合-->" +
                    "${yearLabels}"
        )
        // The wheel starts on item 0. setDefaultSelection moves it to the last item afterwards.
        yearWheel?.setAdapter(com.a.a.a.a(yearLabels))
        yearWheel?.setCurrentItem(0)
        yearWheel?.requestLayout()
    }

    /**
     *  填充月份
     */
    private fun populateMonths(yearIndex: Int, yearMillis: ArrayList<Long>) {
        // An index out of range leaves the month lists and the month wheel as they were.
        if (yearMillis.size <= yearIndex) {
            return
        }
        monthLabels = ArrayList<String>()
        monthMillis = ArrayList<Long>()
        val yearTime = yearMillis[yearIndex]
        Logger.debug(
            "SelectTimeWheelFragment", "month当前天---" +
                    DateUtils.formatInZone(DateUtils.dateTimeDash, null, yearTime)
        )
        var currentTime: Long = 0
        var currentMonth = 12 // 默认最多显示12个月
        // Only the last year index that matches endTime's year is cut off at endTime's month.
        // Every other year gets all 12 months.
        if (DateUtils.isSameYear(Date(endTime ?: 0), Date(yearTime))) {
            // 是否同一年，应该判断是否为当前年，当前月份及之前的月份
            if (yearIndex == yearMillis.size - 1) {
                // @ 同年 最新一条数据-- 月份应该限制到当前时间的月份
                val monthOnly = DateUtils.formatInZone(DateUtils.monthOnly, null, endTime ?: 0)
                // 当前月份，不需要显示之后的月份
                currentMonth = monthOnly.toInt()
                // day 需要重置为1
                val month = java.util.Calendar.getInstance()
                month.setTimeInMillis(yearTime)
                month.set(java.util.Calendar.MONTH, currentMonth - 1)
                // Day 1 is set before the month loop changes MONTH, so a date such as the 31st
                // cannot spill into the next month when moved into a shorter one. The same holds
                // for the two branches below.
                month.set(java.util.Calendar.DAY_OF_MONTH, 1)
                // 这是具体日期的时间戳  月份是当前，day是1,年是确定了的
                currentTime = month.time.time
            } else {
                // @ 同年 不是最新一条数据-- 限制到12月份
                // day 月份都需要重置为12月非当前时间的月份
                val month = java.util.Calendar.getInstance()
                month.setTimeInMillis(yearTime)
                // 设置为12月   11 == 12月
                month.set(java.util.Calendar.MONTH, 11)
                month.set(java.util.Calendar.DAY_OF_MONTH, 1)
                // 这是具体日期的时间戳 默认最大12月 日是1,年是确定了的
                currentTime = month.time.time
            }
        } else {
            // @ 非同年 默认显示到12月
            // 先设置为当前的时间
            val month = java.util.Calendar.getInstance()
            month.setTimeInMillis(yearTime)
            // 设置为12月   11 == 12月
            month.set(java.util.Calendar.MONTH, 11)
            month.set(java.util.Calendar.DAY_OF_MONTH, 1)
            // 这是具体日期的时间戳 默认最大12月 日是1,年是确定了的
            currentTime = month.time.time
        }

        val calendar = java.util.Calendar.getInstance()
        calendar.setTimeInMillis(currentTime)
        // 当前为第几个月 从0开始算
        val currentMonth2 = calendar.get(java.util.Calendar.MONTH)
        // Months are added oldest first, from MONTH currentMonth2 - (currentMonth - 1) up to
        // currentMonth2. With endTime in May, currentMonth is 5 and currentMonth2 is 4, which
        // gives January to May. A full year gives January to December, each on day 1.
        for (i in currentMonth - 1 downTo 0) {
            calendar.set(java.util.Calendar.MONTH, currentMonth2 - i)
            val startTime = calendar.time.time
            monthLabels?.add(
                DateUtils.formatInZone(
                    DateUtils.localizedMonth, null,
                    startTime
                )
            )
            monthMillis?.add(startTime)
        }
        Logger.debug(
            "SelectTimeWheelFragment", "月份集合-->" +
                    "$monthLabels"
        )
        // Rebuilding puts the month wheel on index 0, which matches the populateDays(0, ...) call
        // in the year listener.
        monthWheel?.setAdapter(com.a.a.a.a(monthLabels))
        monthWheel?.setCurrentItem(0)
        monthWheel?.requestLayout()
    }

    /**
     *  填充天数
     */
    private fun populateDays(monthIndex: Int, monthMillis: ArrayList<Long>) {
        // An index out of range leaves the day lists and the day wheel as they were.
        if (monthMillis.size <= monthIndex) {
            return
        }
        dayLabels = ArrayList<String>()
        dayMillis = ArrayList<Long>()
        val monthTime = monthMillis[monthIndex]
        Logger.debug(
            "SelectTimeWheelFragment", "day当前天---" +
                    DateUtils.formatInZone(DateUtils.dateTimeDash, null, monthTime).toString()
        )
        // currentDay becomes the number of days shown. It is endTime's day of month for the last
        // month entry when DateUtils.isSameMonth matches endTime, and the month's actual length
        // otherwise.
        var currentTime: Long = 0
        var currentDay = 0
        // 默认最多显示当前月份的所有天数
        if (DateUtils.isSameMonth(Date(endTime ?: 0), Date(monthTime))) {
            // 是否同一个月，应该判断是否为当前月，是否当前月，具体的天和之前的所有天
            if (monthIndex == monthMillis.size - 1) {
                // @ 同一月 最新一条数据-- 天应该限制到当前时间
                val dayString = DateUtils.formatInZone(DateUtils.dayOnly, null, endTime ?: 0)
                // 当前天数，不需要显示之后的天数
                currentDay = dayString.toInt()
                val day = java.util.Calendar.getInstance()
                day.setTimeInMillis(monthTime)
                day.set(java.util.Calendar.DAY_OF_MONTH, currentDay)
                // 设置为当前的天
                currentTime = day.time.time
            } else {
                // @ 同一月 不是最新一条数据-- 天应该是当前的月的最大值
                val day = java.util.Calendar.getInstance()
                day.setTimeInMillis(monthTime)
                //给定日历字段的最大值
                currentDay = day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
                day.set(java.util.Calendar.DAY_OF_MONTH, currentDay)
                currentTime = day.time.time
            }
        } else {
            // 默认的天是当前月的最大天数 默认
            val day = java.util.Calendar.getInstance()
            day.setTimeInMillis(monthTime)
            // getActualMaximum depends on both month and year, so February 2024 gives 29 and
            // February 2023 gives 28.
            currentDay = day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
            day.set(java.util.Calendar.DAY_OF_MONTH, currentDay)
            currentTime = day.time.time
        }
        Logger.debug("SelectTimeWheelFragment", "currentDay-----" + "$currentDay")

        val calendar = java.util.Calendar.getInstance()
        calendar.setTimeInMillis(currentTime)
        val currentDay1 = calendar.get(java.util.Calendar.DAY_OF_MONTH)
        // Days are added oldest first, from 1 up to currentDay, because currentDay1 equals
        // currentDay and i counts down to 0. With endTime on the 15th, the last month shows 15
        // entries, ending with day 15.
        for (i in currentDay - 1 downTo 0) {
            calendar.set(java.util.Calendar.DAY_OF_MONTH, currentDay1 - i)
            val startTime = calendar.time.time
            dayLabels?.add(
                DateUtils.formatInZone(
                    DateUtils.localizedDay, null,
                    startTime
                )
            )
            // Each value keeps the year, month and clock time carried over from monthTime, so a
            // picked day's milliseconds include endTime's time of day.
            dayMillis?.add(startTime)
        }
        Logger.debug(
            "SelectTimeWheelFragment", "日集合-->" +
                    "$dayLabels"
        )
        // Puts the day wheel on index 0, which matches the updateSelectedTime(0) that the year and
        // month listeners call next.
        dayWheel?.setAdapter(com.a.a.a.a(dayLabels))
        dayWheel?.setCurrentItem(0)
        dayWheel?.requestLayout()
    }
}
