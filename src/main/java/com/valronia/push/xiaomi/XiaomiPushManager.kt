/*
 * Starts the Xiaomi push channel for a logged-in user. In the app's main process, init either
 * reports the non-empty value from h.o to the server through IzuPushManager or calls h.a with
 * appId and appKey. It then hands g.a an object that forwards its messages to Logger.debug.
 * isXiaomiDevice is a separate brand check for Xiaomi or Redmi.
 */
package com.valronia.push.xiaomi

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.log.Logger
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.push.IzuPushManager
import com.xiaomi.mipush.sdk.g
import com.xiaomi.mipush.sdk.h

object XiaomiPushManager {
    private val appId = "YOUR_MI_PUSH_APP_ID"
    private val appKey = "YOUR_MI_PUSH_APP_KEY"

    fun init() {
        // A logged-out user gets no token report, no h.a call and no g.a call, and nothing in init
        // runs again unless init is called again.
        if (!UserStore.getInstance().isLoggedIn()) {
            Logger.debug("push_log_xiaomi", "XiaomiPushManager-->user has not login, returning")
            return
        }

        Logger.debug("push_log_xiaomi", "init push xiaomi")
        // Other processes of the app skip the token and h.a step but still reach the g.a call
        // below.
        if (isMainProcess()) {
            val xiaoMiToken = h.o(AppContextHolder.getContext())
            // An empty or null value falls to the h.a call instead of being reported.
            if (!TextUtils.isEmpty(xiaoMiToken)) {
                reportToken(xiaoMiToken)
            } else {
                h.a(AppContextHolder.getContext(), appId, appKey)
                Logger.debug("push_log_xiaomi", "real init push xiaomi with appid--$appId and appkey--$appKey")
            }
        }

        // This runs in every process once the user is logged in. Both overloads log only the
        // content, so the Throwable passed to the first one is dropped.
        g.a(AppContextHolder.getContext(), object : com.xiaomi.a.a.a.a {
            override fun a(content: String, t: Throwable) {
                Logger.debug("push_log_xiaomi", content)
            }

            override fun a(content: String) {
                Logger.debug("push_log_xiaomi", content)
            }
        })
    }

    /**
     * True only when a running process entry has both this pid and the app's default process name.
     * A null or empty process list counts as not main, so init then skips its token step.
     */
    private fun isMainProcess(): Boolean {
        val manager = AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val infoList = manager?.getRunningAppProcesses()
        val appName = AppContextHolder.getContext().applicationInfo.processName
        val pid = Process.myPid()
        if (infoList == null || infoList.isEmpty()) {
            return false
        }
        for (processInfo in infoList) {
            if (processInfo.pid == pid && appName == processInfo.processName) {
                return true
            }
        }
        return false
    }

    private fun reportToken(token: String) {
        Logger.info("push_log_xiaomi", "sending token to server. token:$token")
        // An empty token sends nothing. Apart from the token, every argument of the report is a
        // fixed value.
        if (!TextUtils.isEmpty(token)) {
            // 上报推送信息
            IzuPushManager.reportPushInfo("1002", "3", token, "1", "xiaomi")
        }
    }

    /**
     * The match ignores case, so "XIAOMI" or "redmi" gives true, while any other brand gives
     * false.
     */
    fun isXiaomiDevice(): Boolean {
        val manufacture = ScreenUtils.brand()
        Logger.debug("push_log_xiaomi", "device brand is $manufacture")
        return manufacture.equals("Xiaomi", ignoreCase = true)
                || manufacture.equals("Redmi", ignoreCase = true)
    }
}
