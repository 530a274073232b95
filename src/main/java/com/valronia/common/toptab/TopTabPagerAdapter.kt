/*
 * Supplies one fragment per TopTabInfo, created by ARouter from the tab's path with the tab entry
 * attached under key_top_tab_info, and uses the tab's title as the page title.
 */
package com.valronia.common.toptab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.alibaba.android.arouter.launcher.ARouter

class TopTabPagerAdapter constructor(
        private val tabs: ArrayList<TopTabInfo>,
        fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager) {

    // fragment shown on the page at position
    override fun getItem(position: Int): Fragment {
        // The path must route to a Fragment, or the cast throws.
        return ARouter.getInstance().build(tabs[position].path)
                .withParcelable("key_top_tab_info", tabs[position])
                .navigation() as Fragment
    }

    // page count
    override fun getCount(): Int {
        return tabs.size
    }

    // page title
    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].title
    }
}
