/*
 * Screen with one pager page per WarningTab, a search box and a long-connection listener for
 * warning pushes. onCreate builds the pager, tabs and watchers and then selects the page from the
 * intent. onPageSelected keeps the subIndex field in step with the visible page, and the search
 * watcher posts that field with each keyword. onNewIntent reselects the page and posts an
 * EventIntPair. onStart and onStop add and remove mcListener under the same staffId check, and
 * each accepted push opens a dialog route and posts a refresh event.
 */
package com.valronia.staff.monitor.warning

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.UserStore
import com.valronia.core.log.Logger
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.ScrollableViewPager
import com.valronia.core.widget.TopView
import com.valronia.messagecenter.MCManagerFacade
import com.valronia.mc.bean.BeanMCResponseWarnData
import com.valronia.mc.manager.McManager
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.event.EventIntPair
import com.valronia.staff.monitor.event.EventRefreshWarningList
import com.valronia.staff.monitor.event.EventSearchWarningList
import org.greenrobot.eventbus.EventBus

@Route(path = "/warning/list")
class WarningListActivity : BaseActivity() {

    companion object {}

    //Fragment适配器
    private var pagerAdapter: WarningPagerAdapter? = null
    // pager索引
    private var index = 0
    private var textWatcher: DebouncedTextWatcher? = null
    // tab类型
    private val warnTypes: ArrayList<WarningTab> = WarningTab.getAll()
    // 预警列表Tab类型
    private var subIndex = 1

    /**
     * Receives pushed warning data while registered between onStart and onStop.
     */
    private val mcListener = object : McManager.Rule() {
        override fun matches(data: BeanMCResponseWarnData?): Boolean {
            Logger.debug("MCListener", "warnList接收到了长链接回调消息")
            data?.run {
                // Only warnTypeCode 1 to 5 map to a permission check; any other code, or a failed
                // check, leads to no dialog and no event.
                val permissions = when(warnTypeCode) {
                    1 -> FunctionPermissionManager.hasPermission("3020103")
                    2 -> FunctionPermissionManager.hasPermission("3020203")
                    3 -> FunctionPermissionManager.hasPermission("3020303")
                    4 -> FunctionPermissionManager.hasPermission("3020403")
                    5 -> FunctionPermissionManager.hasPermission("3020503")
                    else -> false
                }
                val userManager = UserStore.getInstance()
                val token2 = userManager.getToken2()
                if (permissions) {
                    // Both a granted permission and a non-empty token2 are needed before the
                    // dialog opens and the refresh event is posted.
                    if (!token2.isNullOrEmpty()) {
                        ARouter.getInstance().build("/monitor/warn/dialog")
                                .withBoolean("key_intent_from_warn", true)
                                .withSerializable("key_intent_Warning_dialog_data", data)
                                .navigation(this@WarningListActivity)
                        // The refresh event carries the pushed warnTypeCode and the fixed value 1.
                        EventBus.getDefault().post(EventRefreshWarningList.create(data.warnTypeCode, 1))
                    }
                }
            }
            // Returns true for every message, null data included, whatever the checks above
            // decided.
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.monitor_activity_warning_list)
        findViewById<TopView>(R.id.top_view_warning_list)?.setLeftImageClickListener {
            onBackPressed()
        }

        // 获取pager索引
        index = intent.getIntExtra("key_index", 0)
        // 获取列表索引
        val subIndex = intent?.getIntExtra("key_sub_index", 0) ?: 0

        // 设置离屏缓存的页面数量
        findViewById<ScrollableViewPager>(R.id.vp_warning_pager)?.offscreenPageLimit = warnTypes.size

        // 构建和绑定Fragment适配器
        pagerAdapter = WarningPagerAdapter(supportFragmentManager, warnTypes, subIndex)
        // offscreenPageLimit is set to warnTypes.size just above, so the fragments for every tab
        // stay alive as the user moves between pages.
        findViewById<ScrollableViewPager>(R.id.vp_warning_pager)?.adapter = pagerAdapter

        // The indicator width is given as 52 dp and converted to pixels for the TabLayout.
        findViewById<TabLayout>(R.id.tab_warning)?.setSelectedTabIndicatorWidth(DensityUtils.dp2px(52F))
        // 绑定Tab与Fragment（PagerAdapter）
        findViewById<TabLayout>(R.id.tab_warning)?.setupWithViewPager(findViewById<ScrollableViewPager>(R.id.vp_warning_pager))
        // 设置Tab字体颜色
        findViewById<TabLayout>(R.id.tab_warning)?.setTabTextColors(resources.getColor(R.color.color_black), resources.getColor(R.color.color_black))

        // 设置Tab选中、取消选中监听
        findViewById<TabLayout>(R.id.tab_warning).addOnTabSelectedListener(WarningTabListener())

        // 默认选中第一个TabPage
        findViewById<ScrollableViewPager>(R.id.vp_warning_pager)?.currentItem = 0
        // 设置默认Tab字体
        for (i in 0 until pagerAdapter!!.count) {
            // Only tab 0 gets its custom view and bold text here. Other tabs get their custom view
            // when WarningTabListener first selects or unselects them.
            if (i == 0) { // 默认选中第一个，所以下面的变量都先设置第一个
                findViewById<TabLayout>(R.id.tab_warning)?.getTabAt(i)?.run {
                    setCustomView(R.layout.monitor_custom_tab_layout)
                    customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(Typeface.DEFAULT_BOLD)
                }
            }
        }

        // 搜索框监听
        textWatcher = DebouncedTextWatcher {
            // Debounced callbacks can arrive after the screen is gone; they are dropped then.
            if (!isAttached) {
                return@DebouncedTextWatcher
            }
            // The clear icon is shown only while the search box holds text.
            if (findViewById<EditText>(R.id.et_search).text.toString().length > 0) {
                findViewById<ImageView>(R.id.iv_clean_keyword).visibility=View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_clean_keyword).visibility=View.GONE
            }
            // Uses the subIndex field, which is 1 until onPageSelected sets it, so the search goes
            // to the list type of the page shown.
            EventBus.getDefault().post(EventSearchWarningList.create(it, this.subIndex))
        }
        findViewById<EditText>(R.id.et_search)?.addTextChangedListener(textWatcher)

