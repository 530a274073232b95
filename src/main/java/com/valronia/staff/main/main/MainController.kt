/*
 * Holds MainActivity's non-UI logic: double-press to exit, routing of home actions from new
 * intents, and the warning listener on the message connection. start must run once the activity is
 * set up and release when it is destroyed. Between those calls the controller is an EventBus
 * subscriber that adds or removes the listener as the foreground flag changes. The listener opens
 * a warning dialog only while the app is in the foreground and the user holds the permission for
 * that warning type.
 */
package com.valronia.staff.main.main

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.midarel.update.checker.UpdateChecker
import com.valronia.common.jump.JumpManager
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.UserPermissionManager
import com.valronia.core.UserStore
import com.valronia.core.bean.event.EventLoginStateChange
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.AppUtils
import com.valronia.messagecenter.MCManagerFacade
import com.valronia.mc.bean.BeanMCResponseWarnData
import com.valronia.mc.manager.McManager
import com.valronia.staff.R
import com.valronia.staff.main.event.FlagState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * [MainActivity] 的 Controller 逻辑.
 */
class MainController(val activity: MainActivity) {

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private var lastExitTime: Long = 0

    /**
     * 监听全局长链接广播
     */
    private val warnListener = object : McManager.Rule(1) {
        // Returns true on every path, whether or not a dialog was opened.
        override fun matches(data: BeanMCResponseWarnData?): Boolean {
            Logger.debug("MCListener", "Main接收到了全局长链接回调消息")
            // 应用处于前台才弹窗提示告警消息
            if (AppUtils.isAppForeground(activity.applicationContext)) {
                val warnData = data
                if (warnData != null) {
                    val warnTypeCode = warnData.warnTypeCode
                    var hasPermission = false
                    // Warn type codes 1 to 5 each need their own permission code; any other code
                    // leaves hasPermission false, and no dialog opens.
                    when (warnTypeCode) {
                        1 -> {
                            hasPermission = FunctionPermissionManager.hasPermission("3020103")
                        }
                        2 -> {
                            hasPermission = FunctionPermissionManager.hasPermission("3020203")
                        }
                        3 -> {
                            hasPermission = FunctionPermissionManager.hasPermission("3020303")
                        }
                        4 -> {
                            hasPermission = FunctionPermissionManager.hasPermission("3020403")
                        }
                        5 -> {
                            hasPermission = FunctionPermissionManager.hasPermission("3020503")
                        }
                    }

                    val user = UserStore.getInstance()
                    val token = user.token2 ?: ""
                    // The dialog also needs a non-empty token2; a null token counts as empty.
                    if (hasPermission && token.length != 0) {
                        ARouter.getInstance()
                                .build("/monitor/warn/dialog")
                                .withBoolean("key_intent_from_warn",false)
                                .withSerializable("key_intent_Warning_dialog_data", warnData)
                                .navigation()
                    }
                }
            }
            return true
        }
    }

    fun start(savedInstanceState: Bundle?) {
        // 注册用户登录态监听事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        UpdateChecker(activity, false).check()
        // 注册告警长链接监听
        registerWarnListener()
        JumpManager.resumePending()
    }

    /**
     * 注册告警长链接监听
     */
    private fun registerWarnListener() {
        // Only this method calls connect. The foreground handler below just adds or removes the
        // listener, and it does nothing without permission 302.
        if (UserPermissionManager.getInstance().hasPermission(302)) {
            MCManagerFacade.connect()
            MCManagerFacade.addListener(warnListener)
            Logger.debug("MCListener", "应用进入前台，Main-startLoneConnect长链接注册")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppForegroundStatusChange(flagState: FlagState) {
        if (UserPermissionManager.getInstance().hasPermission(302)) {
            if (flagState.isVisible()) {
                //注册长链接
                MCManagerFacade.addListener(warnListener)
                Logger.debug("MCListener","应用进入前台，Main-onAppForegroundStatusChange长链接注册")
            } else {
                // 取消注册长链接
                Logger.debug("MCListener","应用进入后台，Main-onAppForegroundStatusChange长链接取消注册")
                MCManagerFacade.removeListener(warnListener)
            }
        }

    }

    /**
     * 取消注册告警长链接监听
     */
    private fun unregisterWarnListener() {
        // release calls this without a permission check, so the removal runs even when the
        // listener was never added.
        MCManagerFacade.removeListener(warnListener)
    }

    /**
     * Activity Destroy 时调用.
     */
    fun release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // 取消注册告警长链接监听
        unregisterWarnListener()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventLoginStateChange: EventLoginStateChange) {
    }

    fun handleIntent(intent: Intent?) {
        val action = intent?.getIntExtra("key_home_action", -1)
        Logger.debug("onNewIntent-action:，$action")
        // action is -1 when the extra is absent and null when intent is null. Action 2 closes the
        // page; 4 opens login and closes; 3 does the same and adds a throttled toast; 1 does
        // nothing. Anything else, including -1 and null, resumes pending jumps.
        if (action == null || action != 2) {
            if (action != null && action == 4) {
                ARouter.getInstance()
                        .build("/user/login")
                        .navigation(activity)
                activity.closePage()
            } else if (action != null && action == 3) {
                ARouter.getInstance()
                        .build("/user/login")
                        .navigation(activity)
                val tage = System.currentTimeMillis()
                // The token toast shows at most once every 3 seconds; a repeat 2500 ms after the
                // last one stays silent.
                if (tage - lastTokenToastTime > 3000) {
                    ToastUtils.showShort(R.string.text_token_invalid)
                    lastTokenToastTime = tage
                }
                activity.closePage()
            } else if (action != null && action == 1) {
                // 无需处理
            } else {
                JumpManager.resumePending()
            }
        } else {
            activity.closePage()
        }
    }

    /**
     * @return true 表示上一层逻辑已经消费掉了.
     */
    fun consumeBackPress(): Boolean {
        val curTime = System.currentTimeMillis()
        // Example: presses at 10000 and 11500 ms. The first shows the hint and returns true; the
        // second comes 1500 ms later, so it returns false and the activity handles back.
        if (curTime - lastExitTime > 2000) {
            ToastUtils.showShort(R.string.main_click_repeat_exit)
            lastExitTime = curTime
            return true
        }

        return false
    }

    companion object {
        /**
         * Kept in the companion, so every controller shares the throttle, including ones built
         * only for onNewIntent.
         */
        private var lastTokenToastTime: Long = 0    // 每次弹土司提示用户 Token 失效的时间戳
    }
}
