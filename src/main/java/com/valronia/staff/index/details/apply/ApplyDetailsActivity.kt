/*
 * Shows one application's details on a three-tab pager and hands data to the tab pages by posting
 * EventBus events. onCreated reads the "id" and "apply_id" extras, builds the tabs, then asks the
 * presenter for the detail. showApplyDetail posts that detail and, unless the status is "1",
 * requests the approval records for applyId. Each records result is posted again as an event, and
 * tab titles turn bold on selection through setTabStyle.
 */
package com.valronia.staff.index.details.apply

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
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
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanActInstList
import com.valronia.staff.index.bean.BeanIndexApplyDetail
import com.valronia.staff.index.event.EventApplyActInstList
import com.valronia.staff.index.event.EventApplyDetails
import com.valronia.staff.index.event.EventApplyItemNotice
import kotlinx.android.synthetic.main.index_activity_index_apply_details.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/index/details/apply")
class ApplyDetailsActivity : MvpActivity<ApplyDetailsPresenter>(), ApplyDetailsView {

    private var pagerAdapter: TopTabPagerAdapter? = null

    companion object {
        /**
         * Held in the companion object, so every instance of this activity shares one value; each
         * onCreated overwrites it, and loadApplyRecords reads whatever was stored last.
         */
        private var applyId: String = ""
    }

    override fun onCreated(saveInstanceState: Bundle?) {
        setContentView(R.layout.index_activity_index_apply_details)
        // A missing extra or a null intent falls back to an empty string; "id" goes to the detail
        // request, while "apply_id" is kept for the later records request.
        val id = intent?.getStringExtra("id") ?: ""
        applyId = intent?.getStringExtra("apply_id") ?: ""
        findViewById<TopView>(R.id.top_view_apply_tab)?.setLeftImageClickListener {
            closePage()
        }

        //初始化tab
        setupTabs()
        presenter?.loadApplyDetail(id)
    }

    /**
     * Public entry point for the records request, called by showApplyDetail; it uses the stored
     * applyId, not the detail id.
     */
    fun loadApplyRecords() {
        presenter?.loadActInstList(applyId)
    }

    private fun setupTabs() {
        val tabItems = createTabItems()
        pagerAdapter = TopTabPagerAdapter(tabItems, supportFragmentManager)
        vp_index_details?.setAdapter(pagerAdapter)
        vp_index_details?.setOffscreenPageLimit(tabItems.size)
        tab_layout_details?.setupWithViewPager(vp_index_details)
        tab_layout_details?.setSelectedTabIndicatorWidth(DensityUtils.dp2px(52f))
        vp_index_details?.setCurrentItem(0, false)
        // Each tab at position index gets a custom view whose title comes from tabItems[index], so
        // tab order and list order must match.
        for (index in 0 until  tabItems.size) {
            tab_layout_details?.getTabAt(index)?.setCustomView(createTabView(index, tabItems))
        }
        // The starting tab is styled by hand because the listener below is registered afterwards
        // and so is not told about the initial selection.
        val tabAt = tab_layout_details?.getTabAt(tab_layout_details.selectedTabPosition)
        setTabStyle(tabAt, true)


        tab_layout_details?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
            }

        })
    }

    private fun createTabView(index: Int, tabItems: List<TopTabInfo>): View {
        // Inflating with a null parent means the root's XML layout parameters are not applied; the
        // tab_text TextView here is the one setTabStyle later restyles.
        val customView = LayoutInflater.from(this).inflate(R.layout.index_activity_index_info_item_tab, null)
        val customTab = customView.findViewById<TextView>(R.id.tab_text)
        customTab.text = tabItems[index].title
        return customView
    }

    /**
     * Throws TypeCastException if tabAt is null or no tab_text TextView is found. Both branches
     * rewrite the text from tabAt.text and differ only in typeface.
     */
    private fun setTabStyle(tabAt: TabLayout.Tab?, isSelected: Boolean) {
        if (isSelected) {
            val customTab = tabAt?.customView?.findViewById<TextView>(R.id.tab_text)
                    ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            customTab.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            customTab.text = tabAt?.text
        } else {
            val customTab = tabAt?.customView?.findViewById<TextView>(R.id.tab_text)
                    ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            customTab.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            customTab.text = tabAt?.text
        }
    }

    /**
     * All three entries share the same route and differ in their number fields and titles, which
     * are read from string resources on each call.
     */
    private fun createTabItems(): ArrayList<TopTabInfo> {
        return arrayListOf(
                TopTabInfo(0, 0, "/index/details/apply/tab",
                        AppContextHolder.getString(R.string.index_details_tab_basic_info)),
                TopTabInfo(1, 1, "/index/details/apply/tab",
                        AppContextHolder.getString(R.string.index_apply_info)),
                TopTabInfo(1, 2, "/index/details/apply/tab",
                        AppContextHolder.getString(R.string.index_apply_record))
        )
    }

    override fun showApplyDetail(data: BeanIndexApplyDetail) {
        EventBus.getDefault().post(EventApplyDetails.create(data))
        // TextUtils.equals treats a null status as unequal to "1", so a missing
        // carIndexApplication or status still leads to the records request; EventApplyDetails is
        // posted first in both cases.
        if (TextUtils.equals(data.carIndexApplication?.applicationStatus, "1")) {
            // 状态为"1"时只发送通知事件，否则加载审批记录
            EventBus.getDefault().post(EventApplyItemNotice.create(true))
            return
        }
        loadApplyRecords()
    }

    override fun showEmpty() {

    }

    override fun showActInstList(data: ArrayList<BeanActInstList>) {
        EventBus.getDefault().post(EventApplyActInstList.create(data))
    }

    override fun showEmptyRecords() {

    }

}