        // 清空搜索
        findViewById<ImageView>(R.id.iv_clean_keyword)?.setOnClickListener {
            // Clearing the text fires the text watcher too, so the clear icon hides and an empty
            // search is posted.
            findViewById<EditText>(R.id.et_search)?.setText("")
        }

        // 切换pagerView，改变索引subIndex，用于多种列表切换
        findViewById<ScrollableViewPager>(R.id.vp_warning_pager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Maps page position to list type as position + 1. For example, position 2 sets
                // subIndex to 3, and any position past 4 keeps the previous value.
                this@WarningListActivity.subIndex = when(position) {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 5
                    else -> this@WarningListActivity.subIndex
                }
            }
        })

        // 根据TAB索引选中TAB
        // After the page listener, so the page picked here sets subIndex.
        selectPageFromIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun selectPageFromIntent(intent: Intent?) {
        // Does nothing when the screen is not attached or there is no intent.
        if (!isAttached || intent == null) {
            return
        }
        // 取出索引
        val index = intent.getIntExtra("key_index", 0)
        // A key_index outside 0 until warnTypes.size, such as -1 or 7 with five tabs, shows page 0
        // instead. Paging is not animated (false).
        if (index >= 0 && index < warnTypes.size) {
            // 设置当前显示Tab
            findViewById<ScrollableViewPager>(R.id.vp_warning_pager)?.setCurrentItem(index, false)
        } else {
            // 设置当前显示Tab
            findViewById<ScrollableViewPager>(R.id.vp_warning_pager)?.setCurrentItem(0, false)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        selectPageFromIntent(intent)

        // Missing extras read as 0, so an intent with no key_index targets page 0.
        val index = intent?.getIntExtra("key_index", 0) ?: 0
        val subIndex = intent?.getIntExtra("key_sub_index", 0) ?: 0

        // Posts the list type (position + 1) with the sub index. For example key_index 2 and
        // key_sub_index 3 post create(3, 3). Positions beyond 4 post nothing.
        if (index >= 0 && index < warnTypes.size) {
            when(index) {
                0 -> EventBus.getDefault().post(EventIntPair.create(1, subIndex))
                1 -> EventBus.getDefault().post(EventIntPair.create(2, subIndex))
                2 -> EventBus.getDefault().post(EventIntPair.create(3, subIndex))
                3 -> EventBus.getDefault().post(EventIntPair.create(4, subIndex))
                4 -> EventBus.getDefault().post(EventIntPair.create(5, subIndex))
            }
        }
    }

    /**
     * 添加长连接监听
     */
    override fun onStart() {
        val instance = UserStore.getInstance()
        val user = instance.getUser()
        // The connection and listener are set up only for a user with a non-empty staffId. onStop
        // removes the listener under the same check, so each add has a matching remove.
        if (!user.staffId.isNullOrEmpty()) {
            MCManagerFacade.connect()
            MCManagerFacade.addListener(mcListener)
            Logger.debug("MCListener", "应用进入前台，Warnlist-onStart长链接注册")
        }
        super.onStart()
    }

    /**
     * 撤销长连接监听
     */
    override fun onStop() {
        super.onStop()
        val instance = UserStore.getInstance()
        val user = instance.getUser()
        // Only the listener is removed here; the connection opened in onStart is left as it is.
        if (!user.staffId.isNullOrEmpty()) {
            Logger.debug("MCListener", "应用进入后台，Warnlist-onStop长链接取消注册")
            MCManagerFacade.removeListener(mcListener)
        }
    }

    /**
     * 预警列表Tab选中和取消选中监听
     */
    class WarningTabListener : TabLayout.OnTabSelectedListener {
        /**
         * 取消选中监听
         */
        override fun onTabUnselected(tab: TabLayout.Tab) {
            // Tabs without a custom view get one inflated first, so the typeface always goes to
            // that layout's text1 view.
            if (tab.customView != null) {
                val textView = tab.customView?.findViewById<TextView>(android.R.id.text1)
                textView?.typeface = Typeface.DEFAULT
            } else {
                tab.setCustomView(R.layout.monitor_custom_tab_layout)
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.typeface = Typeface.DEFAULT
            }
        }

        /**
         * 选中监听
         */
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Mirrors onTabUnselected but sets bold, so only the selected tab shows bold text.
            if (tab.customView != null) {
                val textView = tab.customView?.findViewById<TextView>(android.R.id.text1)
                textView?.typeface = Typeface.DEFAULT_BOLD
            } else {
                tab.setCustomView(R.layout.monitor_custom_tab_layout)
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.typeface = Typeface.DEFAULT_BOLD
            }
        }

        /**
         * 二次选中监听
         */
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    /**
     * 预警列表Pager适配器
     */
    private inner class WarningPagerAdapter(fragmentManager: androidx.fragment.app.FragmentManager, private val title: ArrayList<WarningTab>, private val subIndex: Int) : FragmentPagerAdapter(fragmentManager) {

        override fun getItem(index: Int): Fragment {
            // Only the page at the index read in onCreate gets the intent's key_sub_index; every
            // other page gets 0. For example, key_index 2 with key_sub_index 3 builds page 2 with
            // 3 and the rest with 0.
            return if (this@WarningListActivity.index == index) {
                WarningTabsFragment.newInstance(title[index], subIndex)
            } else {
                WarningTabsFragment.newInstance(title[index], 0)
            }
        }

        override fun getCount(): Int {
            return title.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return title[position].title
        }
    }
}
