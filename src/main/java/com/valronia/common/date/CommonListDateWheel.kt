/*
 * Builds a picker with three wheels for year, month and day, bounded by a minimum and a maximum
 * date that default to 1970-01-01 and today. The years, months and days lists are handed to the
 * wheel adapters and are later cleared and refilled in place, never replaced. A selection on any
 * wheel goes through adjustByIndex, which rebuilds the month and day ranges for the chosen year
 * and month and clamps the other wheels into them before the listener is told. setMinDate,
 * setMaxDate and setCurCalendar reach the same clamping through setDate, without calling the
 * listener.
 */
package com.valronia.common.date

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.valronia.common.R
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import java.util.Calendar

class CommonListDateWheel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {
    /**
     * Lower bound of the range. minMonth applies only within minYear, and minDay only when both
     * that year and that month are reached.
     */
    private var minYear = 1970
    private var minMonth = 1
    private var minDay = 1
    /**
     * Upper bound, taken from the clock when the view is created. thisYear, thisMonth and thisDay
     * are computed getters, so using them here before their declaration works.
     */
    private var maxYear = thisYear
    private var maxMonth = thisMonth
    private var maxDay = thisDay
    private var listener: DateChangeListener? = null
    /**
     * Each list holds the values its wheel shows, in ascending order. A wheel's currentItem is an
     * index into its list.
     */
    private val years: ArrayList<Int> = ArrayList()
    private val months: ArrayList<Int> = ArrayList()
    private val days: ArrayList<Int> = ArrayList()

    /**
     * Date to show, where null means today. Its MONTH field is 0-based and is shifted by one when
     * read.
     */
    private var curCalendar: Calendar? = null

    companion object

    interface DateChangeListener {
        fun onDateChanged()
    }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        // The lists are filled before the adapters are attached. The starting position is set
        // last, so it lands on wheels that already have adapters and listeners.
        LayoutInflater.from(context).inflate(R.layout.common_date_wheel, this, true)
        setWheelViewParams(findViewById<WheelView?>(R.id.wv_year))
        setWheelViewParams(findViewById<WheelView?>(R.id.wv_month))
        setWheelViewParams(findViewById<WheelView?>(R.id.wv_day))

