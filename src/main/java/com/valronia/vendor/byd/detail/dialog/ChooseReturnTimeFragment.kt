/*
 * Bottom-sheet picker for a return time between one and ninety days after the pickup time given to
 * setPickupTime. The wheels cascade: picking a year rebuilds the day wheel, and picking a day
 * rebuilds the time wheel. The time wheel holds only that day's own timestamp. The chosen entry
 * becomes mReturnMillis, which confirm passes to the ReturnTimeListener only when it is later than
 * pickup.
 */
package com.valronia.vendor.byd.detail.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.R
import java.util.Calendar
import java.util.Date

class ChooseReturnTimeFragment : BaseFullBottomSheetFragment(), View.OnClickListener {
    interface ReturnTimeListener {
        fun onReturnTimeSelected(timestamp: Long)
    }

    /**
     * With no listener set, confirm still dismisses the sheet.
     */
    private var listener: ReturnTimeListener? = null

    private var yearWheel: WheelView? = null
    private var monthDayWheel: WheelView? = null
    private var hourMinuteWheel: WheelView? = null

    /**
     * Bounds of the selectable window, set by setPickupTime. Until then both are 0, so
     * setPickupTime must run before the view is created.
     */
    private var minMillis: Long = 0L
    private var maxMillis: Long = 0L
    /**
     * These set the time of day for the year start and end. setPickupTime replaces the defaults
     * with minMillis's hour and minute, so start and end share one time of day.
     */
    private var startHour: Int = 8
    private var startMinute: Int = 0
    private var endHour: Int = 22
    private var endMinute: Int = 30

    /**
     * Wheel labels; entry i matches entry i of the millis list of the same wheel.
     */
    private var yearLabels: ArrayList<String>? = null
    private var monthDayLabels: ArrayList<String>? = null
    private var hourMinuteLabels: ArrayList<String>? = null

    private var yearMillisList: ArrayList<Long>?=null
    private var monthDayMillisList:ArrayList<Long>?=null
    private var hourMinuteMillisList:ArrayList<Long>?=null

    /**
     * Confirm treats null or 0 as unset.
     */
    private var mPickupMillis:Long? = 0L
    private var mReturnMillis:Long? = 0L

    fun setReturnTimeListener(listener: ReturnTimeListener?) {
        this.listener = listener
    }

    override fun getSheetHeight(): Int = DensityUtils.dpToPx(38f + 195f)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.byd_fragment_return_time_select, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        yearWheel =  view.findViewById(R.id.wheel_view_year)
        monthDayWheel =  view.findViewById(R.id.wheel_view_month_and_day)
        hourMinuteWheel =  view.findViewById(R.id.wheel_view_hour_and_minute)
        bindClicks()

        initWheels()

        // Styling runs after initWheels and puts each wheel back on its first item.
        styleWheel(yearWheel)
        styleWheel(monthDayWheel)
        styleWheel(hourMinuteWheel)


        // A year change rebuilds the days and the time for day 0, then stores that time as the
        // return time, so no day from the other year is kept.
        yearWheel?.setOnItemSelectedListener { index ->
            yearMillisList?.let {
                buildMonthDayItems(index, it)
                monthDayMillisList?.let {
                    buildHourMinuteItems(0, it)
                    applyHourMinute(0)
                }
            }
        }

