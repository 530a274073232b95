/*
 * Hosts a combined date and time picker: a DateTimeTabLayout tab bar, a SelectDateLayout and a
 * SelectTimeLayout (only one picker visible at a time), and a confirm button. It keeps three
 * pieces of shared state: the start of the chosen day, the chosen time text, and selectedMillis,
 * the moment built from both. Each picker callback updates its own part and rebuilds
 * selectedMillis from text. Tab clicks push the stored value into the matching picker and swap
 * which picker is shown. Confirm reports selectedMillis to the DateTimeConfirmListener whether or
 * not the user changed anything.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.utils.DateUtils
import com.valronia.staff.monitor.R
import java.util.Calendar
import java.util.Date

class DateTimeLayout : LinearLayout {

    /**
     * Local midnight of the chosen day as set by setCurrentTime, replaced by whatever millis the
     * date picker reports on a selection.
     */
    private var dayStartMillis: Long = 0
    private var timeText = ""
    /**
     * The value handed to the confirm listener. It starts as the exact current time and is rebuilt
     * from the day and time text whenever the visible picker reports a change.
     */
    private var selectedMillis = 0L

    private var callback: DateTimeConfirmListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    fun setCallback(callback: DateTimeConfirmListener?) {
        this.callback = callback
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

        LayoutInflater.from(context).inflate(
            R.layout.monitor_layout_select_date_time_view, this@DateTimeLayout, true
        )

        // Runs before bindListeners, so the initial values are pushed into the children while none
        // of this layout's callbacks is attached yet.
        setDateAndTime()

        bindListeners()
    }

    private fun bindListeners() {
        val dttlTab = findViewById<DateTimeTabLayout>(R.id.dttl_tab)
        dttlTab?.setCallback(
            object : DateTimeTabLayout.TabSelectListener {
                override fun onDateTabSelected(dateMillis: Long) {
                    // The tab passes its stored day start, so the date picker reopens on the
                    // chosen day when switching back from the time view.
                    findViewById<SelectDateLayout>(R.id.sdl_date)?.setCurrentDate(dateMillis)
                    findViewById<SelectDateLayout>(R.id.sdl_date)?.visibility = View.VISIBLE
                    findViewById<SelectTimeLayout>(R.id.stl_time)?.visibility = View.GONE
                }

                override fun onTimeTabSelected(timeText: String) {
                    findViewById<SelectTimeLayout>(R.id.stl_time)?.setCurrentTime(timeText)
                    findViewById<SelectDateLayout>(R.id.sdl_date)?.visibility = View.GONE
                    findViewById<SelectTimeLayout>(R.id.stl_time)?.visibility = View.VISIBLE
                }
            })

        findViewById<SelectDateLayout>(R.id.sdl_date)?.setCallback(
            object : SelectDateLayout.DateSelectListener {
                override fun onDateSelected(millis: Long) {
                    // Only a selection from the visible picker counts; a callback from the hidden
                    // date picker leaves the stored day, the tab label and selectedMillis
                    // unchanged.
                    if (findViewById<SelectDateLayout>(R.id.sdl_date)?.visibility == View.VISIBLE) {
                        findViewById<DateTimeTabLayout>(R.id.dttl_tab)?.setDateData(millis)
                        this@DateTimeLayout.dayStartMillis = millis
                        // Combine the chosen day with the current time of day
                        val dateStr = "${DateUtils.formatMillis(DateUtils.dateDash, millis)} $timeText"
                        // For a time text of 14:30, dateStr is the day formatted with dateDash, a
                        // space, then 14:30, which parseWithFormat turns back into millis with
                        // dateTimeDashMinute. This relies on the timeOnly text fitting the time
                        // part of that format.
                        selectedMillis = DateUtils.parseWithFormat(
                            dateStr, DateUtils.dateTimeDashMinute
                        )
                    }
                }
            })

        findViewById<SelectTimeLayout>(R.id.stl_time)?.setCallback(
            object : SelectTimeLayout.Callback {
                override fun onTimeSelected(timeStr: String) {
                    if (findViewById<SelectTimeLayout>(R.id.stl_time)?.visibility == View.VISIBLE) {
                        findViewById<DateTimeTabLayout>(R.id.dttl_tab)?.setTimeData(timeStr)
                        this@DateTimeLayout.timeText = timeStr
                        // Combine the current day with the chosen time of day
                        val dateStr = "${DateUtils.formatMillis(DateUtils.dateDash, dayStartMillis)} $timeStr"
                        // Only the date part of dayStartMillis is used here, so its time of day
                        // does not matter.
                        selectedMillis = DateUtils.parseWithFormat(
                            dateStr, DateUtils.dateTimeDashMinute
                        )
                    }
                }
            })

        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Sends the stored millis as is; if no picker changed, this is the value last
                // passed to setCurrentTime.
                callback?.onConfirm(selectedMillis)
            }
        })
    }

    /**
     * Limits the date picker to the range from dayStartMillis to currentMillis, then resets every
     * child to currentMillis. With the defaults used at start-up, the range runs from epoch millis
     * 0 to now. The parameter only bounds the picker; setCurrentTime resets the field of the same
     * name from currentMillis.
     */
    fun setDateAndTime(dayStartMillis: Long = 0, currentMillis: Long = System.currentTimeMillis()) {
        findViewById<SelectDateLayout>(R.id.sdl_date)?.setDateRange(
            dayStartMillis, currentMillis
        )
        setCurrentTime(currentMillis)
    }

    /**
     * Resets the whole picker to millis: it stores millis as selectedMillis, derives the day start
     * and the time text, pushes both into the pickers and the tab bar, and returns to the date
     * view.
     */
    fun setCurrentTime(millis: Long) {
        selectedMillis = millis
        // Calendar.getInstance uses the default time zone, so the day start is local midnight.
        val calendar = Calendar.getInstance()
        calendar.time = Date(millis)
        calendar.set(Calendar.HOUR_OF_DAY,0)
        calendar.set(Calendar.MINUTE,0)
        calendar.set(Calendar.SECOND,0)
        calendar.set(Calendar.MILLISECOND,0)
        dayStartMillis = calendar.time.time
        // The time text comes from the untruncated millis, so it keeps the hour and minute that
        // the truncation above removed from dayStartMillis.
        timeText = DateUtils.formatInZone(DateUtils.timeOnly, null, millis)
        findViewById<SelectDateLayout>(R.id.sdl_date)?.setCurrentDate(millis)
        findViewById<SelectTimeLayout>(R.id.stl_time)?.setCurrentTime(timeText)
        findViewById<DateTimeTabLayout>(R.id.dttl_tab)?.setDateAndTime(millis, timeText)
        // Shows the date picker to match the tab bar, whose setDateAndTime selects the date tab.
        findViewById<SelectDateLayout>(R.id.sdl_date)?.visibility = View.VISIBLE
        findViewById<SelectTimeLayout>(R.id.stl_time)?.visibility = View.GONE
    }

    // Consume all touches so they do not reach views underneath
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    fun interface DateTimeConfirmListener {
        fun onConfirm(millis: Long)
    }
}
