/*
 * Supplies the two check pages and keeps a position-keyed map of their fragments so the activity
 * can push data into them.
 */
package com.valronia.staff.query.check

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CheckPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments = HashMap<Int, CheckIssueFragment>()
    override fun getItem(position: Int): Fragment {
        // the page position doubles as the bill type
        val bundle = Bundle()
        bundle.putInt(CheckIssueFragment.BILL_TYPE, position)
        val fragment = CheckIssueFragment()
        fragment.arguments = bundle
        fragments[position] = fragment
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The fragment manager may hand back an existing fragment without calling getItem, so the
        // map is refreshed here to point at the live instance.
        val item = super.instantiateItem(container, position)
        if (item is CheckIssueFragment) fragments[position] = item
        return item
    }

    fun getFragment(position: Int): CheckIssueFragment? {
        return fragments[position]
    }

    override fun getCount(): Int {
        return 2
    }
}
