/*
 * Shows one order's vehicle check in two tabs. onCreated reads the order number from the intent
 * extra "orderNo" and closes the page when it is missing. Otherwise it wires a two-page pager to
 * the tab layout and asks the presenter for the order detail. When the presenter delivers it
 * through showOrderDetail, the top area gets the license and car model, and both page fragments
 * receive the same detail.
 */
package com.valronia.staff.query.check

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.OrderDetailInfo
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.widget.ScrollableViewPager
import com.valronia.core.widget.TopView
import com.valronia.staff.R

class CheckActivity : MvpActivity<OrderCheckPresenter>(), OrderCheckView {

    private var pagerAdapter: CheckPagerAdapter? = null
    private var orderNo: String? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_order_query_check)
        if (hasOrderNo()) {
            initView()
            loadOrderDetail()
        } else {
            closePage()
        }
    }

    private fun hasOrderNo(): Boolean {
        // Storing the extra in the field is a side effect that loadOrderDetail relies on, so this
        // check has to run first.
        orderNo = intent.getStringExtra("orderNo")
        return !TextUtils.isEmpty(orderNo)
    }

    private fun initView() {
        findViewById<TopView>(R.id.top_view)?.apply {
            setLeftImageClickListener { closePage() }
        }

        pagerAdapter = CheckPagerAdapter(supportFragmentManager)
        findViewById<ScrollableViewPager>(R.id.query_check_vp).adapter =
            pagerAdapter

        findViewById<TabLayout>(R.id.tab_query_check).setupWithViewPager(
            findViewById(R.id.query_check_vp)
        )
        findViewById<TabLayout>(R.id.tab_query_check).setNeedSwitchAnimation(
            true
        )
        // Selected and unselected tab text both use the same black, so the text colour does not
        // change on selection.
        findViewById<TabLayout>(R.id.tab_query_check).setTabTextColors(
            resources.getColor(R.color.color_black),
            resources.getColor(R.color.color_black)
        )

        // With two pages, this limit keeps both fragments alive whichever tab is shown.
        findViewById<ScrollableViewPager>(R.id.query_check_vp).offscreenPageLimit =
            2
        findViewById<ScrollableViewPager>(R.id.query_check_vp).setScrollable(
            true
        )

        // first tab is the rental check, the other one the return check
        for (i in 0 until (pagerAdapter?.count ?: 0)) {
            val tab = findViewById<TabLayout>(R.id.tab_query_check).getTabAt(i) ?: continue
            // Each tab's default label is replaced with the check_item_tab layout, whose tab_name
            // text is set below.
            tab.setCustomView(R.layout.check_item_tab)
            val tabName = tab.customView?.findViewById<TextView>(R.id.tab_name)
            if (i == 0) {
                tabName?.text = getString(R.string.order_query_check_type_rent)
            } else {
                tabName?.text = getString(R.string.order_query_check_type_return)
            }
        }
    }

    private fun loadOrderDetail() {
        presenter.loadOrderDetail(orderNo)
    }

    override fun showOrderDetail(data: OrderDetailInfo?) {
        fillTopInfo(data)
        // The fragments are looked up in the adapter's map after a 1 ms post, and a position with
        // no fragment registered yet is skipped by the safe call and gets no detail.
        handler4?.postDelayed(
            {
                pagerAdapter?.getFragment(0)?.showOrderDetail(data)
                pagerAdapter?.getFragment(1)?.showOrderDetail(data)
            }, 1
        )
    }

    private fun fillTopInfo(data: OrderDetailInfo?) {
        findViewById<TopInfoArea>(R.id.top_info_area)?.setCarLicense(data?.carLicense)
        findViewById<TopInfoArea>(R.id.top_info_area)?.setCarType(data?.carModelName)
    }
}
