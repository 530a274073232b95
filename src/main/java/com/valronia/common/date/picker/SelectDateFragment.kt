/*
 * Shows a bottom sheet with three linked wheels for year, month and day, whose items are limited
 * to the range from startTime to endTime, and hands the chosen day's timestamp to a
 * DateSelectListener. Callers set the range, the selected time, the button texts and the listener
 * before the view is created, because onViewCreated styles the wheels and then resetSelectedTime
 * builds every list once. Each wheel level keeps two lists with matching indices: display strings
 * for the adapter and timestamps for the value. Changing the year rebuilds months and days,
 * changing the month rebuilds days, and selectedTimeTemp holds the last picked day timestamp,
 * which the left button delivers.
 */
package com.valronia.common.date.picker

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.valronia.common.R
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.DateUtils
import java.util.Calendar
import java.util.Date

class SelectDateFragment : BaseFullBottomSheetFragment() {

    /**
     * 配置选中时间、最大时间、最小时间
     */
    private var selectedTime: Long? = null
    /**
     * Both bounds default to the moment of creation, so without setRange the year, month and day
     * lists each hold a single item: today.
     */
    private var startTime: Long? = System.currentTimeMillis()
    private var endTime: Long? = System.currentTimeMillis()

    private var yearWheel: WheelView? = null
    private var monthWheel: WheelView? = null
    private var dayWheel: WheelView? = null

    private var years: ArrayList<String>? = null
    private var months: ArrayList<String>? = null
    private var days: ArrayList<String>? = null

    /**
     * Timestamps at the same indices as years, months and days; a wheel's current index reads its
     * value from here.
     */
    private var yearTimes: ArrayList<Long>? = null
    private var monthTimes: ArrayList<Long>? = null
    private var dayTimes: ArrayList<Long>? = null

    /**
     * Timestamp sent on submit; 0 means nothing has been picked yet, and the submit click then
     * does nothing.
     */
    private var selectedTimeTemp: Long? = 0L

    private var mListener: DateSelectListener? = null

    fun setListener(listener: DateSelectListener?) {
        this.mListener = listener
    }

    /**
     * onSelected receives the picked timestamp from the left button; onConfirmed is called by the
     * right button, which delivers no time.
     */
    interface DateSelectListener {
        fun onConfirmed()
        fun onSelected(time: Long?)
    }

    /**
     * Read only by resetSelectedTime during onViewCreated, so a call after the view exists does
     * not move the wheels.
     */
    fun setSelectedTime(time: Long?) {
        this.selectedTime = time
    }

    /**
     * Both bounds are cut to local midnight, so every year, month and day timestamp derived from
     * endTime also lands at 00:00:00.000; a null bound becomes 0 ms before being cut. The lists
     * are built only in onViewCreated, so this must be called before that.
     */
    fun setRange(startTime: Long?, endTime: Long?) {
        this.startTime = startTime
        this.endTime = endTime
        //设置000
        val tempStartCalendar = Calendar.getInstance()
        tempStartCalendar.time = Date(this.startTime ?: 0L)
        tempStartCalendar.set(Calendar.HOUR_OF_DAY, 0)
        tempStartCalendar.set(Calendar.MINUTE, 0)
        tempStartCalendar.set(Calendar.SECOND, 0)
        tempStartCalendar.set(Calendar.MILLISECOND, 0)
        this.startTime = tempStartCalendar.time.time
        //设置000
        val tempEndCalendar = Calendar.getInstance()
        tempEndCalendar.time = Date(this.endTime ?: 0L)
        tempEndCalendar.set(Calendar.HOUR_OF_DAY, 0)
        tempEndCalendar.set(Calendar.MINUTE, 0)
        tempEndCalendar.set(Calendar.SECOND, 0)
        tempEndCalendar.set(Calendar.MILLISECOND, 0)
        this.endTime = tempEndCalendar.time.time
    }

