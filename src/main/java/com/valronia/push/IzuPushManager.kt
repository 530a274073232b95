/*
 * Starts one vendor push channel for the device and reports push state to the backend. init checks
 * Huawei first, then Xiaomi, then a further channel, and otherwise falls back to GeTui; it also
 * installs the activity lifecycle callbacks once per process. Vendor code later calls
 * reportPushInfo with its device token, and calls readPushMessage after handling a message. Both
 * calls do nothing unless a user is logged in, and both send their request through enqueue with a
 * callback that logs. The read callback also posts EventMessageRefresh on success.
 */
package com.valronia.push

import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.log.Logger
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.push.event.EventMessageRefresh
import com.valronia.push.getui.GeTuiPush
import com.valronia.push.huawei.HuaWeiPushManager
import com.valronia.push.oppo.OppoPush
import com.valronia.push.xiaomi.XiaomiPushManager
import org.greenrobot.eventbus.EventBus

object IzuPushManager {
    /**
     * Lives in the object, so it keeps repeated init calls from adding duplicate lifecycle
     * callbacks.
     */
    private var activityCallbackRegistered: Boolean = false

    fun init() {
        if (isHuaweiSupported()) {
            HuaWeiPushManager.init()
        } else if (isXiaomiSupported()) {
            XiaomiPushManager.init()
        } else if (isOtherSupported()) {
            OppoPush.init()
        } else {
            GeTuiPush.init()
        }

        if (!activityCallbackRegistered) {
            AppContextHolder.application
                    .registerActivityLifecycleCallbacks(ActivityCallbacks())
            // Always turns false into true here, since this branch runs only while the flag is
            // false.
            activityCallbackRegistered = !activityCallbackRegistered
        }
    }

    private fun isOtherSupported(): Boolean {
        return false
    }

    private fun isXiaomiSupported(): Boolean {
        return XiaomiPushManager.isXiaomiDevice()
    }

    private fun isHuaweiSupported(): Boolean {
        return HuaWeiPushManager.isHuaWeiDevice()
    }

    fun readPushMessage(msgId: String?, from: String?) {
        if (!UserStore.getInstance().isLoggedIn) {
            return
        }

        ServiceCache.getService(PushReportApi::class.java)
                .markMessageRead(msgId, 2)
                .enqueue(ReadPushCallback(from, false, false))
    }

    /**
     * Calls made with no user logged in are logged and dropped; this method keeps no copy of the
     * token to send after a later login.
     */
    fun reportPushInfo(appCode: String?, channel: String?, deviceToken: String?, isAcceptPush: String?, from: String?) {
        if (!UserStore.getInstance().isLoggedIn) {
            Logger.debug("push_log", "IzuPushManager--->user has not login, returning...")
            return
        }
        ServiceCache.getService(PushReportApi::class.java)
                .reportDevice(appCode, channel, deviceToken, isAcceptPush)
                .enqueue(ReportPushCallback(from, false, false))
    }

    private class ReadPushCallback constructor(private val from: String?, cache: Boolean, strict: Boolean) : SimpleHttpCallback<Any>(cache, strict) {
        override fun onData(data: Any?) {
            Logger.debug("push_log", "read push msg success from $from")
            // Posted only from onData; GeTui notification arrival posts the same event.
            EventBus.getDefault().post(EventMessageRefresh.create())
        }

        override fun onResult(code: Int?, error: Throwable?, success: Boolean) {
            Logger.debug("push_log", "read push msg fail from $from with error " + message)
        }
    }

    private class ReportPushCallback constructor(private val from: String?, cache: Boolean, strict: Boolean) : SimpleHttpCallback<Any>(cache, strict) {
        override fun onData(data: Any?) {
            Logger.debug("push_log", "report push info success from $from")
        }

        override fun onResult(code: Int?, error: Throwable?, success: Boolean) {
            Logger.debug("push_log", "report push info fail from $from with error " + message)
        }
    }
}