        monthDayWheel?.setOnItemSelectedListener { index ->
            monthDayMillisList?.let {
                buildHourMinuteItems(index, it)
                applyHourMinute(0)
            }
        }
        hourMinuteWheel?.setOnItemSelectedListener { index ->
            applyHourMinute(index)
        }
    }
    /**
     * Does not call applyHourMinute; mReturnMillis keeps the value from setPickupTime, which
     * equals the first entry built here.
     */
    private fun initWheels() {
        buildYearItems()
        yearMillisList?.let {
            buildMonthDayItems(0, it)
            monthDayMillisList?.let {
                buildHourMinuteItems(0, it)
            }
        }
    }
    /**
     * Stores the time wheel's entry at index as the return time that confirm sends.
     */
    private fun applyHourMinute(index: Int) {
        hourMinuteMillisList?.let {
            if (it.size < index) return
            mReturnMillis = it[index]
        }
    }
    private fun bindClicks() {
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_date_time_confirm)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> dismiss()
            R.id.tv_date_time_confirm -> {
                val pickupTime = mPickupMillis ?: 0L
                val returnTime = mReturnMillis ?: 0L
                // Rejects an unset pickup or return time and any return not strictly later than
                // pickup.
                if(pickupTime == 0L || returnTime == 0L || returnTime-pickupTime<=0){
                    ToastUtils.showShort(R.string.byd_toast_reselect_return_car)
                }else{
                    listener?.onReturnTimeSelected(returnTime)
                    dismiss()
                }

            }
        }
    }
    private fun styleWheel (wheelView: WheelView?) {
        wheelView?.currentItem = 0
        wheelView?.setTextColorOut(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        wheelView?.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1B1B1B))
        wheelView?.setDividerColor(0x00000000)
        wheelView?.setCyclic(false)
        wheelView?.setItemsVisible(5)
        wheelView?.setTextSize(20F)
    }

    /** 年 */
    private fun buildYearItems() {
        // Holds only minMillis when the window stays inside one year, else minMillis and
        // maxMillis. The window is at most 89 days long, so it never spans more than two years.
        yearMillisList=  ArrayList<Long>()
        if (isSameYear(java.util.Date(minMillis), java.util.Date(maxMillis))) {
            yearMillisList?.add(minMillis)
        } else {
            yearMillisList?.add(minMillis)
            yearMillisList?.add(maxMillis)
        }
        val yearLongList = yearMillisList
        yearLabels = ArrayList<String>()
        if (yearLongList != null && yearLongList.size > 0) {
            for (i in 0 until yearLongList.size) {
                yearLabels?.add(
                    DateUtils.formatInZone(DateUtils.localizedYear,null,yearLongList[i]))
            }
        }
        yearWheel?.run {
            adapter = com.a.a.a.a(yearLabels)
            currentItem =0
            requestLayout()
        }
    }
    /**
     * Lists each day of the chosen year within the window, and each keeps the start time of day.
     * Example, with no DST change: min is Dec 20 10:00 and max is Mar 10 10:00 of a non-leap year.
     * Index 0 then runs to Dec 31 at endHour:endMinute, giving 12 entries. The last index runs
     * from Jan 1 at startHour:startMinute to max, giving 69 entries.
     */
    private fun buildMonthDayItems(yearIndex:Int, yearList:ArrayList<Long>) {
        if (yearList.size <= yearIndex) return
        var startMillis = 0L
        var endMillis:Long
        // If it stays -1, both lists are left empty.
        var dayCount = -1
        val sameYear = isSameYear(Date(minMillis), Date(maxMillis))
        if (yearIndex == 0) {
            startMillis = yearList[yearIndex]
            Logger.debug(DateUtils.formatDate(DateUtils.localizedMonthDayTime, Date(startMillis)))
            Logger.debug(DateUtils.formatDate(DateUtils.localizedMonthDayTime, Date(maxMillis)))
            /* 第一年*/
            dayCount = if (sameYear)  daysBetween(maxMillis, startMillis, 24) else
                daysBetween(getYearEndMillis(Date(startMillis)), startMillis,24)
            Logger.debug("ChooseReturnTimeFragment", "索引为0时-开始时间 至 结束时间---间隔天数: $dayCount")
        }else if(yearIndex == yearList.size-1){
            /* 最后一年*/
            endMillis = maxMillis
            startMillis = getYearStartMillis(Date(endMillis))
            dayCount = daysBetween(endMillis, startMillis, 24)
            Logger.debug("ChooseReturnTimeFragment", "索引为最后一位时-开始时间 至 结束时间---间隔天数: $dayCount")
        }
        monthDayLabels = java.util.ArrayList<String>()
        monthDayMillisList = java.util.ArrayList<Long>()
        Logger.debug("ChooseReturnTimeFragment", "相差天数---$dayCount")
        if (dayCount >= 0) {
            for (dayIndex in 0..dayCount) {
                val calendar =  Calendar.getInstance()
                calendar.setTimeInMillis(startMillis)
                // A lenient Calendar carries the overflow into the next month, so Dec 20 plus 15
                // gives Jan 4.
                calendar.set(
                    Calendar.DAY_OF_MONTH,
                    calendar.get(Calendar.DAY_OF_MONTH) + dayIndex
                )
                val dayMillis = calendar.getTimeInMillis()
                monthDayMillisList?.add(dayMillis)
                monthDayLabels?.add(DateUtils.formatInZone(DateUtils.localizedMonthDay, null, dayMillis))
            }
        }
        monthDayWheel?.run {
            adapter = com.a.a.a.a(monthDayLabels)
            currentItem = 0
            requestLayout()
        }

    }
    /**
     * Builds a single entry: the chosen day's timestamp, labelled with its time. The return time
     * therefore always has the hour and minute of minMillis.
     */
    private fun buildHourMinuteItems(indexDay:Int, monthAndDayList:ArrayList<Long>) {
        if (monthAndDayList.size <= indexDay) return
        val millisValue = monthAndDayList[indexDay]

        val hourMinuteLabel = DateUtils.formatInZone(DateUtils.timeOnly, null, millisValue)
        hourMinuteLabels = java.util.ArrayList<String>()

        hourMinuteMillisList = java.util.ArrayList<Long>()
        hourMinuteMillisList?.add(millisValue)
        hourMinuteLabels?.add(hourMinuteLabel)

        hourMinuteWheel?.run {
            adapter = com.a.a.a.a(hourMinuteLabels)
            currentItem = 0
            requestLayout()
        }
    }

    /**
     * Example: pickup at D 09:15 gives a return time and minMillis of D+1 09:15 and a maxMillis of
     * D+90 09:15. Start and end are both 09:15.
     */
    fun setPickupTime(timestamp:Long){
        mPickupMillis = timestamp
        val returnMillis = timestamp + 24 * 60 * 60 * 1000L
        mReturnMillis = returnMillis
        minMillis = returnMillis
        maxMillis = timestamp+90*24*60*60*1000L
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(minMillis)
        startHour = calendar.get(Calendar.HOUR_OF_DAY)
        startMinute =calendar.get(Calendar.MINUTE)
        endHour = startHour
        endMinute = startMinute
    }

    /**
     * Returns January 1 of date's year at startHour:startMinute, with date's seconds and
     * milliseconds set to 0.
     */
    private fun getYearStartMillis(date: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.setTime(date)
        calendar.set(Calendar.MONTH, Calendar.JANUARY)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, startHour)
        calendar.set(Calendar.MINUTE, startMinute)
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND))
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.getTime().getTime()
    }

    /**
     * Returns December 31 at endHour:endMinute with date's seconds and millisecond 999. Its
     * distance from a day at the same hour and minute is whole days plus under a second.
     */
    private fun getYearEndMillis(date: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.setTime(date)
        calendar.set(Calendar.MONTH, Calendar.DECEMBER)
        calendar.set(Calendar.DAY_OF_MONTH, 31)
        calendar.set(Calendar.HOUR_OF_DAY, endHour)
        calendar.set(Calendar.MINUTE, endMinute)
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND))
        calendar.set(Calendar.MILLISECOND, 999)
        return calendar.getTime().getTime()
    }

    private fun isSameYear(date1: Date, date2: Date): Boolean {
        val calendar1 = Calendar.getInstance()
        calendar1.setTime(date1)
        val calendar2 = Calendar.getInstance()
        calendar2.setTime(date2)
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
    }

    /**
     * Counts whole days from start to end, then adds one when the leftover hours reach intervals.
     * The leftover is 0 to 23 hours, so intervals of 24 never adds a day: 2 days and 5 hours gives
     * 2.
     */
    private fun daysBetween(endMillis: Long, startMillis: Long, intervals: Int): Int {
        val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L
        val ONE_HOUR = 60 * 60 * 1000L
        val endDate: Date = Date(endMillis)
        val startDate = Date(startMillis)
        val diff = endDate.getTime() - startDate.getTime()

        var days = diff / ONE_DAY_MILLIS
        val remainHours = (diff % ONE_DAY_MILLIS) / ONE_HOUR
        val remainMinutes = (diff % ONE_DAY_MILLIS % ONE_HOUR) / (60 * 1000L)
        if (days >= 0 && remainHours >= intervals) {
            days += 1
        }
        return days.toInt()
    }

    companion object {
        fun newInstance() = ChooseReturnTimeFragment()
    }

}
