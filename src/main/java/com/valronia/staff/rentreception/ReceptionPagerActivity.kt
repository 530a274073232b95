/*
 * Hosts the rent and return reception lists as two tabs in a view pager that is linked to a tab
 * strip. The starting tab comes from the "key_index" intent extra, both when the activity is
 * created and whenever a new intent reaches it. The pager adapter builds a rent fragment for
 * position 0 and a return fragment otherwise. Each fragment then loads its own data.
 */
package com.valronia.staff.rentreception

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valronia.app.contract.BaseActivity
import com.valronia.common.helper.ShopTextHelper
import com.valronia.core.AppContextHolder
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.widget.TopView
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.R

/**
 * Reached through this router path; callers choose the tab with "key_index".
 */
@Route(path = "/order/reception")
class ReceptionPagerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_reception_pager)
        val topView: TopView? = findViewById(R.id.top_view_reception)
        topView?.setLeftImageClickListener { onBackPressed() }

        val vpReceptionPager: SecurityViewPager? =
                findViewById(R.id.vp_reception_pager)
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs keeps
        // each list and its search text.
        vpReceptionPager?.offscreenPageLimit = 2
        val pager: SecurityViewPager? = findViewById(R.id.vp_reception_pager)
        pager?.adapter = ReceptionPagerAdapter(supportFragmentManager)

        val tabs: TabLayout? = findViewById(R.id.tab_layout_reception_pager)
        tabs?.setupWithViewPager(findViewById<SecurityViewPager>(R.id.vp_reception_pager), true)

        selectPageFromIntent(intent)
    }

    /**
     * Switches pages without animation. For example, "key_index" 1 selects the return tab, while a
     * missing extra, -1 or 5 selects the rent tab.
     */
    private fun selectPageFromIntent(intent: Intent?) {
        if (!isAttached() || intent == null) {
            return
        }
        val index = intent.getIntExtra("key_index", 0)
        if (index < 0 || index >= 2) {
            val vpReceptionPager: SecurityViewPager? =
                    findViewById(R.id.vp_reception_pager)
            vpReceptionPager?.setCurrentItem(0, false)
            return
        }
        val vpReceptionPager: SecurityViewPager? =
                findViewById(R.id.vp_reception_pager)
        vpReceptionPager?.setCurrentItem(index, false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        selectPageFromIntent(intent)
    }

    /**
     * Rebinds the current shop text on every resume.
     */
    override fun onResume() {
        super.onResume()
        ShopTextHelper.bindShopText(this, findViewById(R.id.tv_current_shop_info))
    }

    /**
     * Any position other than 0 yields the return fragment, so getCount must stay in step with the
     * bounds check in selectPageFromIntent.
     */
    private class ReceptionPagerAdapter(
            fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return if (position == 0) ReceptionFragment.newRentFragment() else ReceptionFragment.newReturnFragment()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                AppContextHolder.getString(R.string.rent_reception_title)
            } else {
                AppContextHolder.getString(R.string.return_reception_title)
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }
    companion object ReceptionPagerCompanion {

    }
}
