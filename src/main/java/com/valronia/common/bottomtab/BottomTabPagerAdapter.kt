/*
 * Supplies one fragment per BottomTabInfo, each obtained by ARouter from the tab's path with the
 * tab entry attached as a Parcelable under key_bottom_tab_info.
 */
package com.valronia.common.bottomtab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.alibaba.android.arouter.launcher.ARouter

class BottomTabPagerAdapter(
        private val tabs: ArrayList<BottomTabInfo>, fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager) {

    // fragment shown on the page at position
    override fun getItem(position: Int): Fragment {
        // The path must route to a Fragment, or the cast throws.
        return ARouter.getInstance()
                .build(tabs[position].path)
                .withParcelable("key_bottom_tab_info", tabs[position])
                .navigation() as Fragment
    }

    // page count
    override fun getCount(): Int {
        return tabs.size
    }
}
