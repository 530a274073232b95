package com.valronia.staff.vendor.query.check

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CheckPagerAdapter(fm : FragmentManager) : FragmentPagerAdapter(fm){

    /**
     * Keyed by position. getItem overwrites the entry whenever it builds a page. getCheckFragment
     * returns null for a position not yet built or restored here.
     */
    private val fragments = hashMapOf<Int, CheckIssueFragment>()

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // The page position doubles as the bill type, so pages 0 and 1 match getCount of 2.
        bundle.putInt("bill_type", position)
        val frag = CheckIssueFragment()
        frag.arguments = bundle
        fragments[position] =frag
        return frag
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        if (item is CheckIssueFragment) fragments[position] = item
        return item
    }

    fun getCheckFragment(position: Int):CheckIssueFragment?{
        return fragments[position]
    }

    override fun getCount()=2
}