        refreshWheelViewValue()
        setWheelViewListener()
        initCurCalendarValue()
    }

    private fun setWheelViewListener() {
        findViewById<WheelView>(R.id.wv_year)
            .setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    adjustByIndex(
                        index,
                        findViewById<WheelView>(R.id.wv_month).currentItem,
                        findViewById<WheelView>(R.id.wv_day).currentItem
                    )
                    // This fires after adjustByIndex, so a listener that reads year, month and day
                    // gets the clamped values.
                    if (listener != null) listener!!.onDateChanged()
                }
            })

        findViewById<WheelView?>(R.id.wv_month)
            ?.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    adjustByIndex(
                        findViewById<WheelView>(R.id.wv_year).currentItem,
                        index,
                        findViewById<WheelView>(R.id.wv_day).currentItem
                    )
                    if (listener != null) listener!!.onDateChanged()
                }
            })

        findViewById<WheelView?>(R.id.wv_day)
            ?.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    adjustByIndex(
                        findViewById<WheelView>(R.id.wv_year).currentItem,
                        findViewById<WheelView>(R.id.wv_month).currentItem,
                        index
                    )
                    if (listener != null) listener!!.onDateChanged()
                }
            })
        // Years use an empty unit string. Months and days use unit strings from resources.
        findViewById<WheelView>(R.id.wv_year)
            .setAdapter(ListWheelAdapter<Int>(years, ""))
        findViewById<WheelView>(R.id.wv_month)
            .setAdapter(ListWheelAdapter<Int>(months, resources.getString(R.string.common_date_unit_month)))
        findViewById<WheelView>(R.id.wv_day)
            .setAdapter(ListWheelAdapter<Int>(days, resources.getString(R.string.common_date_unit_day)))
    }

    /**
     * Rebuilds every list from the current bounds, using minYear for the months and minYear with
     * the current month for the days. Every caller then reaches setDate, which refills the months
     * and days for the year actually shown.
     */
    private fun refreshWheelViewValue() {
        fillYears(minYear, maxYear)
        fillMonths(getMinMonth(minYear), getMaxMonth(minYear))
        fillDays(getMinDay(minYear, thisMonth), getMaxDay(minYear, thisMonth))
    }

    private fun initCurCalendarValue() {
        var showYear = thisYear
        var showMonth = thisMonth
        var showDay = thisDay
        if (curCalendar != null) {
            showYear = curCalendar!![Calendar.YEAR]
            showMonth = curCalendar!![Calendar.MONTH] + 1
            showDay = curCalendar!![Calendar.DAY_OF_MONTH]
        }
        // Only the year is clamped here. setDate clamps the month and the day against the ranges
        // for the chosen year and month.
        if (showYear > maxYear) showYear = maxYear
        if (showYear < minYear) showYear = minYear
        setDate(showYear, showMonth, showDay)
    }

    /**
     * Example with bounds 2020-03-15 to 2024-06-10 and input 2024-08-20: the months become 1..6,
     * and 8 exceeds 6, so the month wheel moves to 6. The days become 1..10 because both 2024 and
     * 6 reach the maximum, and 20 is pulled down to 10.
     */
    private fun setDate(showYear: Int, inputShowMonth: Int, inputShowDay: Int) {
        var showMonth = inputShowMonth
        var showDay = inputShowDay
        findViewById<WheelView?>(R.id.wv_year)
            ?.setCurrentItem(indexOfValue(years, showYear))

        // The months must be refilled before any month index is looked up, because indexOfValue
        // searches the new list.
        fillMonths(getMinMonth(showYear), getMaxMonth(showYear))
        if (showMonth > getMaxMonth(showYear)) {
            findViewById<WheelView>(R.id.wv_month).currentItem =
                indexOfValue(months, getMaxMonth(showYear))
            showMonth = months.get(findViewById<WheelView>(R.id.wv_month).currentItem)
        } else if (showMonth < getMinMonth(showYear)) {
            findViewById<WheelView>(R.id.wv_month).currentItem =
                indexOfValue(months, getMinMonth(showYear))
            showMonth = months.get(findViewById<WheelView>(R.id.wv_month).currentItem)
        } else {
            findViewById<WheelView>(R.id.wv_month)
                .setCurrentItem(indexOfValue(months, showMonth))
        }

        // The day bounds use the month after clamping, so the day range matches the month the
        // wheel now shows.
        fillDays(getMinDay(showYear, showMonth), getMaxDay(showYear, showMonth))
        if (showDay > getMaxDay(showYear, showMonth)) {
            findViewById<WheelView>(R.id.wv_day)
                .setCurrentItem(indexOfValue(days, getMaxDay(showYear, showMonth)))
        } else if (showDay < getMinDay(showYear, showMonth)) {
            findViewById<WheelView>(R.id.wv_day)
                .setCurrentItem(indexOfValue(days, getMinDay(showYear, showMonth)))
        } else {
            findViewById<WheelView>(R.id.wv_day).currentItem = indexOfValue(days, showDay)
        }

        findViewById<WheelView>(R.id.wv_month).c()
        findViewById<WheelView>(R.id.wv_day).c()
    }

    private fun adjustByIndex(yearIndex: Int, monthIndex: Int, dayIndex: Int) {
        // All three values are read before fillMonths and fillDays clear the lists, so the indices
        // still point into the lists the user was scrolling.
        val showYear: Int = years.get(yearIndex)
        var showMonth: Int = months.get(monthIndex)
        val showDay: Int = days.get(dayIndex)

        fillMonths(getMinMonth(showYear), getMaxMonth(showYear))
        if (showMonth > getMaxMonth(showYear)) {
            findViewById<WheelView>(R.id.wv_month)
                .setCurrentItem(indexOfValue(months, getMaxMonth(showYear)))
            showMonth = months.get(findViewById<WheelView>(R.id.wv_month).currentItem)
        } else if (showMonth < getMinMonth(showYear)) {
            findViewById<WheelView>(R.id.wv_month)
                .setCurrentItem(indexOfValue(months, getMinMonth(showYear)))
            showMonth = months.get(findViewById<WheelView>(R.id.wv_month).currentItem)
        } else {
            findViewById<WheelView>(R.id.wv_month)
                .setCurrentItem(indexOfValue(months, showMonth))
        }

        // Example with a maximum of 2024-06-10: choosing 2024 while month 2 is selected gives
        // getMaxDay 29 from getDaysInMonth, because 2 is below maxMonth. A selected day of 31 is
        // then clamped to 29.
        fillDays(getMinDay(showYear, showMonth), getMaxDay(showYear, showMonth))
        if (showDay > getMaxDay(showYear, showMonth)) {
            findViewById<WheelView>(R.id.wv_day)
                .setCurrentItem(indexOfValue(days, getMaxDay(showYear, showMonth)))
        } else if (showDay < getMinDay(showYear, showMonth)) {
            findViewById<WheelView>(R.id.wv_day)
                .setCurrentItem(indexOfValue(days, getMinDay(showYear, showMonth)))
        } else {
            findViewById<WheelView>(R.id.wv_day)
                .setCurrentItem(indexOfValue(days, showDay))
        }
        findViewById<WheelView>(R.id.wv_month).c()
        findViewById<WheelView>(R.id.wv_day).c()
    }

    /**
     * Falls back to index 0 when the value is absent. For example, looking up 2 in months 3..12
     * selects 3, the first entry.
     */
    private fun indexOfValue(list: ArrayList<Int>, value: Int): Int {
        val index = list.indexOf(value)
        return if (index < 0 || index >= list.size) 0 else index
    }

    /**
     * Reads the value at the wheel's current index, which needs a non-empty list.
     */
    val year: Int
        get() = years.get(this.findViewById<WheelView>(R.id.wv_year).getCurrentItem()).toInt()

    val month: Int
        get() = months.get(this.findViewById<WheelView>(R.id.wv_month).getCurrentItem()).toInt()

    val day: Int
        get() = days.get(this.findViewById<WheelView>(R.id.wv_day).getCurrentItem()).toInt()

    fun setDateChangeListener(listener: DateChangeListener) {
        this.listener = listener
    }

    /**
     * Replaces the lower bound, then shows curCalendar, or today, again within the new range.
     */
    fun setMinDate(minYear: Int, minMonth: Int, minDay: Int) {
        this.minYear = minYear
        this.minMonth = minMonth
        this.minDay = minDay
        refreshWheelViewValue()
        initCurCalendarValue()
    }

    fun setMaxDate(maxYear: Int, maxMonth: Int, maxDay: Int) {
        this.maxYear = maxYear
        this.maxMonth = maxMonth
        this.maxDay = maxDay
        refreshWheelViewValue()
        initCurCalendarValue()
    }

    /**
     * Passing null shows today again, clamped to the bounds.
     */
    fun setCurCalendar(curCalendar: Calendar?) {
        this.curCalendar = curCalendar
        initCurCalendarValue()
    }

    /**
     * Returns maxDay only when both the year and the month are at or beyond the maximum. Otherwise
     * it returns the full length of the month.
     */
    private fun getMaxDay(showYear: Int, showMonth: Int): Int {
        if (showYear >= maxYear && showMonth >= maxMonth) {
            return maxDay
        } else {
            return getDaysInMonth(showYear, showMonth)
        }
    }

    /**
     * Returns minDay only when both the year and the month are at or before the minimum. Otherwise
     * it returns 1.
     */
    private fun getMinDay(showYear: Int, showMonth: Int): Int {
        if (showYear <= minYear && showMonth <= minMonth) {
            return minDay
        } else {
            return 1
        }
    }

    /**
     * Years before maxYear offer all 12 months. maxYear and any later year stop at maxMonth.
     */
    private fun getMaxMonth(showYear: Int): Int {
        if (showYear < maxYear) {
            return 12
        } else {
            return maxMonth
        }
    }

    /**
     * Only minYear itself starts at minMonth. Every other year starts at 1.
     */
    private fun getMinMonth(showYear: Int): Int {
        if (showYear == minYear) {
            return minMonth
        } else {
            return 1
        }
    }

    private val thisYear: Int
        get() {
            // Each read asks the clock again and logs the result.
            val result = Calendar.getInstance()[Calendar.YEAR]
            Logger.debug("CommonListDateWheel", "this year is $result")
            return result
        }

    private val thisMonth: Int
        /*
         * Calendar 中的月份的值区间为【0,11】
         */
        get() {
            val result = Calendar.getInstance()[Calendar.MONTH] + 1
            Logger.debug("CommonListDateWheel", "this month is $result")
            return result
        }

    private val thisDay: Int
        get() {
            val result = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
            Logger.debug("CommonListDateWheel", "this day is $result")
            return result
        }

    /**
     * The day is set to 1 so that today's day of month cannot overflow the target month. For
     * example, y=2024 and m=2 set MONTH to 1 and return 29.
     */
    private fun getDaysInMonth(y: Int, m: Int): Int {
        val cal = Calendar.getInstance()
        cal[Calendar.DAY_OF_MONTH] = 1
        cal[Calendar.YEAR] = y
        cal[Calendar.MONTH] = m - 1
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * Applied to each wheel before its adapter is set: 7 visible rows, no wrap-around, a
     * transparent divider, and grey outer text against dark centre text from the localized
     * resources.
     */
    private fun setWheelViewParams(wv: WheelView?) {
        wv?.setCurrentItem(0)
        wv?.setTextColorOut(
            AppContextHolder.getLocalizedResources().getColor(com.valronia.core.R.color.color_FF969696)
        )
        wv?.setTextColorCenter(
            AppContextHolder.getLocalizedResources().getColor(com.valronia.core.R.color.color_FF1B1B1B)
        )
        wv?.setDividerColor(Color.TRANSPARENT)
        wv?.setCyclic(false)
        wv?.setItemsVisible(7)
        wv?.setTextSize(20f)
    }

    /**
     * Fills the inclusive range start..end, and leaves the list empty when start is greater than
     * end. For example, 1970..2024 gives 55 years.
     */
    private fun fillYears(start: Int, end: Int) {
        years.clear()
        if (start > end) return
        var i = start
        while (true) {
            years.add(i)
            if (i == end) break
            i++
        }
    }

    /**
     * Uses the same inclusive fill as fillYears. For example, 3..12 gives ten months.
     */
    private fun fillMonths(start: Int, end: Int) {
        months.clear()
        if (start > end) return
        var i = start
        while (true) {
            months.add(i)
            if (i == end) break
            i++
        }
    }

    /**
     * Uses the same inclusive fill. For example, 15..31 gives 17 days.
     */
    private fun fillDays(start: Int, end: Int) {
        days.clear()
        if (start > end) return
        var i = start
        while (true) {
            days.add(i)
            if (i == end) break
            i++
        }
    }
}
