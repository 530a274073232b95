/*
 * Hosts two PickUpFragment pages, delivery first and receive second, in a SecurityViewPager linked
 * to a TabLayout. The starting page comes from the "key_index" intent extra. It is applied once
 * the pager has its adapter in onCreate, and again for each intent that reaches the running
 * instance through onNewIntent. onResume rebinds the current shop text every time the screen
 * returns to the front.
 */
package com.valronia.staff.pickup.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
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
 * 取车送车Activity
 */
@Route(path = "/order/pickup")
class PickUpPagerActivity : BaseActivity() {

    /**
     * The adapter is kept on the activity after onCreate creates it.
     */
    private var pagerAdapter: PickUpPagerAdapter? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_pickup_pager)

        findViewById<TopView>(R.id.top_view_pick_up)?.setLeftImageClickListener {
            onBackPressed()
        }

        pagerAdapter = PickUpPagerAdapter(supportFragmentManager)
        findViewById<SecurityViewPager>(R.id.vp_pickup_pager)?.setAdapter(pagerAdapter)
        // With only two pages, a limit of 2 keeps the other page's fragment alive while either is
        // shown.
        findViewById<SecurityViewPager>(R.id.vp_pickup_pager)?.setOffscreenPageLimit(2)
        findViewById<TabLayout>(R.id.tab_layout_pickup_pager)?.setupWithViewPager(findViewById<SecurityViewPager>(R.id.vp_pickup_pager))
        findViewById<TabLayout>(R.id.tab_layout_pickup_pager)?.setNeedSwitchAnimation(true)
        // The same colour is passed for both tab text states, so the selected tab does not change
        // text colour.
        findViewById<TabLayout>(R.id.tab_layout_pickup_pager)
            ?.setTabTextColors(resources.getColor(R.color.color_black), resources.getColor(R.color.color_black))
        // This runs after the adapter is set, so setCurrentItem has pages to select.
        handleIntent(intent)
    }

    /**
     * handle intent and select the requested page.
     */
    private fun handleIntent(intent: Intent?) {
        // The method returns early when isAttached() is false or when there is no intent.
        if (!isAttached() || intent == null) return
        val tmpIndex = intent.getIntExtra("key_index", 0)
        // Only 0 and 1 are valid pages, matching getCount. For example, a key_index of 5 or -1
        // falls back to page 0. Passing false switches pages without a scroll animation.
        if (0 <= tmpIndex && tmpIndex < 2) {
            findViewById<SecurityViewPager>(R.id.vp_pickup_pager)?.setCurrentItem(tmpIndex, false)
        } else {
            findViewById<SecurityViewPager>(R.id.vp_pickup_pager)?.setCurrentItem(0, false)
        }
    }

    /**
     * Re-selects the page from the new intent. The passed intent is used directly, since getIntent
     * is not replaced here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        ShopTextHelper.bindShopText(this,findViewById<TextView>(R.id.tv_current_shop_info))
    }

    /**
     * 取车送车adapter
     */
    private class PickUpPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        companion object {}

        /**
         * Position 0 builds the delivery list and any other position builds the receive list. The
         * titles in getPageTitle follow the same order.
         */
        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                PickUpFragment.newDeliveryInstance()
            } else {
                PickUpFragment.newReceiveInstance()
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                AppContextHolder.getString(R.string.pickup_delivery)
            } else {
                AppContextHolder.getString(R.string.pickup_receive)
            }
        }

        /**
         * This count must stay in step with the bound check in handleIntent.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
