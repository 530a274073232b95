/*
 * Hosts a tabbed pager of schedule lists with a back-button top bar and a current-shop label.
 * onCreate wires ScheduleListPagerAdapter into the pager, links the tab layout to it, and then
 * selects the starting page from the intent's key_index extra. onNewIntent repeats that selection
 * for later intents, and the shop text is rebound on every resume.
 */
package com.valronia.staff.schedule.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.valronia.app.contract.BaseActivity
import com.valronia.common.helper.ShopTextHelper
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.widget.TopView
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.schedule.R

@Route(path = "/schedule/list/pager")
class ScheduleListPagerActivity : BaseActivity() {

    companion object {
        private const val KEY_INDEX = "key_index"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.schedule_activity_schedule_list_pager)
        findViewById<TopView>(R.id.top_view_schedule)?.setLeftImageClickListener { onBackPressed() }
        val fragmentManager = supportFragmentManager
        val pagerAdapter = ScheduleListPagerAdapter(fragmentManager)
        val viewpager = findViewById<SecurityViewPager>(R.id.view_pager_car_card)
        viewpager?.adapter = pagerAdapter
        val tablayout = findViewById<TabLayout>(R.id.tab_dispatch_car)
        tablayout?.setupWithViewPager(viewpager)
        tablayout?.setNeedSwitchAnimation(true)
        tablayout?.let {
            it.setTabTextColors(
                resources.getColor(R.color.color_black),
                resources.getColor(R.color.color_black)
            )
        }
        // Keeps up to two pages on each side of the current one alive, so swiping does not
        // recreate their fragments.
        viewpager?.offscreenPageLimit = 2
        selectPageFromIntent(intent)
    }

    /**
     * 根据 intent 切换到对应的页面
     */
    private fun selectPageFromIntent(intent: Intent?) {
        if (!isAttached || intent == null) {
            return
        }
        // A missing extra gives 0. Any index outside 0..1, such as -1 or 2, falls back to page 0,
        // and passing false to setCurrentItem skips the scroll animation.
        val index = intent.getIntExtra(KEY_INDEX, 0)
        val viewPager = findViewById<SecurityViewPager>(R.id.view_pager_car_card)
        if (index < 0 || index >= 2) {
            viewPager?.setCurrentItem(0, false)
        } else {
            viewPager?.setCurrentItem(index, false)
        }
    }

    /**
     * Runs when an existing instance receives a new intent, so the requested tab is applied
     * without recreating the activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        selectPageFromIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Rebinding on each resume updates the shop label after returning from another screen.
        ShopTextHelper.bindShopText(this, findViewById<TextView>(R.id.tv_current_shop_info))
    }


}
