/*
 * Main screen shown after login; it refuses to run without a logged-in user. onCreated checks
 * login, registers for events, starts MainController and then builds the bottom tabs over the
 * ViewPager. onDestroy tears these down in roughly reverse order. Back presses and new intents go
 * to the controller. EventBus events switch pages or set tab badge counts. The presenter reloads
 * the workbench count on resume and on every page change.
 */
package com.valronia.staff.main.main

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.event.EventIndexChanged
import com.valronia.common.event.EventRecord
import com.valronia.common.bottomtab.BottomTabController
import com.valronia.common.bottomtab.BottomTabInfo
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.UserStore
import com.valronia.core.log.Logger
import com.valronia.core.utils.notification.NotificationUtil
import com.valronia.core.widget.RingCounterRadioButton
import com.valronia.core.widget.ScrollableViewPager
import com.valronia.push.IzuPushManager
import com.valronia.push.badge.BadgeManager
import com.valronia.staff.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 应用的主页.
 */
@Route(path = "/main/main")
class MainActivity : MvpActivity<MainCountPresenter>(), MainView, ViewPager.OnPageChangeListener {

    private var tabAdapter: BottomTabController? = null

    private var controller: MainController? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.main_activity_main)
        // 未登录回到登录页
        if (!ensureLoggedIn()) {
            // Returning here skips event registration and the controller start, so in onDestroy
            // controller and tabAdapter are still null and their ?. calls are skipped.
            return
        }
        // 注册消息监听
        registerEventBus()

        controller = MainController(this)
        controller?.start(savedInstanceState)

        // 初始化底部导航选项卡
        val tabInfoList = buildTabs()
        val tabCount = tabInfoList.size
        // buildTabs returns 5 tabs for staff and 3 for everyone else, and position 2 or 1 is the
        // workbench tab in those lists, so the screen opens on the workbench.
        val firstTabIndex = if (tabCount == 5) 2 else if (tabCount == 3) 1 else 0   // 默认的首个页面
        tabAdapter = BottomTabController(supportFragmentManager,
                layoutInflater,
                findViewById(R.id.rg_main_tab),
                R.layout.main_layout_tab_radio_button,
                findViewById(R.id.vp_main),
                tabInfoList,
                firstTabIndex)
        tabAdapter?.setup()
        findViewById<ScrollableViewPager>(R.id.vp_main)?.addOnPageChangeListener(this)
        // 尝试检查通知，如果需要显示提示语句
        NotificationUtil.checkAndShowNotificationDialog(this)
        IzuPushManager.init()
    }

    override fun onResume() {
        super.onResume()
        // When not logged in, ensureLoggedIn opens login and closes this page instead of loading
        // counts.
        if (ensureLoggedIn()) {
            presenter?.loadWorkbenchCount()
        }
        //App在前台,清除角标未读提示
        BadgeManager.create().updateBadge(0)
    }

    /**
     * Returns true when logged in. Otherwise it routes to the login page and closes this one, so
     * callers must stop when it returns false.
     */
    private fun ensureLoggedIn(): Boolean {
        if (!UserStore.getInstance().isLoggedIn) {
            ARouter.getInstance().build("/user/login").navigation(this)
            closePage()
            return false
        }
        return true
    }

    override fun onDestroy() {
        findViewById<ScrollableViewPager>(R.id.vp_main)?.removeOnPageChangeListener(this)
        unregisterEventBus()
        controller?.release()
        tabAdapter?.detach()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The first press, or a press more than 2 seconds after the last hint, only shows a hint.
        // A second press within 2 seconds reaches the default back handling.
        if (controller?.consumeBackPress() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        registerEventBus()

        // Uses the existing controller when there is one. Otherwise a new controller is built only
        // to handle this intent and is not stored.
        val c = controller ?: MainController(this)
        c.handleIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * 依据用户信息装载底部导航
     */
    private fun buildTabs(): ArrayList<BottomTabInfo> {
        // Only staff get the approval and report tabs. Each tab keeps its fixed number 0–4
        // whatever is left out, so other users have message 0, workbench 2 and my 4.
        val user = UserStore.getInstance().user
        val isStaff = user.isIzuStaff
        val list = ArrayList<BottomTabInfo>()

        // 消息
        list.add(BottomTabInfo("/message/list", 0, R.id.main_tab_message, R.drawable.main_tab_message, R.string.main_tab_message))
        // 审批
        if (isStaff) {
            list.add(BottomTabInfo("/approval/list", 1, R.id.main_tab_approval, R.drawable.main_tab_approval, R.string.main_tab_approval))
        }
        // 工作台
        list.add(BottomTabInfo("/main/workbench", 2, R.id.main_tab_workbench, R.drawable.main_tab_workbench, R.string.main_tab_workbench))
        // 报表
        if (isStaff) {
            // The report tab opens the report page when permission "9" is held, and a permission
            // page otherwise; both use the same tab id.
            if (FunctionPermissionManager.hasPermission("9")) {
                list.add(BottomTabInfo("/report/report", 3, R.id.main_tab_report, R.drawable.main_tab_report, R.string.main_tab_report))
            } else {
                list.add(BottomTabInfo("/report/permission", 3, R.id.main_tab_report, R.drawable.main_tab_report, R.string.main_tab_report))
            }
        }
        // 我的
        list.add(BottomTabInfo("/user/my", 4, R.id.main_tab_my, R.drawable.main_tab_my, R.string.main_tab_my))

        return list
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventIndexChanged) {
        Logger.debug("JumpManager", "MainActivity-->jumping...")
        val target = event.index
        // Targets 1 and 3 are the staff-only approval and report tabs, so for other users the
        // event is ignored.
        if (target == 1 || target == 3) {
            val user = UserStore.getInstance().user
            if (!user.isIzuStaff) {
                return
            }
        }
        val count = findViewById<ScrollableViewPager>(R.id.vp_main)?.adapter?.count ?: 0
        // Other users have only message, workbench and my, at pager positions 0, 1 and 2.
        val position = if (UserStore.getInstance().user.isIzuStaff) target else when (target) { 0 -> 0; 2 -> 1; 4 -> 2; else -> -1 }
        if (count > 0 && position >= 0 && count > position) {
            findViewById<ScrollableViewPager>(R.id.vp_main)?.setCurrentItem(position, false)
        }
    }

    /**
     * 更新各个选项卡上的"小红点"数字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventRecord: EventRecord) {

        if (!isAttached) {
            return
        }

        // 判断收到的 Event 是否过时, 过时的 Event 不处理
        if (true != presenter?.isNewerThanLast(eventRecord.timestamp)) {
            // A null presenter also lands here, because null is not equal to true, so the event is
            // dropped.
            return
        }

        // 更新"小红点"
        when (eventRecord.type) {
            // The event type matches the tab number, so types 0–4 update the badge with the same
            // number and any other type is ignored.
            0 -> {
                updateTabBadge(0, eventRecord.count)
            }
            1 -> {
                updateTabBadge(1, eventRecord.count)
            }
            2 -> {// 工作台上的tab
                updateTabBadge(2, eventRecord.count)
            }
            3 -> {
                updateTabBadge(3, eventRecord.count)
            }
            4-> {
                updateTabBadge(4, eventRecord.count)
            }
            else -> {
            }
        }
    }


    /**
     * 显示Tab页的 RingCounter
     */
    private fun updateTabBadge(tabIndex: Int, count: Int) {

        // Counts 0 to 99 are shown as they are; anything above 99, and also any negative count,
        // shows 99+ (150 → 99+, -1 → 99+).
        val countText = if (count >= 0 && count <= 99) {
            count.toString()
        } else {
            "99+"
        }

        var id = 0
        when (tabIndex) {
            0 -> id = R.id.main_tab_message
            1 -> id = R.id.main_tab_approval
            2 -> id = R.id.main_tab_workbench
            3 -> id = R.id.main_tab_report
            4-> id = R.id.main_tab_my
        }

        // id stays 0 for an unknown tab number, so nothing is done. Nothing changes either if the
        // tab group has no view with that id or the view is not a RingCounterRadioButton.
        if (id > 0) {
            val tab = findViewById<RadioGroup>(R.id.rg_main_tab)?.findViewById<View>(id)
            if (tab is RingCounterRadioButton) {
                tab.setCounterText(countText)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * 当切换选项卡时触发
     */
    override fun onPageSelected(position: Int) {
        // Every tab switch refreshes the counts, not only a switch to the workbench.
        presenter?.loadWorkbenchCount()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun getPageName() = "MainActivity"

    companion object
}
