/*
 * Inflates a trajectory-details layout into itself and fills its start-address, end-address and
 * mileage text views from one BeanTrajectory. Every touch that reaches it is swallowed, so nothing
 * under the panel reacts.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanTrajectory

/**
 *created for 设备详细地址信息
 */
class DetailsInfoLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        inflateLayout(context, attrs)
    }

    private fun inflateLayout(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.monitor_layout_trajectory_details_info, this, true)
    }

    /**
     * A null trajectory leaves the address texts null, which a TextView shows as empty. The
     * mileage string resource is used as a format pattern, with the distance as its only argument.
     */
    fun setTrajectory(trajectory: BeanTrajectory?) {
        findViewById<TextView>(R.id.tv_start_address)?.text = trajectory?.startAddRess
        findViewById<TextView>(R.id.tv_end_address)?.text = trajectory?.endAddRess
        findViewById<TextView>(R.id.tv_mileage)?.text = String.format(AppContextHolder.getString(R.string.monitor_trajectory_mileage_text), trajectory?.distance)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        //消费所有触摸事件，不向下传递
        return true
    }
}
