/*
 * Hosts two tabs over a view pager. Both tabs use the same "/assets/transfer/list" route and
 * differ only in their two leading ints and their titles, not completed and completed.
 * TopTabPagerAdapter builds the pages from the TopTabInfo list. The TabLayout gets its selection
 * listener, is then bound to the pager, and is styled last. The start tab comes from the
 * "key_index" extra and falls back to the first tab when that value is out of range.
 */
package com.valronia.staff.assets.transfer.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.valronia.app.contract.BaseActivity
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.toptab.TopTabPagerAdapter
import com.valronia.core.AppContextHolder
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.widget.TopView
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.assets.R

@Route(path = "/assets/transfer/car/pager")
class TransferCarPagerActivity : BaseActivity() {

    private var pagerAdapter: TopTabPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.assets_activity_transfer_car_pager)

        findViewById<TopView>(R.id.top_view_transfer_car_pager)?.apply {
            setLeftImageClickListener {
                closePage()
            }
        }

        val tabInfo = buildTabs()
        pagerAdapter = TopTabPagerAdapter(tabInfo, supportFragmentManager)
        findViewById<SecurityViewPager>(R.id.vp_transfer_car_pager)?.adapter = pagerAdapter
        // The offscreen limit equals the tab count, so with two tabs both pages stay created while
        // the user switches between them.
        findViewById<SecurityViewPager>(R.id.vp_transfer_car_pager)?.setOffscreenPageLimit(tabInfo.size)

        findViewById<TabLayout>(R.id.tab_layout_transfer_car_pager)?.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                // The tab's own selected state follows the selection; reselecting a tab does
                // nothing.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    setTabSelected(tab, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    setTabSelected(tab, false)
                }
            })

        findViewById<TabLayout>(R.id.tab_layout_transfer_car_pager)?.setupWithViewPager(
            findViewById<SecurityViewPager>(R.id.vp_transfer_car_pager)
        )
        findViewById<TabLayout>(R.id.tab_layout_transfer_car_pager)?.setIndicatorWidthWrapContent(true)
        findViewById<TabLayout>(R.id.tab_layout_transfer_car_pager)?.setNeedSwitchAnimation(true)

        // A missing extra or intent gives 0. For example, key_index 2 with two tabs is out of
        // range and opens tab 0, while key_index 1 opens the completed tab. Passing false shows
        // the start page without a scroll animation.
        val key_index = intent?.getIntExtra("key_index", 0) ?: 0
        if (key_index < 0 || key_index >= tabInfo.size) {
            findViewById<SecurityViewPager>(R.id.vp_transfer_car_pager)?.setCurrentItem(0, false)
        } else {
            findViewById<SecurityViewPager>(R.id.vp_transfer_car_pager)?.setCurrentItem(key_index, false)
        }

    }


    private fun setTabSelected(tab: TabLayout.Tab?, selected: Boolean) {
        if (selected) {
            tab?.setSelected(true)
        } else {
            tab?.setSelected(false)
        }
    }


    private fun buildTabs(): ArrayList<TopTabInfo> {

        // The second tab passes 1 in both leading ints, and TransferListAdapter hides the row
        // action when tabType is 1, so these values decide row behaviour and must match that
        // check.
        return arrayListOf(
            TopTabInfo(
                0, 0 ,
                "/assets/transfer/list",
                AppContextHolder.getString(R.string.assets_transfer_tab_not_completed)
            ),
            TopTabInfo(
                1, 1,
                "/assets/transfer/list",
                AppContextHolder.getString(R.string.assets_transfer_tab_completed)
            )
        )
    }

    companion object
}
