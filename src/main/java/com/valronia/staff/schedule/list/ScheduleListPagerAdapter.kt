/*
 * Supplies the two tabs of the schedule list. Each tab is a new ScheduleListFragment whose
 * "dispatch_type" argument is its position.
 */
package com.valronia.staff.schedule.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.valronia.core.AppContextHolder
import com.valronia.staff.schedule.R

/**
 * 调度列表-订单
 */
class ScheduleListPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    companion object {}

    override fun getCount() = 2

    /**
     * A fresh fragment is built on each call. Position 0 leads to receiving status 10 and position
     * 1 to 20.
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putInt("dispatch_type", position)
        val fragment = ScheduleListFragment()
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Position 0 gets one title, and every other position gets the other.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return if (position == 0) {
            AppContextHolder.getString(R.string.schedule_output_car)
        } else {
            AppContextHolder.getString(R.string.schedule_input_car)
        }
    }

}
