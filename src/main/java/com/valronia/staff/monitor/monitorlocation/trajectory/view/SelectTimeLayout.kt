/*
 * Shows two wheel views, one for hours 00 to 23 and one for minutes 00 to 59, backed by the
 * zero-padded string lists hours and minutes. initView inflates the layout, attaches selection
 * listeners, fills both lists into wheel adapters and styles both wheels. When either wheel
 * settles on an item, its listener reads the other wheel's current item, formats hour and minute
 * with the monitor_trajectory_hh_mm string and passes the result to the callback. setCurrentTime
 * moves both wheels from a colon-separated string, and child views are found once through
 * findCachedView and kept in viewMap.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.staff.monitor.R

/**
 * Hour and minute picker made of two wheel views.
 */
class SelectTimeLayout : LinearLayout {
    private var callback: Callback? = null

    /**
     * Index i holds the label for value i, for example hours[7] is "07", so a wheel index maps
     * straight to its value.
     */
    private val hours = ArrayList<String>()
    private val minutes = ArrayList<String>()

    /**
     * The only constructor takes attrs, so the view is meant to be inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_time_view, this, true)

        // Takes two string arguments, hour first, then minute.
        val SELECT_TIME = AppContextHolder.getString(R.string.monitor_trajectory_hh_mm)

        (findCachedView(R.id.wheel_view_hour) as WheelView?)?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                val selectedHour = hours[index]
                // Cast without a null check, so this throws if the minute wheel is absent from the
                // layout.
                val selectedMinute = minutes[(findCachedView(R.id.wheel_view_minute) as WheelView).currentItem]
                val selectTime = String.format(SELECT_TIME, selectedHour, selectedMinute)
                callback?.onTimeSelected(selectTime)
            }
        })
        (findCachedView(R.id.wheel_view_minute) as WheelView?)?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                val selectedHour = hours[(findCachedView(R.id.wheel_view_hour) as WheelView).currentItem]
                val selectedMinute = minutes[index]
                val selectTime = String.format(SELECT_TIME, selectedHour, selectedMinute)
                callback?.onTimeSelected(selectTime)
            }
        })

        // Lists are filled here, after the listeners are attached, and the listeners only read
        // them once a wheel settles on an item.
        initHours()
        initMinutes()

        setWheelViewParams(findCachedView(R.id.wheel_view_hour) as WheelView?)
        setWheelViewParams(findCachedView(R.id.wheel_view_minute) as WheelView?)
    }

    private fun initMinutes() {
        // Example: i = 5 gives "05" and i = 42 gives "42", so every label has two digits.
        for (i in 0 until 60) {
            var month: String? = null
            if (i < 10) {
                month = "0$i"
            } else {
                month = i.toString()
            }
            minutes.add(month)
        }
        Logger.debug("SelectDateLayout", "月份集合-->$minutes")
        val monthAdapter = ArrayWheelAdapter(minutes)
        (findCachedView(R.id.wheel_view_minute) as WheelView?)?.setAdapter(monthAdapter)
        (findCachedView(R.id.wheel_view_minute) as WheelView?)?.requestLayout()
    }

    private fun initHours() {
        // 24 entries, indices 0 to 23.
        for (i in 0 until 24) {
            var year: String? = null
            if (i < 10) {
                year = "0$i"
            } else {
                year = i.toString()
            }
            hours.add(year)
        }
        Logger.debug("SelectDateLayout", "年集合-->$hours")
        val yearAdapter = ArrayWheelAdapter(hours)
        (findCachedView(R.id.wheel_view_hour) as WheelView?)?.setAdapter(yearAdapter)
        (findCachedView(R.id.wheel_view_hour) as WheelView?)?.requestLayout()
    }

    /**
     * Cache of child views by id, created on the first findCachedView call.
     */
    private val viewMap: HashMap<Int, View?> by lazy {
        HashMap<Int, View?>()
    }

    /**
     * Looks up a child view by id and caches the result.
     */
    fun findCachedView(viewId: Int): View? {
        var itemView: View? = viewMap.get(viewId)
        // A cached null counts as a miss, so an id that findViewById cannot find is looked up
        // again on every call.
        if (itemView == null) {
            itemView = findViewById(viewId)
            viewMap.put(viewId, itemView)
        }
        return itemView
    }

    private fun setWheelViewParams(wheelView: WheelView?) {
        wheelView?.setTextColorOut(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        wheelView?.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1B1B1B))
        wheelView?.setDividerColor(Color.TRANSPARENT)
        // Non-cyclic, so the hour wheel stops at 00 and 23 and the minute wheel at 00 and 59.
        wheelView?.setCyclic(false)
        wheelView?.setItemsVisible(7)
        wheelView?.setLineSpacingMultiplier(1.7f)
        wheelView?.setTextSize(20f)
    }

    fun setCurrentTime(timeStr: String) {
        // Example: "08:30" gives hour index 8 and minute index 30; "8:30" finds no "8" and puts
        // the hour wheel at index 0; a string without exactly one colon leaves both wheels
        // unchanged.
        val timeSplit = timeStr.split(":")
        if (timeSplit.size == 2) {
            (findCachedView(R.id.wheel_view_hour) as WheelView?)?.currentItem = indexOfTime(hours, timeSplit[0])
            (findCachedView(R.id.wheel_view_minute) as WheelView?)?.currentItem = indexOfTime(minutes, timeSplit[1])
        }
    }

    /**
     * Linear search that returns the first matching index, or 0 when the list is null or holds no
     * match.
     */
    private fun indexOfTime(timeList: ArrayList<String>?, indexStr: String): Int {
        if (timeList != null) {
            val count = timeList.size
            for (i in 0 until count) {
                if (indexStr == timeList[i]) {
                    return i
                }
            }
        }
        return 0
    }

    interface Callback {
        fun onTimeSelected(selectTime: String)
    }

    /**
     * Returns true for every event, so touches that reach this layout itself are consumed and not
     * passed back to its parents.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    companion object
}
