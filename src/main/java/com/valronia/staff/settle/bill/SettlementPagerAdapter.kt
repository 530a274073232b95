/*
 * Builds the two settlement list pages as BillListFragment instances, with the page position
 * passed as the "bill_type" argument, so page 0 lists one bill type and page 1 the other. The page
 * titles follow the same split.
 */
package com.valronia.staff.settle.bill

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.valronia.core.AppContextHolder
import com.valronia.staff.R

class SettlementPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val args = Bundle()
        // The position becomes the bill type directly; since getCount is 2, only 0 and 1 are ever
        // passed.
        args.putInt("bill_type", position)
        val fragment = BillListFragment()
        fragment.arguments = args
        return fragment
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Every position other than 0 gets the already-sent title.
        return if (position == 0) {
            AppContextHolder.getString(R.string.order_settle_no_send)
        } else {
            AppContextHolder.getString(R.string.order_settle_already_send)
        }
    }

    companion object {
    }
}
