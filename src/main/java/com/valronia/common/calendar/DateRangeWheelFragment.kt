/*
 * Shows a bottom sheet with three linked wheels for picking a year, month and day between a start
 * and an end instant passed in as arguments, then reports the chosen day to a listener. buildRange
 * runs once per instance and turns the two instants into a nested list of years, each holding its
 * months with a first and last selectable day, so only days inside the range can be picked.
 * onViewCreated binds that list to the wheels and positions them on the preselected time. Changing
 * the year rebuilds the month wheel and resets it to its first entry, and changing the month
 * rebuilds the day wheel. Confirming turns the three current positions into a timestamp at
 * 23:59:59 of that day and always closes the sheet.
 */
package com.valronia.common.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.valronia.common.R
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.utils.display.DensityUtils
import java.util.Calendar

/**
 * DateRangeWheelFragment
 *
 * 时间选择（日）
 */
class DateRangeWheelFragment : BaseFullBottomSheetFragment() {

    /**
     * Nested range data shared by the year wheel adapter and the year listener; only buildRange
     * fills it and nothing clears it, so its order, earliest year first, is the order of the year
     * wheel.
     */
    private val years: ArrayList<CalendarYear> = ArrayList()

    /**
     * Time the wheels try to show first; it defaults to the moment the fragment object was created
     * and is read only when the view is created.
     */
    private var selectedMillis: Long = System.currentTimeMillis()

    /**
     * Receives the end-of-day timestamp on confirm; while it is null, confirming only closes the
     * sheet.
     */
    private var listener: OnDateSelectedListener? = null

    fun setListener(listener: OnDateSelectedListener?) {
        this.listener = listener
    }

    /**
     * Only read in onViewCreated, so a value set after the view exists does not move the wheels.
     */
    fun setSelectedMillis(millis: Long) {
        selectedMillis = millis
    }

    /**
     * Fixed sheet height of 212 dp converted to pixels for the current screen density.
     */
    override fun getSheetHeight(): Int {
        return DensityUtils.dpToPx(212F)
    }

