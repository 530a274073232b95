/*
 * Hosts the monitor list screen: a search field above a tab strip and a pager holding one
 * MonitorListFragment per MonitorTabInfo from getTabList. onCreate inflates the layout, then
 * initViewPager builds the tabs and pages, and initListener wires up the search. Typed text is
 * debounced and broadcast as an EventSearchMonitorList on the default EventBus instead of being
 * handed to the fragments. TabStyleListener marks the selected tab with bold text, because both
 * tab text colours are black.
 */
package com.valronia.staff.monitor.monitorlocation.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valronia.app.contract.BaseActivity
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TopView
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.event.EventSearchMonitorList
import org.greenrobot.eventbus.EventBus

@Route(path = "/monitor/list")
class MonitorListActivity : BaseActivity() {

    private var textWatcher: DebouncedTextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.monitor_activity_monitor_list)
        findViewById<TopView>(R.id.top_view_monitor_list)?.setLeftImageClickListener {
            onBackPressed()
        }

        // Both init calls must follow setContentView, since every lookup they make goes through
        // findViewById on the inflated layout.
        initViewPager()
        initListener()
    }

    private fun initListener() {
        textWatcher = DebouncedTextWatcher {
            // The debounced callback can fire after the screen is detached. In that case it does
            // nothing: it neither toggles the clear icon nor posts a search.
            if (!isAttached) {
                return@DebouncedTextWatcher
            }
            if (findViewById<EditText>(R.id.et_search).text.toString().isNotEmpty()) {
                findViewById<ImageView>(R.id.iv_clean_keyword).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_clean_keyword).visibility = View.GONE
            }
            // it is the value handed over by the watcher. It is posted even when the field is
            // empty, so subscribers also hear about a cleared search.
            EventBus.getDefault().post(EventSearchMonitorList.create(it))
        }
        findViewById<EditText>(R.id.et_search)?.addTextChangedListener(textWatcher)
        findViewById<ImageView>(R.id.iv_clean_keyword)?.setOnClickListener {
            // Setting empty text goes through the watcher just like typing, so clearing hides the
            // icon and posts a search with the new value.
            findViewById<EditText>(R.id.et_search)?.setText("")
        }
    }

    private fun initViewPager() {
        val tab: ArrayList<MonitorTabInfo> = MonitorTabInfo.CREATOR.getTabList()
        // The limit equals the tab count, so every page is kept once created instead of being
        // rebuilt when the user swipes away from it.
        findViewById<SecurityViewPager>(R.id.vp_monitor_pager)?.offscreenPageLimit = tab.size
        findViewById<TabLayout>(R.id.tab_monitor_pager)?.setSelectedTabIndicatorWidth(DensityUtils.dpToPx(52f))
        val pagerAdapter = TabPagerAdapter(supportFragmentManager, tab)
        findViewById<SecurityViewPager>(R.id.vp_monitor_pager)?.adapter = pagerAdapter
        // Tabs are created from the adapter's getPageTitle values, so the adapter must be set
        // before this call.
        findViewById<TabLayout>(R.id.tab_monitor_pager)?.setupWithViewPager(findViewById<SecurityViewPager?>(R.id.vp_monitor_pager))
        findViewById<TabLayout>(R.id.tab_monitor_pager)?.setNeedSwitchAnimation(true)
        findViewById<TabLayout>(R.id.tab_monitor_pager)?.setTabTextColors(
                resources.getColor(R.color.color_black),
                resources.getColor(R.color.color_black)
        )
        findViewById<TabLayout>(R.id.tab_monitor_pager).addOnTabSelectedListener(TabStyleListener())
        findViewById<SecurityViewPager>(R.id.vp_monitor_pager)?.currentItem = 0
        // Only the first tab gets the custom layout and bold typeface up front, matching
        // currentItem 0. The other tabs receive the custom view the first time TabStyleListener
        // handles them.
        for (index in 0 until pagerAdapter.count) {
            if (index == 0) {
                val tabView: TabLayout.Tab? = findViewById<TabLayout?>(R.id.tab_monitor_pager)?.getTabAt(index)
                if (tabView != null) {
                    tabView.setCustomView(R.layout.monitor_custom_tab_layout)
                    tabView.customView?.findViewById<TextView>(android.R.id.text1)?.typeface = Typeface.DEFAULT_BOLD
                }

            }
        }
    }

    /**
     * Builds each page in getItem from the tab at that index. The same list sets the page count
     * and supplies the tab titles.
     */
    private class TabPagerAdapter(fragmentManager: FragmentManager, private val title: ArrayList<MonitorTabInfo>) : FragmentPagerAdapter(fragmentManager) {

        override fun getItem(index: Int): Fragment {
            return MonitorListFragment.newInstance(title[index])
        }

        override fun getCount(): Int {
            return title.size
        }

        override fun getPageTitle(position: Int): CharSequence = title[position].title
    }

    class TabStyleListener : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab) {

        }

        /**
         * A tab without a custom view is given one before its text is styled, so after a selection
         * change both tabs involved use monitor_custom_tab_layout.
         */
        override fun onTabUnselected(tab: TabLayout.Tab) {
            val view = tab.customView
            if (view != null) {
                val textView: TextView = view.findViewById(android.R.id.text1)
                textView.typeface = Typeface.DEFAULT

            } else {
                tab.setCustomView(R.layout.monitor_custom_tab_layout)
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.typeface = Typeface.DEFAULT

            }
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            val view = tab.customView
            if (view != null) {
                val textView: TextView = view.findViewById(android.R.id.text1)
                textView.typeface = Typeface.DEFAULT_BOLD

            } else {
                tab.setCustomView(R.layout.monitor_custom_tab_layout)
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.typeface = Typeface.DEFAULT_BOLD

            }
        }
    }
}
