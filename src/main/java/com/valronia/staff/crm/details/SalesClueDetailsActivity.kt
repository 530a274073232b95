/*
 * Shows one sales clue's details as three tabs over a pager, reading the sales number from the
 * launching intent and asking the presenter to fetch it. When the presenter delivers the bean, the
 * activity posts it on EventBus rather than passing it to the pages directly. Each tab page is the
 * same info fragment route, and that fragment picks its section by tab type. A listener tracks
 * selection changes so the selected tab is bold and the rest are normal.
 */
package com.valronia.staff.crm.details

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
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSalesDetails
import com.valronia.staff.crm.event.EventSalesDetails
import org.greenrobot.eventbus.EventBus

@Route(path = "/crm/details")
class SalesClueDetailsActivity:MvpActivity<SalesClueDetailsPresenter>(),SalesClueDetailsView {
    private var pagerAdapter: TopTabPagerAdapter? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.crm_activity_sales_clue_details)

        // The value is 0 when the extra is absent; it is null only when there is no intent, and
        // then the page closes before any tabs or requests.
        val salesNo = intent?.getIntExtra("key_sales_no", 0)
        if(salesNo == null) {
            closePage()
            return
        }
        val topView = findViewById<TopView>(R.id.top_view_sales_tab)
        topView?.setLeftImageClickListener {
            closePage()
        }
        // 初始化tab
        setupTabs()

        // The request starts only after the tabs are set up; its result comes back through
        // showSalesDetails.
        presenter?.loadSalesDetails(salesNo)
    }

    private fun setupTabs() {
        val tabs = buildTabs()
        pagerAdapter = TopTabPagerAdapter(tabs, supportFragmentManager)
        findViewById<SecurityViewPager>(R.id.vp_sales_details)?.setAdapter(pagerAdapter)
        // A limit equal to the tab count (3) keeps every page once created, so each info fragment
        // stays registered for the details event.
        findViewById<SecurityViewPager>(R.id.vp_sales_details)?.setOffscreenPageLimit(tabs.size)

        findViewById<TabLayout>(R.id.tab_layout_details)?.setupWithViewPager(findViewById(R.id.vp_sales_details))
        //更新指示器的宽度
        findViewById<TabLayout>(R.id.tab_layout_details)?.setSelectedTabIndicatorWidth(DensityUtils.dp(52f))

        findViewById<SecurityViewPager>(R.id.vp_sales_details)?.setCurrentItem(0, false)
        // Custom views are set only after setupWithViewPager has created the tabs, and each one
        // shows the title of the TopTabInfo at the same index.
        for (i in 0 until tabs.size) {
            findViewById<TabLayout>(R.id.tab_layout_details)?.getTabAt(i)?.customView = createTabView(i,tabs)
        }
        // Styles the tab that starts selected bold, since the listener below reacts only to later
        // changes; the position falls back to 0.
        updateTabStyle(findViewById<TabLayout>(R.id.tab_layout_details)?.getTabAt( findViewById<TabLayout>(R.id.tab_layout_details)?.selectedTabPosition?:0),true)

        findViewById<TabLayout>(R.id.tab_layout_details)?.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabStyle(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabStyle(tab, true)
            }

        })
    }
    // 创建带Tab的View

    private fun createTabView(position: Int,tabs: List<TopTabInfo>): View {
        val view: View = LayoutInflater.from(this).inflate(R.layout.crm_item_tab, null)

        val textView: TextView = view.findViewById<View>(R.id.tab_text) as TextView
        textView.text = tabs[position].title

        return view
    }

    /**
     * Only the typeface depends on selection; the text is set again from the tab's own text each
     * time.
     */
    private fun updateTabStyle(tab: TabLayout.Tab?, isSelected: Boolean) {
        (tab?.customView?.findViewById<View>(R.id.tab_text) as TextView).apply {

            if (isSelected) {
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }

            text = tab?.text
        }
    }


    /**
     * The three tabs share one route and differ by their leading numbers 0, 1 and 2, which the
     * info fragment's tabType switch maps to the contact, client and other sections.
     */
    private fun buildTabs(): ArrayList<TopTabInfo> = arrayListOf(
            TopTabInfo(0, 0,"/crm/details/info",AppContextHolder.getString(R.string.crm_details_title_contact)),
            TopTabInfo(1, 1,"/crm/details/info",AppContextHolder.getString(R.string.crm_details_title_client)),
            TopTabInfo(2, 2,"/crm/details/info",AppContextHolder.getString(R.string.crm_details_title_other))
            )
    override fun showSalesDetails(detailsBean: BeanSalesDetails?) {
        // The post is not sticky, so only info fragments registered at this moment receive the
        // bean, even when it is null.
        EventBus.getDefault().post(EventSalesDetails.create(detailsBean))
    }

    companion object
}