    /**
     * Every view looked up below by id is fetched null-safely, so a missing view just skips the
     * steps that use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment_date_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()?.findViewById<TextView?>(R.id.tv_title)?.text = AppContextHolder.getString(R.string.common_date_picker_title)
        getView()?.findViewById<TextView?>(R.id.tv_confirm)?.text = AppContextHolder.getString(R.string.text_affirm)
        styleWheel(getView()?.findViewById(R.id.wheel_view_year))
        styleWheel(getView()?.findViewById(R.id.wheel_view_month))
        styleWheel(getView()?.findViewById(R.id.wheel_view_day))
        // The current-time fallback applies only when there is no arguments bundle at all;
        // Bundle.getLong returns 0 for a key that is absent from an existing bundle.
        val startMillis = arguments?.getLong("key_start_millis") ?: System.currentTimeMillis()
        val endMillis = arguments?.getLong("key_end_millis") ?: System.currentTimeMillis()
        // Keeps a second view creation on the same instance from appending another copy of every
        // year to the shared list.
        if (years.isEmpty()) {
            buildRange(startMillis, endMillis)
        }
        val selCal = Calendar.getInstance()
        selCal.timeInMillis = selectedMillis
        val selYear = selCal.get(Calendar.YEAR)
        val selMonth = selCal.get(Calendar.MONTH)
        val selDay = selCal.get(Calendar.DAY_OF_MONTH)
        // If the preselected year is outside the range this is -1, and year, month and day all
        // start at position 0.
        val yearIndex = years.indexOfFirst { it.year == selYear }
        val initialYearPos = if (yearIndex >= 0) yearIndex else 0
        getView()?.findViewById<WheelView?>(R.id.wheel_view_year)?.adapter = YearAdapter(years)
        getView()?.findViewById<WheelView?>(R.id.wheel_view_year)?.requestLayout()
        getView()?.findViewById<WheelView?>(R.id.wheel_view_year)?.setCurrentItem(initialYearPos)
        // When buildRange adds no years, as with an end instant in an earlier year than the start,
        // the month and day wheels get no adapters and no listeners; confirm then finds no month
        // or day adapter and only dismisses.
        if (years.isNotEmpty()) {
            val monthList = years[initialYearPos].months
            // The month is searched only when the year matched; otherwise -1 forces the first
            // month and, below, the first day.
            val monthIndex = if (yearIndex >= 0) monthList.indexOfFirst { it.month == selMonth } else -1
            val initialMonthPos = if (monthIndex >= 0) monthIndex else 0
            getView()?.findViewById<WheelView?>(R.id.wheel_view_month)?.adapter = MonthAdapter(monthList)
            getView()?.findViewById<WheelView?>(R.id.wheel_view_month)?.requestLayout()
            getView()?.findViewById<WheelView?>(R.id.wheel_view_month)?.setCurrentItem(initialMonthPos)
            val dayFormat = AppContextHolder.getString(R.string.common_day_format)
            // The day list is built the same way as in updateDays: one entry per day from the
            // month's first to last selectable day, e.g. startDay 15 and endDay 31 give 17 entries
            // labelled 15 to 31.
            val selMonthData = monthList[initialMonthPos]
            val dayList = ArrayList<CalendarDay>()
            val min = selMonthData.startDay
            val max = selMonthData.endDay
            for (day in min..max) {
                dayList.add(CalendarDay(day, String.format(dayFormat, padTwo(day))))
            }
            // The day is matched only when the month matched; a preselected day outside the
            // month's span, such as day 3 when the range starts on day 15, falls back to position
            // 0.
            val initialDayPos = if (monthIndex >= 0) dayList.indexOfFirst { it.day == selDay }.let { if (it < 0) 0 else it } else 0
            getView()?.findViewById<WheelView?>(R.id.wheel_view_day)?.adapter = DayAdapter(dayList)
            getView()?.findViewById<WheelView?>(R.id.wheel_view_day)?.requestLayout()
            getView()?.findViewById<WheelView?>(R.id.wheel_view_day)?.setCurrentItem(initialDayPos)
            // Listeners are attached after the initial positions are set; moving the year resets
            // month and day to their first entries instead of keeping the previous choice.
            getView()?.findViewById<WheelView?>(R.id.wheel_view_year)?.setOnItemSelectedListener { index ->
                updateMonths(years[index])
            }
            // The month is taken from whatever adapter the month wheel holds at that moment, so
            // after a year change the index refers to the new year's months.
            getView()?.findViewById<WheelView?>(R.id.wheel_view_month)?.setOnItemSelectedListener { index ->
                (getView()?.findViewById<WheelView?>(R.id.wheel_view_month)?.adapter as? MonthAdapter)?.let { adapter ->
                    val month: CalendarMonth = adapter.getMonthAt(index)
                    updateDays(month)
                }
            }
        }
        // Reads the three wheel positions; -1 stands for a wheel that was not found in the view.
        getView()?.findViewById<TextView?>(R.id.tv_confirm)?.setOnClickListener {
            val yearItem = getView()?.findViewById<WheelView?>(R.id.wheel_view_year)?.currentItem ?: -1
            val monthItem = getView()?.findViewById<WheelView?>(R.id.wheel_view_month)?.currentItem ?: -1
            val dayItem = getView()?.findViewById<WheelView?>(R.id.wheel_view_day)?.currentItem ?: -1
            // All three adapters must be present and of the expected type; otherwise no callback
            // is made, though the sheet still closes below.
            if (yearItem >= 0 && monthItem >= 0 && dayItem >= 0) {
                (getView()?.findViewById<WheelView?>(R.id.wheel_view_year)?.adapter as? YearAdapter)?.let { yearAdapter ->
                    (getView()?.findViewById<WheelView?>(R.id.wheel_view_month)?.adapter as? MonthAdapter)?.let { monthAdapter ->
                        (getView()?.findViewById<WheelView?>(R.id.wheel_view_day)?.adapter as? DayAdapter)?.let { dayAdapter ->
                            val calendarYear = yearAdapter.getYearAt(yearItem)
                            val calendarMonth = monthAdapter.getMonthAt(monthItem)
                            val calendarDay = dayAdapter.getDayAt(dayItem)
                            // Starts from the current time and overwrites year, month and day; the
                            // month is the zero-based Calendar value stored in CalendarMonth.
                            val calendar = Calendar.getInstance()
                            calendar.set(Calendar.YEAR, calendarYear.year)
                            calendar.set(Calendar.MONTH, calendarMonth.month)
                            calendar.set(Calendar.DAY_OF_MONTH, calendarDay.day)
                            // Moves the time of day to 23:59:59, so the reported instant is the
                            // last second of the chosen day rather than the current time of day.
                            calendar.set(Calendar.HOUR_OF_DAY, 23)
                            calendar.set(Calendar.MINUTE, 59)
                            calendar.set(Calendar.SECOND, 59)
                            Logger.debug(
                                "DateRangeWheelFragment",
                                "selected year:$calendarYear,month:$calendarMonth,day:$calendarDay," +
                                        "millis:${calendar.timeInMillis}"
                            )
                            // Called before dismiss, while the view and its adapters are still
                            // attached.
                            listener?.onDateSelected(calendar.timeInMillis)
                        }
                    }
                }
            }
            // Runs on every confirm tap, whether or not a date was reported.
            dismiss()
        }
    }

    /**
     * Fills years from the two instants in local time: the first year begins at the start month
     * and day, the last ends at the end month and day, and every month in between spans its full
     * length from Calendar.getActualMaximum, which accounts for a leap-year February.
     */
    private fun buildRange(startTime: Long, endTime: Long) {
        val startCal = Calendar.getInstance()
        startCal.timeInMillis = startTime
        val startYear = startCal.get(Calendar.YEAR)
        val startMonth = startCal.get(Calendar.MONTH)
        val startDay = startCal.get(Calendar.DAY_OF_MONTH)
        val endCal = Calendar.getInstance()
        endCal.timeInMillis = endTime
        val endYear = endCal.get(Calendar.YEAR)
        val endMonth = endCal.get(Calendar.MONTH)
        val endDay = endCal.get(Calendar.DAY_OF_MONTH)
        val yearFormat = AppContextHolder.getString(R.string.common_year_format)
        val monthFormat = AppContextHolder.getString(R.string.common_month_format)
        // The same-year case always adds exactly one CalendarYear.
        if (startYear == endYear) { // 开始/结束年份相同
            val tempCal = Calendar.getInstance()
            val calendarMonths = ArrayList<CalendarMonth>()
            // Same month: one entry from the start day to the end day, e.g. the 5th to the 20th
            // gives days 5 to 20.
            if (startMonth == endMonth) { // 开始/结束加上同一个月份
                tempCal.timeInMillis = startTime
                calendarMonths.add(
                    CalendarMonth(
                        startMonth,
                        String.format(monthFormat, padTwo(startMonth + 1)),
                        startDay, endDay
                    )
                )
            } else {
                // pivot counts the month steps; e.g. a start on March 15 and an end on June 10
                // give pivot 3 and the months March 15–31, April 1–30, May 1–31 and June 1–10.
                val pivot = endMonth - startMonth
                for (index in 0..pivot) { // 开始/结束加上不同的月份
                    if (index == 0) { // 添加开始月
                        tempCal.timeInMillis = startTime
                        val startDays = tempCal.get(Calendar.DAY_OF_MONTH)
                        val endDays = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH)
                        val format = String.format(monthFormat, padTwo(startMonth + 1))
                        calendarMonths.add(
                            CalendarMonth(startMonth, format, startDays, endDays)
                        )
                    } else if (index == pivot) {// 添加结束月
                        // For the end month the lower bound is the calendar's first day and the
                        // upper bound is the end day itself.
                        tempCal.timeInMillis = endTime
                        val minDay = tempCal.getActualMinimum(Calendar.DAY_OF_MONTH)
                        val endDays = tempCal.get(Calendar.DAY_OF_MONTH)
                        val format = String.format(monthFormat, padTwo(endMonth + 1))
                        calendarMonths.add(
                            CalendarMonth(endMonth, format, minDay, endDays)
                        )
                    } else { // 添加越过开始月和结束月的月份
                        val month = startMonth + index
                        // Forcing day 1 keeps a leftover day such as the 31st from rolling into
                        // the next month when a shorter month is set; the year is set explicitly
                        // because tempCal still holds the start instant.
                        tempCal[Calendar.DAY_OF_MONTH] = 1
                        tempCal[Calendar.YEAR] = startYear
                        tempCal[Calendar.MONTH] = month
                        val minDay = tempCal.getActualMinimum(Calendar.DAY_OF_MONTH)
                        val maxDay = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH)
                        val format = String.format(monthFormat, padTwo(month + 1))
                        calendarMonths.add(
                            CalendarMonth(month, format, minDay, maxDay)
                        )
                    }
                }
            }
            years.add(
                CalendarYear(
                    startYear, String.format(yearFormat, startYear), calendarMonths
                )
            )
        } else {
            // Multi-year case: the first year runs from the start month to December, middle years
            // are complete, and the last year runs from January to the end month.
            val tempCal = Calendar.getInstance()
            val pivot = endYear - startYear
            for (index in 0..pivot) {
                if (index == 0) { // 开始年份
                    tempCal.timeInMillis = startTime
                    val startTempMonth = tempCal.get(Calendar.MONTH)
                    // Months remaining after the start month in its year; e.g. October (value 9)
                    // gives 2, so the loop adds October, November and December.
                    val startTempCount = Calendar.DECEMBER - startTempMonth
                    val calendarMonths = ArrayList<CalendarMonth>()
                    for (month in 0..startTempCount) {
                        if (month == 0) { // 添加开始月
                            val minDay = tempCal.get(Calendar.DAY_OF_MONTH)
                            val maxDay = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH)
                            val format = String.format(monthFormat, padTwo(startTempMonth + 1))
                            calendarMonths.add(
                                CalendarMonth(startTempMonth, format, minDay, maxDay)
                            )
                        } else {
                            val tempMonth = startTempMonth + month
                            // Same day-1 reset as in the same-year branch; the year is still the
                            // start year from startTime, so only the month needs setting.
                            tempCal[Calendar.DAY_OF_MONTH] = 1
                            tempCal[Calendar.MONTH] = tempMonth
                            val minDay = tempCal.getActualMinimum(Calendar.DAY_OF_MONTH)
                            val maxDay = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH)
                            val format = String.format(monthFormat, padTwo(tempMonth + 1))
                            calendarMonths.add(
                                CalendarMonth(tempMonth, format, minDay, maxDay)
                            )
                        }
                    }
                    years.add(
                        CalendarYear(
                            startYear, String.format(yearFormat, startYear), calendarMonths
                        )
                    )
                } else if (index == pivot) { // 结束年份
                    tempCal.timeInMillis = endTime
                    val endTempMonth = tempCal.get(Calendar.MONTH)
                    val calendarMonths = ArrayList<CalendarMonth>()
                    for (month in 0..endTempMonth) {
                        // Reset on each pass because the else branch changes tempCal's day and
                        // month; this keeps the year at the end year and the end day intact for
                        // the last month.
                        tempCal.timeInMillis = endTime
                        if (month == endTempMonth) { // 添加结束月
                            // getMinimum gives the general lowest day of month, day 1, so the end
                            // month starts at its first day.
                            val minDay = tempCal.getMinimum(Calendar.DAY_OF_MONTH)
                            val maxDay = tempCal.get(Calendar.DAY_OF_MONTH)
                            val format = String.format(monthFormat, padTwo(endTempMonth + 1))
                            calendarMonths.add(
                                CalendarMonth(endTempMonth, format, minDay, maxDay)
                            )
                        } else {
                            tempCal[Calendar.DAY_OF_MONTH] = 1
                            tempCal[Calendar.MONTH] = month
                            val minDay = tempCal.getActualMinimum(Calendar.DAY_OF_MONTH)
                            val maxDay = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH)
                            val format = String.format(monthFormat, padTwo(month + 1))
                            calendarMonths.add(
                                CalendarMonth(month, format, minDay, maxDay)
                            )
                        }
                    }
                    years.add(
                        CalendarYear(
                            endYear, String.format(yearFormat, endYear), calendarMonths
                        )
                    )
                } else { // 越过开始年和结束年
                    // A year strictly between start and end; tempCal carries state from the
                    // previous pass, so day 1 is forced before the year and each month change.
                    val year = startYear + index
                    tempCal[Calendar.DAY_OF_MONTH] = 1
                    tempCal[Calendar.YEAR] = year
                    val calendarMonths = ArrayList<CalendarMonth>()
                    // Middle years always list all 12 months at full length, e.g. February gets 29
                    // days in a leap year.
                    for (month in 0..11) { // 总是返回12个月
                        tempCal[Calendar.DAY_OF_MONTH] = 1
                        tempCal[Calendar.MONTH] = month
                        val minDay = tempCal.getActualMinimum(Calendar.DAY_OF_MONTH)
                        val maxDay = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH)
                        val format = String.format(monthFormat, padTwo(month + 1))
                        calendarMonths.add(
                            CalendarMonth(month, format, minDay, maxDay)
                        )
                    }
                    years.add(
                        CalendarYear(
                            year, String.format(yearFormat, year), calendarMonths
                        )
                    )
                }
            }
        }
    }

    /**
     * Left-pads one-digit values with a zero: 3 becomes "03", while 12 stays "12".
     */
    private fun padTwo(value: Int): String {
        return if (value < 10) "0$value" else value.toString()
    }

    /**
     * 更新月份列表
     *
     * @param calendarYear
     */
    private fun updateMonths(calendarYear: CalendarYear) {
        // Runs when the year wheel settles: the month wheel gets the new year's list, and month
        // and day both go back to their first entries.
        val calendarMonthList = calendarYear.months
        view?.findViewById<WheelView?>(R.id.wheel_view_month)?.adapter = MonthAdapter(calendarYear.months)
        view?.findViewById<WheelView?>(R.id.wheel_view_month)?.requestLayout()
        if (calendarMonthList.size > 0) {
            view?.findViewById<WheelView?>(R.id.wheel_view_month)?.setCurrentItem(0) // 重置月份为0
            updateDays(calendarMonthList[0])
        }
    }

    /**
     * 更新日期列表
     *
     * @param calendarMonth
     */
    private fun updateDays(calendarMonth: CalendarMonth) {
        // Rebuilds the day wheel for the month's selectable span, e.g. an end month that stops on
        // the 10th gives entries 1 to 10, and puts the wheel back on the first day.
        val dayFormat = AppContextHolder.getString(R.string.common_day_format)
        val calendarDayList = ArrayList<CalendarDay>()
        val min = calendarMonth.startDay
        val max = calendarMonth.endDay
        for (day in min..max) {
            calendarDayList.add(CalendarDay(day, String.format(dayFormat, padTwo(day))))
        }
        view?.findViewById<WheelView?>(R.id.wheel_view_day)?.requestLayout()
        view?.findViewById<WheelView?>(R.id.wheel_view_day)?.adapter = DayAdapter(calendarDayList)
        if (calendarDayList.size > 0) {
            view?.findViewById<WheelView?>(R.id.wheel_view_day)?.setCurrentItem(0)
        }
    }

    /**
     * Shared look for all three wheels, applied before any adapter is set: start at item 0, grey
     * outer and dark centre text, seven visible rows, no wrap-around and text size 20.
     */
    private fun styleWheel(wheel: WheelView?) {
        wheel?.currentItem = 0
        wheel?.setTextColorOut(AppContextHolder.getLocalizedResources().getColor(com.valronia.core.R.color.color_FF969696))
        wheel?.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(com.valronia.core.R.color.color_FF282828))
        // A color int of 0 is fully transparent, so no divider lines are visible.
        wheel?.setDividerColor(0)
        wheel?.setCyclic(false)
        wheel?.setItemsVisible(7)
        wheel?.setTextSize(20F)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Gives year labels to the wheel and maps a wheel position back to its CalendarYear; it keeps
     * the list it is given, which here is the fragment's own years list.
     */
    private class YearAdapter(
        private val items: ArrayList<CalendarYear>
    ) : WheelAdapter<String> {
        override fun getItem(index: Int): String {
            return items[index].yearText
        }

        override fun getItemsCount(): Int {
            return items.size
        }

        /**
         * Matches by label text and returns -1 when no year has that label.
         */
        override fun indexOf(o: String?): Int {
            return items.indexOfFirst { it.yearText == o }
        }

        /**
         * The position must be inside the list, or ArrayList indexing throws.
         */
        fun getYearAt(index: Int): CalendarYear {
            return items[index]
        }
    }

    /**
     * Same pattern for months; the list holds one year's months, so position 0 is that year's
     * first selectable month, which is not always January.
     */
    private class MonthAdapter(
        private val items: ArrayList<CalendarMonth>
    ) : WheelAdapter<String> {
        override fun getItem(index: Int): String {
            return items[index].monthText
        }

        override fun getItemsCount(): Int {
            return items.size
        }

        override fun indexOf(o: String?): Int {
            return items.indexOfFirst { it.monthText == o }
        }

        fun getMonthAt(index: Int): CalendarMonth {
            return items[index]
        }
    }

    /**
     * Same pattern for days; position 0 is the first selectable day, which is the range's start
     * day in the start month.
     */
    private class DayAdapter(
        private val items: ArrayList<CalendarDay>
    ) : WheelAdapter<String> {
        override fun getItem(index: Int): String {
            return items[index].dayText
        }

        override fun getItemsCount(): Int {
            return items.size
        }

        override fun indexOf(o: String?): Int {
            return items.indexOfFirst { it.dayText == o }
        }

        fun getDayAt(index: Int): CalendarDay {
            return items[index]
        }
    }

    /**
     * 日期选择回调
     */
    interface OnDateSelectedListener {
        /**
         * millis is the chosen day at 23:59:59 in the device's default time zone.
         */
        fun onDateSelected(millis: Long)
    }

    companion object {
        /**
         * Only the range bounds go into the arguments bundle; the listener and the preselected
         * time have to be set on the returned instance through the setters.
         */
        fun newInstance(startMillis: Long, endMillis: Long): DateRangeWheelFragment {
            val fragment = DateRangeWheelFragment()
            val args = Bundle()
            args.putLong("key_start_millis", startMillis)
            args.putLong("key_end_millis", endMillis)
            fragment.arguments = args
            return fragment
        }
    }

}
