/*
 * Shows one receive number's details as three swipeable tabs. All three tabs open the same list
 * route with a bundle holding that number. The activity closes itself when the intent lacks the
 * number. Otherwise it builds the TopTabInfo list, gives it to TopTabPagerAdapter on the view
 * pager, links the tab layout to the pager, and finally jumps to the tab named by "key_index". The
 * top bar's left icon closes the page and the right icon opens the help route.
 */
package com.valronia.staff.assets.receive.detail.tab

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.toptab.TopTabPagerAdapter
import com.valronia.core.AppContextHolder
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.widget.TopView
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.assets.R

@Route(path = "/assets/receive/detail/tab")
class ReceiveCarTabDetailActivity : BaseActivity() {

    /**
     * Built only after the receive number check passes, so it stays null when the page closes
     * early.
     */
    private var tabPagerAdapter: TopTabPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.assets_activity_receive_tab_detail)
        val receiveNo = intent?.getStringExtra("key_receive_no")
        if (receiveNo.isNullOrEmpty()) {
            closePage()
            return
        }
        findViewById<TopView>(R.id.top_view_receive_detail_tab)?.apply {
            setLeftImageClickListener {
                closePage()
            }
        }
        findViewById<TopView>(R.id.top_view_receive_detail_tab)?.apply {
            setRightImageClickListener {
                ARouter.getInstance().build("/assets/receive/help").navigation(this@ReceiveCarTabDetailActivity)
            }
        }
        val tabList = createTabInfos(receiveNo)
        tabPagerAdapter = TopTabPagerAdapter(tabList, supportFragmentManager)

        findViewById<SecurityViewPager>(R.id.vp_receive_detail_tab)?.apply {
            adapter = tabPagerAdapter
        }
        // Setting the limit to the tab count (3) keeps every other tab inside the off-screen
        // range, so each list page stays created while switching.
        findViewById<SecurityViewPager>(R.id.vp_receive_detail_tab)?.offscreenPageLimit = tabList.size
        findViewById<TabLayout>(R.id.tab_layout_receive_detail_tab)?.apply {
            setupWithViewPager(this@ReceiveCarTabDetailActivity.findViewById<SecurityViewPager>(R.id.vp_receive_detail_tab))
        }
        findViewById<TabLayout>(R.id.tab_layout_receive_detail_tab)?.isIndicatorWidthWrapContent = true
        findViewById<TabLayout>(R.id.tab_layout_receive_detail_tab)?.isNeedSwitchAnimation = true

        // A missing index becomes 0. An out-of-range value such as 5 or -1 is also reset to 0, so
        // with three tabs only 0, 1 or 2 reach setCurrentItem.
        var index = intent?.getIntExtra("key_index", 0) ?: 0
        if (index < 0 || index >= tabList.size) {
            index = 0
        }
        // The false argument asks the pager to jump straight to the tab without a smooth scroll.
        findViewById<SecurityViewPager>(R.id.vp_receive_detail_tab)?.setCurrentItem(index, false)
    }

    private fun createTabInfos(receiveNo: String): ArrayList<TopTabInfo> {
        // This one Bundle instance is passed to all three TopTabInfo entries, so every tab gets
        // the same receive number. The tabs differ only in their first two numbers and their
        // title.
        val extra = Bundle()
        extra.putString("key_receive_no", receiveNo)
        return ArrayList<TopTabInfo>().apply {
            add(TopTabInfo(0, 0, "/assets/receive/detail/list", AppContextHolder.getString(R.string.assets_receive_detail_tab_wait), extra))
            add(TopTabInfo(1, 1, "/assets/receive/detail/list", AppContextHolder.getString(R.string.assets_receive_detail_tab_wait_completed), extra))
            add(TopTabInfo(2, 2, "/assets/receive/detail/list", AppContextHolder.getString(R.string.assets_receive_detail_tab_completed), extra))
        }
    }

    companion object
}
