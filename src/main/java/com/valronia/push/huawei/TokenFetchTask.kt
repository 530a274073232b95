/*
 * Runnable that fetches the HMS push token once per run. It reads client/app_id from the AGConnect
 * config, asks HmsInstanceId for a token with scope HCM, and hands a non-empty token to
 * HuaWeiPushManager.sendTokenToServer. Only ApiException is caught and logged; any other exception
 * leaves run.
 */
package com.valronia.push.huawei

import android.text.TextUtils
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger

/**
 * 获取华为推送 token 的任务
 */
internal object TokenFetchTask : Runnable {
    /**
     * Being an object, the same instance is submitted for every token request.
     */
    override fun run() {
        try {
            // 读取APP_ID
            val appId = AGConnectServicesConfig.fromContext(AppContextHolder.getContext()).getString("client/app_id")
            Logger.debug("push_log_huawei", "appId is --> $appId")

            // 输入token标识"HCM"
            val tokenScope = "HCM"

            val token = HmsInstanceId.getInstance(AppContextHolder.getContext()).getToken(appId, tokenScope)
            Logger.info("push_log_huawei", "get token:$token")

            // 判断token是否为空
            if (!TextUtils.isEmpty(token)) {
                // 上传token至服务器
                HuaWeiPushManager.sendTokenToServer(token)
            }
        } catch (e: ApiException) {
            // A failed fetch is only logged; nothing retries it.
            Logger.error("push_log_huawei", "get token failed, $e")
        }
    }
}
