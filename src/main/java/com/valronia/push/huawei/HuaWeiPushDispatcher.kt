/*
 * Turns the JSON string carried by a Huawei notification click into an in-app jump. The string is
 * parsed into BeanHuaWeiTransmitData, action becomes an integer, JumpManager.executeJump runs, the
 * badge is reset to 0, and the message is marked read through IzuPushManager when it has a
 * messageId. Any exception, such as malformed JSON or a non-numeric action, is logged and stops
 * the rest of the steps.
 */
package com.valronia.push.huawei

import android.text.TextUtils
import com.google.gson.Gson
import com.valronia.common.jump.JumpManager
import com.valronia.core.log.Logger
import com.valronia.push.IzuPushManager
import com.valronia.push.badge.BadgeManager

/**
 * 描述: 华为推送消息分发器
 */
object HuaWeiPushDispatcher {

    fun dispatch(transmitData: String?) {
        // A null or empty string returns before Gson is created.
        if (TextUtils.isEmpty(transmitData)) {
            Logger.debug(TAG, "execute dispatch with empty data, returning...")
            return
        }
        try {
            val gson = Gson()
            val data = gson.fromJson<BeanHuaWeiTransmitData>(transmitData, BeanHuaWeiTransmitData::class.java)

            val jumpParams = data.extraMsg
            var action: String? = data.action
            val messageId = data.messageId
            // An empty action stays -1; for example "12" becomes 12, while "abc" throws
            // NumberFormatException and skips the jump, badge and read report.
            var intAction = -1
            if (!action.isNullOrEmpty()) {
                intAction = action.toInt()
            }
            JumpManager.executeJump(3, intAction, jumpParams)
            //更新badge
            BadgeManager.create().updateBadge(0)
            // The read report needs a non-empty messageId; otherwise only a debug line is written.
            if (!TextUtils.isEmpty(messageId)) {
                IzuPushManager.readPushMessage(messageId, "huawei")
            } else {
                Logger.debug(TAG, "message id is empty")
            }

        } catch (e: Exception) {
            // A parse failure stops the whole dispatch, including the badge update.
            Logger.error(TAG, "payload transfer to jsonobject error" + e.message)
        }

    }

    private const val TAG = "push_log_huawei"
}
