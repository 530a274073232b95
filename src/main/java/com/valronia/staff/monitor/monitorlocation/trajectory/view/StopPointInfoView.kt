/*
 * Fills an inflated layout from one LocationPoint, with a date line, an optional stop duration
 * line and an address line. setStopInfo is the only entry for data, and child views are found
 * through findCachedView and kept in viewMap. Only a Context constructor exists, so the view is
 * built in code.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanTrajectory

/**
 * Shows date, stop duration and address of a trajectory point.
 */
class StopPointInfoView : LinearLayout {
    /**
     * attrs is passed as null because this constructor has none.
     */
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_stop_point_info, this, true)
    }

    /**
     * isStopText is used as the format string and createDate as its argument; the address line is
     * always set whatever isStop is.
     */
    fun setStopInfo(pointInfo: BeanTrajectory.LocationPoint) {
        (findCachedView(R.id.tv_stop_date) as TextView?)?.setText(String.format(pointInfo.isStopText, pointInfo.createDate))

        // Visibility of tv_time is set on every path, so a view that is filled again does not keep
        // the state from an earlier point.
        if (pointInfo.isStop) {
            (findCachedView(R.id.tv_time) as TextView?)?.setVisibility(View.VISIBLE)
            // Example: isStop true with an empty stopDurationDetail hides tv_time, and isStop true
            // with a non-empty detail shows it inside the monitor_trajectory_stop_time format.
            if (TextUtils.isEmpty(pointInfo.stopDurationDetail)) {
                (findCachedView(R.id.tv_time) as TextView?)?.setVisibility(View.GONE)
            } else {
                (findCachedView(R.id.tv_time) as TextView?)?.setVisibility(View.VISIBLE)
                (findCachedView(R.id.tv_time) as TextView?)?.setText(
                    String.format(
                        AppContextHolder.getString(R.string.monitor_trajectory_stop_time),
                        pointInfo.stopDurationDetail
                    )
                )
            }
        } else {
            (findCachedView(R.id.tv_time) as TextView?)?.setVisibility(View.GONE)
        }

        (findCachedView(R.id.tv_address) as TextView?)?.setText(
            String.format(
                AppContextHolder.getString(R.string.monitor_trajectory_stop_location),
                pointInfo.address
            )
        )
    }

    /**
     * Cache of child views by id, created on the first lookup.
     */
    private val viewMap: HashMap<Int, View?> by lazy {
        HashMap<Int, View?>()
    }

    /**
     * Looks up a child view by id and caches the result.
     */
    fun findCachedView(viewId: Int): View? {
        var itemView: View? = viewMap.get(viewId)
        // A cached null counts as a miss, so an id missing from the layout is looked up again on
        // each call.
        if (itemView == null) {
            itemView = findViewById(viewId)
            viewMap.put(viewId, itemView)
        }
        return itemView
    }
}