    /**
     * 260 dp converted to pixels for the sheet height.
     */
    override fun getSheetHeight(): Int {
        return DensityUtils.dip2px(260f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.common_fragment_select_time_have_all, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        yearWheel = view.findViewById<View>(R.id.wheel_view_year) as WheelView
        monthWheel = view.findViewById<View>(R.id.wheel_view_month) as WheelView
        dayWheel = view.findViewById<View>(R.id.wheel_view_day) as WheelView
        // The left label acts as submit and the right label as cancel.
        tvSubmit = view.findViewById<View>(R.id.tv_left_char) as TextView
        val tvCancel = view.findViewById<View>(R.id.tv_right_char) as TextView

        // Texts given to setLeftText or setRightText before the view existed were only stored;
        // they are applied here.
        if (leftText != null) {
            view.findViewById<TextView>(R.id.tv_left_char)?.text = leftText
        }
        if (rightText != null) {
            view.findViewById<TextView>(R.id.tv_right_char)?.text = rightText
        }

        //设置文字大小
        setTextSizeLocal(yearWheel)
        setTextSizeLocal(monthWheel)
        setTextSizeLocal(dayWheel)

        //初始化选中时间+年月日
        resetSelectedTime()

        //年、月、日点击监听
        yearWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            // getMonthLocal resets the month wheel to 0, so days are rebuilt for month 0 and the
            // first day becomes the selection to match what the wheels show.
            override fun onItemSelected(index: Int) {
                yearTimes?.let {
                    getMonthLocal(index, it)
                    monthTimes?.let { monthTime ->
                        getDayLocal(0, monthTime)
                        selectedTimeChanged(0)
                    }
                }
            }
        })
        monthWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            // The rebuilt day wheel is reset to 0, so the first day of the new month becomes the
            // selection.
            override fun onItemSelected(index: Int) {
                monthTimes?.let {
                    getDayLocal(index, it)
                    selectedTimeChanged(0)
                }
            }
        })
        dayWheel?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                selectedTimeChanged(index)
            }
        })

        tvCancel.setOnClickListener(object : View.OnClickListener {
            // Closes the sheet without calling onSelected.
            override fun onClick(v: View?) {
                mListener?.onConfirmed()
                dismiss()
            }
        })

        tvSubmit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A 0 timestamp returns from onClick, leaving the sheet open.
                selectedTimeTemp?.let { time ->
                    if (time == 0L) {
                        return
                    }
                    Logger.debug(
                        "SelectDateFragment",
                        "选中的时间---" + DateUtils.formatInZone(DateUtils.dateTimeDash, null, time)
                    )
                    mListener?.onSelected(time)
                    dismiss()
                }
            }
        })
    }

    /**
     * 自定义左边的文字
     */
    private var leftText: String? = null

    /**
     * Before onCreateView the view is null, so the text is only stored and applied in
     * onViewCreated; returns this for chaining.
     */
    fun setLeftText(text: String?): SelectDateFragment {
        this.leftText = text
        view?.findViewById<TextView>(R.id.tv_left_char)?.text = this.leftText
        return this
    }

    /**
     * 自定义右边的文字
     */
    private var rightText: String? = null

    fun setRightText(text: String?): SelectDateFragment {
        this.rightText = text
        view?.findViewById<TextView>(R.id.tv_right_char)?.text = this.rightText
        return this
    }

    /**
     * 更改选中的时间,日期滚轮滚动的时候会主动调用
     */
    private fun selectedTimeChanged(index: Int) {
        //具体的60秒时间不用去管，只要日期的具体时间戳在这里面即可
        if (dayTimes != null && dayTimes!!.size > index) {
            selectedTimeTemp = dayTimes!![index]
            Logger.debug(
                "SelectDateFragment",
                "选中的时间---" + DateUtils.formatInZone(DateUtils.dateTimeDash, null, selectedTimeTemp ?: 0L)
            )
        }
    }

    /**
     * 将参数传进来的总开始和总结束时间刷新下
     */
    private fun resetSelectedTime() {
        //初始化年份
        getYearLocal()

        val selectedTime = this.selectedTime
        yearTimes?.let { localYearTimes ->
            //反显年月日
            if (selectedTime != null) {
                val selectedCalendar = Calendar.getInstance()
                selectedCalendar.timeInMillis = selectedTime
                //从年份中查选中的是第几位索引是哪个，然后去月份填满，月份里面按照索引找到哪位，然后去天数填满
                val selectYear =
                    DateUtils.formatInZone(
                        DateUtils.localizedYear, null, selectedCalendar.time.time
                    )
                val selectMonth =
                    DateUtils.formatInZone(
                        DateUtils.localizedMonth, null, selectedCalendar.time.time
                    )
                val selectDay = DateUtils.formatInZone(
                    DateUtils.localizedDay, null, selectedCalendar.time.time
                )

                //算出来选中项索引
                var selectedYearIndex = years?.indexOf(selectYear) ?: 0
                if (selectedYearIndex == -1) {
                    //-1代表没找到索引则返回0，最低位
                    selectedYearIndex = 0
                }
                //根据索引算出对应的月份集合
                if (localYearTimes.size > 0) {
                    getMonthLocal(selectedYearIndex, localYearTimes)
                }
                monthTimes?.let { localMonthTimes ->
                    var selectedMonthIndex = months?.indexOf(selectMonth) ?: 0
                    if (selectedMonthIndex == -1) {
                        selectedMonthIndex = 0
                    }
                    //算出来对应天数集合
                    if (localMonthTimes.size > 0) {
                        getDayLocal(selectedMonthIndex, localMonthTimes)
                    }
                    dayTimes?.let { localDayTimes ->
                        var selectedDayIndex = days?.indexOf(selectDay) ?: 0
                        if (selectedDayIndex == -1) {
                            selectedDayIndex = 0
                        }
                        // Wheels are positioned only after all adapters are set, because
                        // getMonthLocal and getDayLocal reset their wheel to item 0.
                        yearWheel?.setCurrentItem(selectedYearIndex)
                        monthWheel?.setCurrentItem(selectedMonthIndex)
                        dayWheel?.setCurrentItem(selectedDayIndex)
                        if (localDayTimes.size > 0) {
                            selectedTimeTemp = localDayTimes[selectedDayIndex]
                        }
                    }
                }
                return
            }
            //如果没有选中时间的话，则默认取前面区间的最底部
            if (localYearTimes.size > 0) {
                getMonthLocal(years?.size?.minus(1) ?: 0, localYearTimes)
            }
            monthTimes?.let { localMonthTimes ->
                if (localMonthTimes.size > 0) {
                    getDayLocal(months?.size?.minus(1) ?: 0, localMonthTimes)
                }
                yearWheel?.setCurrentItem(years?.size?.minus(1) ?: 0)
                monthWheel?.setCurrentItem(months?.size?.minus(1) ?: 0)
                dayWheel?.setCurrentItem(days?.size?.minus(1) ?: 0)
                dayTimes?.let { localDayTimes ->
                    if (localDayTimes.size > 0) {
                        selectedTimeTemp = localDayTimes[localDayTimes.size - 1]
                    }
                }
            }
        }
    }

    /**
     * 设置居中的默认索引，选框共显示7项
     */
    private fun setTextSizeLocal(wheelView: WheelView?) {
        // Starts at the first item, shows 7 rows and does not wrap from the last item back to the
        // first.
        wheelView?.currentItem = 0
        wheelView?.setTextColorOut(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        wheelView?.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1B1B1B))
        wheelView?.setDividerColor(Color.TRANSPARENT)
        wheelView?.setCyclic(false)
        wheelView?.setItemsVisible(7)
        wheelView?.setTextSize(20f)
    }

    /**
     * 初始化年限
     */
    private fun getYearLocal() {
        // Years are compared as integers parsed from the yearOnly format of each bound.
        val startTime: Long = this.startTime ?: System.currentTimeMillis()
        val endTime: Long = this.endTime ?: System.currentTimeMillis()
        years = ArrayList()
        yearTimes = ArrayList()
        val startYear = DateUtils.formatInZone(
            DateUtils.yearOnly, null, startTime
        ).toInt()
        val endYear = DateUtils.formatInZone(
            DateUtils.yearOnly, null, endTime
        ).toInt()
        val endCalendar = Calendar.getInstance()
        endCalendar.timeInMillis = endTime
        val endCalendarYear = endCalendar[Calendar.YEAR]
        val yearDiff = endYear - startYear
        // Copies endTime's calendar into each year, oldest first: start in year Y and end in year
        // Y+2 give yearDiff 2 and three entries, Y, Y+1 and Y+2, each keeping endTime's month, day
        // and time.
        for (i in yearDiff downTo 0) {
            endCalendar[Calendar.YEAR] = endCalendarYear - i
            val timeLocal = endCalendar.time.time
            years?.add(DateUtils.formatInZone(DateUtils.localizedYear, null, timeLocal))
            yearTimes?.add(timeLocal)
        }
        Logger.debug("SelectDateFragment", "年集合-->$years")
        yearWheel?.setAdapter(ArrayWheelAdapter(years))
        yearWheel?.currentItem = 0
        yearWheel?.requestLayout()
    }

    /**
     * 初始化月份
     */
    private fun getMonthLocal(index: Int, yearTimes: ArrayList<Long>) {
        //判断索引是否合法
        if (yearTimes.size <= index) {
            return
        }
        months = ArrayList()
        monthTimes = ArrayList()
        //这里取当前年的时间戳进行滚动，进行0点1号的操作，不然用当天的时间进行减，那么就记不住原来是那天了
        val currentTimeLocal = yearTimes[index]
        Logger.debug(
            "SelectDateFragment",
            "month当前天---" + DateUtils.formatInZone(DateUtils.dateTimeDash, null, currentTimeLocal)
        )
        val isSameYear = DateUtils.isSameYear(Date(endTime ?: 0L), Date(currentTimeLocal))
        val currentMonth: Long
        //如果相同的年份
        var maxMonthLocal = 12
        // In endTime's year at the last index, the list stops at endTime's month; every other year
        // runs to December, with maxMonthLocal left at 12.
        if (isSameYear) {//如果相同年的是当前该年的最后年份，则到现在
            if (index == yearTimes.size - 1) {
                //取最后项的年份
                val currentMonthStr = DateUtils.formatInZone(DateUtils.monthOnly, null, endTime ?: 0L)
                maxMonthLocal = currentMonthStr.toInt()
                val tempCalendar = Calendar.getInstance()
                tempCalendar.timeInMillis = currentTimeLocal
                tempCalendar.set(Calendar.MONTH, maxMonthLocal - 1)
                tempCalendar.set(Calendar.DAY_OF_MONTH, 1)
                currentMonth = tempCalendar.time.time
            } else {//如果相同年不是最末项年份，则到年底
                val tempCalendar = Calendar.getInstance()
                tempCalendar.timeInMillis = currentTimeLocal
                tempCalendar.set(Calendar.MONTH, Calendar.DECEMBER)
                tempCalendar.set(Calendar.DAY_OF_MONTH, 1)
                currentMonth = tempCalendar.time.time
            }
        } else {//不同年，则是从1-12月
            val tempCalendar = Calendar.getInstance()
            tempCalendar.timeInMillis = currentTimeLocal
            tempCalendar.set(Calendar.MONTH, Calendar.DECEMBER)
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1)
            currentMonth = tempCalendar.time.time
        }
        val monthCalendar = Calendar.getInstance()
        monthCalendar.timeInMillis = currentMonth
        //拿到最大的月份索引
        val currentMonthMaxFormatLocal = monthCalendar[Calendar.MONTH]
        var isStart = 0
        //判断当前年是否是开始年
        val isStartYear = DateUtils.isSameYear(Date(startTime ?: 0L), Date(currentMonth))
        if (isStartYear) {
            //将startTime当前月份取出，修正位最小月份
            val startMonthTime = DateUtils.formatInZone(
                DateUtils.monthOnly, null, startTime ?: 0L
            )
            // Zero-based start month; only in startTime's year are earlier months skipped.
            isStart = startMonthTime.toInt() - 1
        }
        var monthDiff = maxMonthLocal - 1
        // Walks zero-based months upward from 0 to maxMonthLocal - 1, keeping those at or after
        // isStart: a start in month 3 and an end in month 6 of the same year give isStart 2, max
        // 5, and four entries for months 3 to 6, each on day 1.
        while (monthDiff >= 0) {
            val monthItemIndex = currentMonthMaxFormatLocal - monthDiff
            if (monthItemIndex >= isStart) {
                monthCalendar[Calendar.MONTH] = monthItemIndex
                val timeLocal = monthCalendar.time.time
                months?.add(DateUtils.formatInZone(DateUtils.localizedMonth, null, timeLocal))
                monthTimes?.add(timeLocal)
            }
            monthDiff--
        }
        Logger.debug("SelectDateFragment", "月份集合-->$months")
        monthWheel?.setAdapter(ArrayWheelAdapter(months))
        monthWheel?.currentItem = 0
        monthWheel?.requestLayout()
    }

    /**
     * 获取天数
     */
    private fun getDayLocal(index: Int, monthTimes: ArrayList<Long>) {
        //判断索引是否合法
        if (monthTimes.size <= index) {
            return
        }
        days = ArrayList()
        dayTimes = ArrayList()
        //这里取当前月的时间戳进行滚动
        val currentTimeLocal = monthTimes[index]
        Logger.debug(
            "SelectDateFragment",
            "day当前天---" + DateUtils.formatInZone(DateUtils.dateTimeDash, null, currentTimeLocal)
        )
        val currentMonth: Long
        //如果相同的月份，最大月份更替到当前
        var currentDayLocal = 31
        // In endTime's month at the last index the list stops at endTime's day; otherwise it runs
        // to the month's real last day.
        if (DateUtils.isSameMonth(Date(endTime ?: 0L), Date(currentTimeLocal))) {//如果相同月的是当前该月的最后月份，则到现在
            if (index == monthTimes.size - 1) {
                //取最后项的日期
                val currentDayStr = DateUtils.formatInZone(
                    DateUtils.dayOnly, null, endTime ?: 0L
                )
                currentDayLocal = currentDayStr.toInt()
                val tempCalendar = Calendar.getInstance()
                tempCalendar.timeInMillis = currentTimeLocal
                tempCalendar.set(Calendar.DAY_OF_MONTH, currentDayLocal)
                currentMonth = tempCalendar.time.time
            } else {//如果相同月不是最末项月份，则到月底
                val tempCalendar = Calendar.getInstance()
                tempCalendar.timeInMillis = currentTimeLocal
                // getActualMaximum gives 28 to 31 days depending on the month and on leap years.
                currentDayLocal = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                tempCalendar[Calendar.DAY_OF_MONTH] = currentDayLocal
                currentMonth = tempCalendar.time.time
            }
        } else {//不同月，则是从1-底部月
            val tempCalendar = Calendar.getInstance()
            tempCalendar.timeInMillis = currentTimeLocal
            currentDayLocal = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            tempCalendar[Calendar.DAY_OF_MONTH] = currentDayLocal
            currentMonth = tempCalendar.time.time
        }
        Logger.debug("SelectDateFragment", "currentDay-----$currentDayLocal")
        val monthCalendar = Calendar.getInstance()
        monthCalendar.timeInMillis = currentMonth
        //拿到最大的日期
        val currentDayMaxFormatLocal = monthCalendar[Calendar.DAY_OF_MONTH]
        var isStart = 0
        //用startTime的月份毫秒数，判断当前是否包含startTime
        val isStartMonth = DateUtils.isSameMonth(Date(startTime ?: 0L), Date(currentMonth))
        if (isStartMonth) {
            //将startTime当前日期取出，修正为最小日期
            val startMonthTime = DateUtils.formatInZone(
                DateUtils.dayOnly, null, startTime ?: 0L
            )
            // One-based start day; only in startTime's month are earlier days skipped.
            isStart = startMonthTime.toInt()
        }
        var monthDiff = currentDayLocal - 1
        // Walks days upward from 1 to currentDayLocal, keeping those at or after isStart: a 30-day
        // month that also holds startTime on day 10 gives 21 entries, days 10 to 30.
        while (monthDiff >= 0) {
            val monthItemIndex = currentDayMaxFormatLocal - monthDiff
            if (monthItemIndex >= isStart) {
                monthCalendar[Calendar.DAY_OF_MONTH] = monthItemIndex
                val timeLocal = monthCalendar.time.time
                days?.add(DateUtils.formatInZone(DateUtils.localizedDay, null, timeLocal))
                dayTimes?.add(timeLocal)
            }
            monthDiff--
        }
        Logger.debug("SelectDateFragment", "日集合-->$days")
        dayWheel?.setAdapter(ArrayWheelAdapter(days))
        dayWheel?.currentItem = 0
        dayWheel?.requestLayout()
    }

    /**
     * Bound to the left label and delivers selectedTimeTemp when clicked.
     */
    private var tvSubmit: TextView? = null

    companion object Factory {
        /**
         * Returns an unconfigured instance; range, selection, texts and listener are set through
         * the setters before showing.
         */
        fun create(): SelectDateFragment {
            return SelectDateFragment()
        }
    }

}
