/*
 * Shows one order's details across four swipeable pages, each built by its own fragment. The order
 * code comes from the "order_code" intent extra, and the activity finishes at once if the code is
 * missing or empty. Otherwise the same code is handed to every page fragment through newInstance,
 * and each fragment loads its own data. The tab strip is bound to the pager, and a selection
 * listener copies the selected state onto each tab.
 */
package com.valronia.staff.longrent.order.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.order.detail.approve.ApproveFragment
import com.valronia.staff.longrent.order.detail.basics.BasicsInfoFragment
import com.valronia.staff.longrent.order.detail.bill.BillInfoFragment
import com.valronia.staff.longrent.order.detail.depart.DepartInfoFragment
import kotlinx.android.synthetic.main.longrent_activity_order_detail.*

@Route(path = "/longrent/order/detail")
class OrderDetailActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.longrent_activity_order_detail)
        var orderCode = intent?.getStringExtra("order_code")
        if (orderCode.isNullOrEmpty()) {
            finish()
            return
        }
        // There are four pages and the limit is four, so every page is always within the limit of
        // the current one. All four fragments are created when the pager first lays out and are
        // kept on swipe, so every page's request starts as soon as the screen opens.
        view_pager_order_info?.offscreenPageLimit = 4
        // The assertion holds because the check above returns on a null or empty code.
        view_pager_order_info?.adapter = OrderPagerAdapter(supportFragmentManager, orderCode!!)
        tab_order_info?.addOnTabSelectedListener((object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabSelected(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        }))
        tab_order_info?.setupWithViewPager(view_pager_order_info)
        // 100 dp is converted to pixels for the indicator width.
        tab_order_info?.setSelectedTabIndicatorWidth(DensityUtils.dpToPx(100f))
        tab_order_info?.setIndicatorWidthWrapContent(true)
        // Jumps to the first page without a scroll animation.
        view_pager_order_info?.setCurrentItem(0, false)
        top_view_title_back?.setLeftImageClickListener { closePage() }
    }

    // Copies the selection state onto the tab and ignores a null tab. Reselecting a tab changes
    // nothing, because onTabReselected is empty.
    private fun setTabSelected(tab: TabLayout.Tab?, select: Boolean) {
        if(select) {
            tab?.setSelected(true)
        } else {
            tab?.setSelected(false)
        }
    }

    private class OrderPagerAdapter(fm: FragmentManager,
                                    private val orderCode: String): FragmentPagerAdapter(fm) {
        /**
         * getCount returns 4, so only positions 0 to 3 are requested; the else branch only makes
         * the when exhaustive.
         */
        override fun getItem(position: Int): Fragment = when(position) {
            0 -> BasicsInfoFragment.newInstance(orderCode)
            1 -> DepartInfoFragment.newInstance(orderCode)
            2 -> BillInfoFragment.newInstance(orderCode)
            3 -> ApproveFragment.newInstance(orderCode)
            else -> BasicsInfoFragment.newInstance(orderCode)
        }

        override fun getPageTitle(position: Int): CharSequence = when(position) {
            0 -> AppContextHolder.getString(R.string.longtent_order_manage_detail_tab1)
            1 -> AppContextHolder.getString(R.string.longtent_order_manage_detail_tag2)
            2 -> AppContextHolder.getString(R.string.longtent_order_manage_detail_tab3)
            3 -> AppContextHolder.getString(R.string.longtent_order_manage_detail_tab4)
            else -> ""
        }

        override fun getCount() = 4
    }
}
