/*
 * Shows one vehicle's details as four titled pages under a tab strip, opened through the route
 * below with the vehicle id as an intent extra. On creation it checks the id, builds the tabs,
 * then asks the presenter to load. The presenter calls back showDetails, which broadcasts the
 * result on the default EventBus rather than handing it to a page. Tab labels are custom views,
 * bold while selected and normal otherwise.
 */
package com.valronia.module_carquery.details

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.toptab.TopTabPagerAdapter
import com.valronia.core.AppContextHolder
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TopView
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.module_carquery.R
import com.valronia.module_carquery.bean.BeanCarQueryDetails
import com.valronia.module_carquery.event.EventCarQueryDetails
import org.greenrobot.eventbus.EventBus

/**
 * Registers this screen with ARouter under this path, so other modules can open it without
 * referencing the class.
 */
@Route(path = "/carquery/details")
class CarQueryDetailsActivity : MvpActivity<CarQueryDetailsPresenter>(),
    CarQueryDetailsView {

    /**
     * Set in setupTabs; being lateinit, reading it earlier throws.
     */
    private lateinit var pagerAdapter: TopTabPagerAdapter

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.carquery_activity_car_info_details)
        val vehicleId = intent?.getStringExtra("vehicle_id")
        // With no id there is nothing to load, so the screen closes before any wiring or request;
        // the return stops onCreated from going on after finish.
        if (vehicleId.isNullOrEmpty()) {
            finish()
            return
        }

        findViewById<TopView?>(R.id.top_view_car_details_tab)
                ?.setLeftImageClickListener { closePage() }
        setupTabs()
        presenter?.loadDetails(vehicleId)
    }


    private fun setupTabs() {
        val pagerInfoList = createTabs()
        pagerAdapter = TopTabPagerAdapter(pagerInfoList, supportFragmentManager)
        findViewById<SecurityViewPager?>(R.id.vp_car_details)?.adapter = pagerAdapter
        // A limit equal to the page count, four here, keeps every page within range of the current
        // one.
        findViewById<SecurityViewPager?>(R.id.vp_car_details)?.offscreenPageLimit = pagerInfoList.size
        val tabs = findViewById<TabLayout?>(R.id.tab_layout_details)
        tabs?.setupWithViewPager(findViewById(R.id.vp_car_details))
        tabs?.setSelectedTabIndicatorWidth(DensityUtils.dpToPx(52f))
        findViewById<SecurityViewPager?>(R.id.vp_car_details)?.setCurrentItem(0, false)

        // This loop runs after the strip is bound to the pager, so that each index already has a
        // tab to take a custom view.
        for (i in pagerInfoList.indices) {
            tabs?.getTabAt(i)?.customView = createTabView(i, pagerInfoList)
        }
        // The listener is added only afterwards and does not fire for the starting tab, index 0,
        // so that tab is made bold here directly.
        applyTabStyle(tabs?.getTabAt(tabs.selectedTabPosition), true)
        tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                applyTabStyle(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                applyTabStyle(tab, true)
            }

        })
    }

    private fun createTabView(i: Int, pagerInfoList: List<TopTabInfo>): View {
        val view: View = LayoutInflater.from(this).inflate(R.layout.carquery_item_tab, null)
        val textView = view.findViewById<View>(R.id.tab_text) as TextView
        textView.text = pagerInfoList[i].title
        return view
    }

    /**
     * The branches differ only in typeface. The cast throws unless the tab is non-null and has a
     * custom view holding tab_text, and the label is overwritten with the tab's own text.
     */
    private fun applyTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        if (selected) {
            val textView = tab?.customView?.findViewById<View>(R.id.tab_text) as TextView
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView.text = tab?.text
        } else {
            val textView = tab?.customView?.findViewById<View>(R.id.tab_text) as TextView
            textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            textView.text = tab?.text
        }
    }


    /**
     * All four pages share one route and differ only in their title and in two leading numbers,
     * each equal to the index.
     */
    private fun createTabs(): ArrayList<TopTabInfo> {
        return arrayListOf(
                TopTabInfo(0, 0, "/carquery/details/carinfo", AppContextHolder.getString(R.string.carquery_details_tab_basic_info)),
                TopTabInfo(1, 1, "/carquery/details/carinfo", AppContextHolder.getString(R.string.carquery_details_tab_maincard_info)),
                TopTabInfo(2, 2, "/carquery/details/carinfo", AppContextHolder.getString(R.string.carquery_details_tab_attached_ifno)),
                TopTabInfo(3, 3, "/carquery/details/carinfo", AppContextHolder.getString(R.string.carquery_details_tab_other_info))
        )
    }

    override fun showDetails(details: BeanCarQueryDetails?) {
        // Pages get the data only by subscribing to this event; null details are posted as they
        // are.
        EventBus.getDefault().post(EventCarQueryDetails.create(details))
    }

    companion object
}
