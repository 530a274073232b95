/*
 * Hosts two ReceptionListFragment tabs, the rent type at position 0 and the return type at
 * position 1, in a view pager linked to a tab layout. The starting tab comes from the key_index
 * intent extra, both on creation and on each later onNewIntent. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. In between, it closes itself when an
 * EventPaySuccessOfVendor arrives on the main thread.
 */
package com.valronia.staff.vendor.reception.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.widget.TopView
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.event.EventPaySuccessOfVendor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 接车Activity
 */
@Route(path = "/vendor/order/reception")
class VendorReceptionActivity : BaseActivity() {

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vendor_activity_vendor_reception)

        val topView = findViewById<TopView>(R.id.top_view_vendor_reception)
        topView?.setLeftImageClickListener {
            closePage()
        }

        val myViewPager = findViewById<SecurityViewPager>(R.id.vp_reception_pager)
        // With only two pages, a limit of 2 keeps both pages' fragments created while either tab
        // is shown.
        myViewPager?.offscreenPageLimit = 2
        myViewPager?.adapter = ReceptionPagerAdapter(supportFragmentManager)

        val myTabLayout = findViewById<TabLayout>(R.id.tab_layout_reception_pager)
        myTabLayout?.setupWithViewPager(findViewById<SecurityViewPager>(R.id.vp_reception_pager), true)

        // Registration lets onEvent receive EventPaySuccessOfVendor; onDestroy undoes it.
        registerEventBus()

        selectTabFromIntent(intent)
    }

    private fun selectTabFromIntent(intent: Intent?) {
        if (!isAttached()) {
            return
        }
        intent?.run {
            val index = getIntExtra("key_index", 0)
            val myViewPager = findViewById<SecurityViewPager>(R.id.vp_reception_pager)
            // Out-of-range indexes fall back to the first tab: a missing extra gives 0, 1 selects
            // the return tab, and 5 or -1 select 0. The bound 2 matches getCount, and the switch
            // happens without animation.
            if (index < 0 || index >= 2) {
                myViewPager?.setCurrentItem(0, false)
            } else {
                myViewPager?.setCurrentItem(index, false)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        selectTabFromIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    private class ReceptionPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment {
            // Position 0 is the rent list; every other position, which with a count of 2 means 1,
            // is the return list.
            return if (position == 0) {
                ReceptionListFragment.newRentFragment()
            } else {
                ReceptionListFragment.newReturnFragment()
            }
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                AppContextHolder.getString(R.string.vendor_rent_reception_title)
            } else {
                AppContextHolder.getString(R.string.vendor_return_reception_title)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPaySuccessOfVendor) {
        finish()
    }
}
