/*
 * Draws the two-tab header of the date and time picker: a date tab and a time tab, each a label
 * with an underline, with exactly one tab selected at a time. It keeps the shown day as
 * start-of-day millis and the shown time as text, and formats the day with a year-month-day
 * pattern. When a tab is tapped, it selects that tab and hands the stored value to a
 * TabSelectListener. Values come in through setDateAndTime, which also selects the date tab, or
 * through setDateData and setTimeData, which change only one label and its stored value.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.utils.DateUtils
import com.valronia.staff.monitor.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateTimeTabLayout : LinearLayout {

    private var listener: TabSelectListener? = null

    /**
     * SimpleDateFormat built from a pattern alone uses the default locale and time zone, so the
     * label shows the local day.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
    private var dateMillis: Long
    private var timeText = ""

    /**
     * Runs before the constructor body calls initView, so both fields already hold the current
     * moment when the layout is inflated.
     */
    init {
        dateMillis = System.currentTimeMillis()
        // The time text is taken before the truncation below; at a current time of 14:30 it
        // reflects 14:30, while dateMillis becomes local midnight of the same day.
        timeText = DateUtils.formatMillis(DateUtils.timeOnly, dateMillis)
        // Keep only the start of the day
        val calendar = Calendar.getInstance()
        calendar.time = Date(dateMillis)
        calendar.set(Calendar.HOUR_OF_DAY,0)
        calendar.set(Calendar.MINUTE,0)
        calendar.set(Calendar.SECOND,0)
        calendar.set(Calendar.MILLISECOND,0)
        dateMillis = calendar.time.time
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

        LayoutInflater.from(context).inflate(
            R.layout.monitor_layout_date_time_tab, this@DateTimeTabLayout, true
        )

        orientation = HORIZONTAL

        // Only the selection styling is set here; the labels keep their layout text until
        // setDateAndTime or a setter fills them.
        updateDateTab(true)
        updateTimeTab(false)

        bindListeners()
    }

    private fun bindListeners() {
        findViewById<RelativeLayout>(R.id.rl_date)?.setOnClickListener(
            object : OnClickListener {
                override fun onClick(v: View?) {
                    updateDateTab(true)
                    updateTimeTab(false)
                    // Passes the stored start-of-day millis rather than a full timestamp.
                    listener?.onDateTabSelected(dateMillis)
                }
            })

        findViewById<RelativeLayout>(R.id.rl_time)?.setOnClickListener(
            object : OnClickListener {
                override fun onClick(v: View?) {
                    updateDateTab(false)
                    updateTimeTab(true)
                    listener?.onTimeTabSelected(timeText)
                }
            })
    }

    /**
     * Truncates millis to local midnight before storing it, so a later date tab click reports the
     * day start; it also resets the selection to the date tab and rewrites both labels.
     */
    fun setDateAndTime(millis: Long, timeStr: String) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(millis)
        calendar.set(Calendar.HOUR_OF_DAY,0)
        calendar.set(Calendar.MINUTE,0)
        calendar.set(Calendar.SECOND,0)
        calendar.set(Calendar.MILLISECOND,0)
        dateMillis = calendar.time.time
        timeText = timeStr
        updateDateTab(true)
        updateTimeTab(false)
        findViewById<TextView>(R.id.tv_date)?.text = DateUtils.formatMillis(dateFormat, dateMillis)
        findViewById<TextView>(R.id.tv_time)?.text = timeStr
    }

    /**
     * Stores millis unchanged and updates only the date label; the tab selection stays as it is.
     */
    fun setDateData(millis: Long) {
        dateMillis = millis
        findViewById<TextView>(R.id.tv_date)?.text = DateUtils.formatMillis(dateFormat, dateMillis)
    }

    fun setTimeData(timeStr: String) {
        timeText = timeStr
        findViewById<TextView>(R.id.tv_time)?.text = timeText
    }

    /**
     * Sets the label's selected state, switches it between bold and normal weight, and shows or
     * hides the underline.
     */
    private fun updateDateTab(isSelected: Boolean) {
        findViewById<TextView>(R.id.tv_date)?.isSelected = isSelected
        if (isSelected) {
            findViewById<TextView>(R.id.tv_date)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            findViewById<View>(R.id.view_line_date)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_date)?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            // INVISIBLE rather than GONE keeps the underline's space, so the tab's layout does not
            // shift when it is deselected.
            findViewById<View>(R.id.view_line_date)?.visibility = View.INVISIBLE
        }
    }

    private fun updateTimeTab(isSelected: Boolean) {
        findViewById<TextView>(R.id.tv_time)?.isSelected = isSelected
        if (isSelected) {
            findViewById<TextView>(R.id.tv_time)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            findViewById<View>(R.id.view_line_time)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_time)?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            findViewById<View>(R.id.view_line_time)?.visibility = View.INVISIBLE
        }
    }

    fun setCallback(listener: TabSelectListener?) {
        this.listener = listener
    }

    // Consume all touches so they do not reach views underneath
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    /**
     * The hosting DateTimeLayout implements this to move the matching picker to the reported value
     * and make that picker the visible one.
     */
    interface TabSelectListener {
        fun onDateTabSelected(dateMillis: Long)

        fun onTimeTabSelected(timeText: String)
    }
}
