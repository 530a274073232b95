/*
 * Hosts a three-tab pager of receive lists with a keyword box and a city choice in the top bar.
 * onCreate wires the adapter and tab layout, picks the start page from the intent's "key_index"
 * extra, and onNewIntent repeats that choice. Keywords are cut to three or more characters and
 * posted on EventBus with the current page index. City changes come back as EventBus events that
 * rewrite the top bar's right text, so registration happens last in onCreate and is undone in
 * onDestroy.
 */
package com.valronia.staff.assets.receive.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.toptab.TopTabPagerAdapter
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.core.AppContextHolder
import com.valronia.core.ReceiveCarCity
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R
import com.valronia.staff.assets.event.EventCitySelected
import com.valronia.staff.assets.event.EventReceiveCarTextChanged
import com.valronia.staff.assets.event.EventStringPair
import kotlinx.android.synthetic.main.assets_activity_receive_car_pager.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/assets/receive/car/pager")
class ReceiveCarPagerActivity : BaseActivity() {
    companion object

    private var pagerAdapter: TopTabPagerAdapter? = null
    /**
     * Raw city name, possibly null or empty, sent to the city picker as "key_selected_city"; the
     * default title text is never stored here.
     */
    private var cityName: String? = null
    /**
     * All three tabs use the same route and differ only in their numeric arguments and title.
     */
    private val tabs = ArrayList<TopTabInfo>().apply {
        add(TopTabInfo(0,
                0,
                "/assets/receive/list",
                AppContextHolder.getString(R.string.assets_receive_tab_wait_receive)))
        add(TopTabInfo(1,
                1,
                "/assets/receive/list",
                AppContextHolder.getString(R.string.assets_receive_tab_receiving)))
        add(TopTabInfo(2,
                2,
                "/assets/receive/list",
                AppContextHolder.getString(R.string.assets_receive_tab_receive_history)))
    }
    //当前关键词
    private var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.assets_activity_receive_car_pager)
        findViewById<TopView>(R.id.top_view_receive_car_pager)?.setLeftImageClickListener {
            closePage()
        }
        findViewById<TopView>(R.id.top_view_receive_car_pager)?.setRightTextClickListener {
            ARouter.getInstance().build("/assets/select/city")
                    .withString("key_selected_city", cityName)
                    .navigation()
        }
        pagerAdapter = TopTabPagerAdapter(tabs, supportFragmentManager)
        vp_receive_car_pager?.adapter = pagerAdapter
        // A limit equal to the tab count, here 3, keeps every tab's page retained while switching.
        vp_receive_car_pager?.offscreenPageLimit = tabs.size
        tab_layout_receive_car_pager?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabState(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabState(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        tab_layout_receive_car_pager?.setupWithViewPager(vp_receive_car_pager)
        tab_layout_receive_car_pager?.setIndicatorWidthWrapContent(true)
        tab_layout_receive_car_pager?.setNeedSwitchAnimation(true)
        // Runs after setupWithViewPager, so the tab indicator follows the chosen page.
        selectPageFromIntent(intent)
        et_receive_car_list?.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
            override fun onKeywordChanged(keyword: String?) {
                if (!this@ReceiveCarPagerActivity.isAttached()) {
                    return
                }
                // Input shorter than three characters counts as empty, e.g. "ab" becomes "" and
                // "abc" stays "abc".
                val value = if ((keyword?.length ?: 0) >= 3) keyword else ""
                // 如果改变后少于3个字符，并且改变之前大于等于3个字符 那么要清空旧的一次数据
                if ((value?.length ?: 0) < 3) {
                    val old = this@ReceiveCarPagerActivity.keyword
                    val oldLen = old.length
                    if (oldLen >= 3) {
                        // The current page index goes with the event, and 0 is used when the pager
                        // view is absent.
                        val index = vp_receive_car_pager?.currentItem ?: 0
                        EventBus.getDefault().post(EventReceiveCarTextChanged(index, value ?: ""))
                    }
                } else {
                    val index = vp_receive_car_pager?.currentItem ?: 0
                    EventBus.getDefault().post(EventReceiveCarTextChanged(index, value ?: ""))
                }
                this@ReceiveCarPagerActivity.keyword = value ?: ""
            }

        })

        // The first title comes from the values held in ReceiveCarCity before any city event
        // arrives.
        updateCity(ReceiveCarCity.cityCode, ReceiveCarCity.cityName)

        // Registering after the views exist means the handlers' updateCity calls find the top
        // view.
        registerEventBus()
    }

    private fun setTabState(tab: TabLayout.Tab?, selected: Boolean) {
        if (selected) {
            tab?.setSelected(true)
        } else {
            tab?.setSelected(false)
        }
    }

    /**
     * The pair is read as (code, name).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStringPair) {
        if (!isAttached()) {
            return
        }
        updateCity(event.first, event.second)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventCitySelected) {
        if (!isAttached()) {
            return
        }
        // A null city gives null code and name, which shows the default title.
        updateCity(event.city?.areaCode, event.city?.areaName)
    }

    private fun updateCity(cityCode: String?, cityName: String?) {
        var name = cityName
        this.cityName = cityName
        // A null or empty name shows the default string, while this.cityName keeps the raw value.
        if (name.isNullOrEmpty()) {
            name = AppContextHolder.getString(R.string.assets_receive_car_pager_city)
        }
        top_view_receive_car_pager?.setRightText(name)
    }

    override fun onDestroy() {
        // Unregisters before super so no event reaches a destroyed activity.
        unregisterEventBus()
        super.onDestroy()
    }

    private fun selectPageFromIntent(intent: Intent?) {
        if (!isAttached()) {
            return
        }
        if (intent == null) {
            return
        }
        val index = intent.getIntExtra("key_index", 0)
        // A missing extra reads as 0, and out-of-range values such as -1 or 3 fall back to the
        // first tab. The jump has no scroll animation.
        if (index < 0 || index >= tabs.size) {
            vp_receive_car_pager?.setCurrentItem(0, false)
        } else {
            vp_receive_car_pager?.setCurrentItem(index, false)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the page changes here; getIntent() still returns the intent that first started the
        // activity.
        selectPageFromIntent(intent)
    }
}
