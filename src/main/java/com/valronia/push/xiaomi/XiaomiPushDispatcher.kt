/*
 * Turns a JSON push payload into an in-app jump. It parses the payload into BeanXiaomiTransmitData
 * and passes the action, as an integer, and the extra message to JumpManager. It then resets the
 * badge count to 0 and reports the message id as read through IzuPushManager with the channel
 * "xiaomi".
 */
package com.valronia.push.xiaomi

import android.text.TextUtils
import com.google.gson.Gson
import com.valronia.common.jump.JumpManager
import com.valronia.core.log.Logger
import com.valronia.push.IzuPushManager
import com.valronia.push.badge.BadgeManager

object XiaomiPushDispatcher {

    fun dispatchPayload(payload: String?) {

        // A null or empty payload returns here, so nothing is parsed, no jump happens and the
        // badge is not reset.
        if (TextUtils.isEmpty(payload)) {
            Logger.debug("push_log_xiaomi", "execute dispatch with empty data, returning...")
            return
        }

        try {
            val xiaomiTransmitData = Gson().fromJson(payload, BeanXiaomiTransmitData::class.java)
            val message = xiaomiTransmitData.extraMsg
            val messageType: String? = xiaomiTransmitData.action
            val messageId = xiaomiTransmitData.messageId
            // For example, action "12" gives type 12, and a null or empty action gives -1. A
            // non-numeric action such as "abc" throws NumberFormatException, which the catch below
            // logs, so no jump, badge reset or read report happens for it.
            val type = if (!messageType.isNullOrEmpty()) messageType.toInt() else -1
            JumpManager.executeJump(3, type, message)
            // 重置角标
            BadgeManager.create().updateBadge(0)
            // 上报消息已阅读
            if (!TextUtils.isEmpty(messageId)) {
                IzuPushManager.readPushMessage(messageId // 消息id
                    , "xiaomi")
            } else {
                Logger.debug("push_log_xiaomi", "message id is empty")
            }

        } catch (e: Exception) {
            Logger.error("push_log_xiaomi", "payload transfer to jsonobject error" + e.message)
        }
    }
}
