/*
 * Entry point for Huawei push setup and token reporting. init fetches a token only for a logged-in
 * user, by running TokenFetchTask on TaskExecutor. Tokens from that task and from
 * HuaWeiHmsMessageService both end in sendTokenToServer, which reports non-empty ones through
 * IzuPushManager. isHuaWeiDevice tells callers whether the device brand is Huawei or HONOR.
 */
package com.valronia.push.huawei

import android.text.TextUtils
import com.valronia.core.UserStore
import com.valronia.core.log.Logger
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.push.IzuPushManager

/**
 * 描述: 华为通用推送 管理
 */
object HuaWeiPushManager {
    private const val TAG = "push_log_huawei"

    /**
     * 更新华为推送token
     */
    fun init() {
        Logger.debug(TAG, "init push huawei")
        if (!UserStore.getInstance().isLoggedIn) {
            Logger.debug(TAG, "HuaWeiPushManager-->user has not login, returning")
            return
        }

        requestToken()
    }

    private fun requestToken() {
        // 向华为推送请求一次token
        val tokenGetTask = TokenFetchTask
        // HmsInstanceId.getToken is a blocking call, so the fetch runs on the executor and not on
        // the caller's thread.
        TaskExecutor.getInstance().execute(tokenGetTask)
    }

    //上传华为token至服务端
    fun sendTokenToServer(token: String?) {
        //将华为推送token注册到服务器
        Logger.info(TAG, "sending token to server. token:$token")
        if (!TextUtils.isEmpty(token)) {
            // Only the "5" and "huawei" arguments differ from the Xiaomi report, which passes "3"
            // and "xiaomi".
            IzuPushManager.reportPushInfo("1002", "5", token, "1", "huawei")
        }
    }

    //判断是否为华为手机
    fun isHuaWeiDevice(): Boolean {
        val brand = ScreenUtils.brand()
        Logger.debug(TAG, "device brand is $brand")
        // The brand check ignores case; for example "huawei" or "Honor" both return true.
        return brand.equals("Huawei", ignoreCase = true)
                || brand.equals("HONOR", ignoreCase = true)
    }

}
