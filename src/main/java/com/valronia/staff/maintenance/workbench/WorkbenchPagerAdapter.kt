/*
 * Supplies a pager with two pages, each a new WorkbenchTabFragment whose "order_type" argument
 * equals its position. Page 0 gets the maintenance title and page 1 the accident title, and the
 * fragment uses that argument to choose its lists and routes.
 */
package com.valronia.staff.maintenance.workbench

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.R

class WorkbenchPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putInt("order_type", position)
        val fragment = WorkbenchTabFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Any position other than 0 gets the accident title, and since getCount returns 2 that can
        // only be position 1.
        return if (position == 0) {
            AppContextHolder.getString(R.string.maintenance_workbench_tab_label_maintenance)
        } else {
            AppContextHolder.getString(R.string.maintenance_workbench_tab_label_accident)
        }
    }

    override fun getCount(): Int {
        return 2
    }

}
