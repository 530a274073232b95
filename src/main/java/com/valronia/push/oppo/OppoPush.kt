/*
 * Starts HeyTap push on supported devices and logs each result the SDK reports back. init checks
 * support, initialises the SDK, registers with the app key, secret and the shared callback, then
 * requests notification permission. The registration outcome arrives later through callback, which
 * only writes debug logs and stores nothing, so the register id is not reported to the backend
 * here.
 */
package com.valronia.push.oppo

import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger

object OppoPush {
    /**
     * One instance for the object's lifetime, passed to register; the register, unregister and
     * status methods treat response code 0 as success.
     */
    private val callback = object : ICallBackResultService {
        override fun onRegister(responseCode: Int, registerId: String) {
            if (responseCode == 0) {
                Logger.debug("push_log_oppo", "注册成功, registerId:$registerId")
            } else {
                // On failure the second argument is logged as the message text.
                Logger.debug("push_log_oppo", "注册失败, code=$responseCode,msg=$registerId")
            }
        }

        override fun onUnRegister(responseCode: Int) {
            if (responseCode == 0) {
                Logger.debug("push_log_oppo", "注销成功, code=$responseCode")
            } else {
                Logger.debug("push_log_oppo", "注销失败, code=$responseCode")
            }
        }

        override fun onGetPushStatus(responseCode: Int, status: Int) {
            // Status counts as normal only when both the response code and the status are 0; for
            // example, code 0 with status 1 logs an error.
            if (responseCode == 0 && status == 0) {
                Logger.debug("push_log_oppo", "Push状态正常, code=$responseCode,status=$status")
            } else {
                Logger.debug("push_log_oppo", "Push状态错误, code=$responseCode,status=$status")
            }
        }

        override fun onGetNotificationStatus(responseCode: Int, status: Int) {
            if (responseCode == 0 && status == 0) {
                Logger.debug("push_log_oppo", "通知状态正常, code=$responseCode,status=$status")
            } else {
                Logger.debug("push_log_oppo", "通知状态错误, code=$responseCode,status=$status")
            }
        }

        override fun onSetPushTime(responseCode: Int, result: String) {
            Logger.debug("push_log_oppo", "SetPushTime, code=$responseCode,result:$result")
        }
    }

    fun init() {
        Logger.debug("push_log_oppo", "init push oppo")

        try {
            if (HeytapPushManager.isSupportPush()) {
                HeytapPushManager.init(AppContextHolder.getContext(), true)
                HeytapPushManager.register(
                        AppContextHolder.getContext(),
                        "YOUR_OPPO_APP_KEY",
                        "YOUR_OPPO_APP_SECRET",
                        callback
                )
                HeytapPushManager.requestNotificationPermission()

            } else {
                Logger.debug("push_log_oppo", "oppo push not support")
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
