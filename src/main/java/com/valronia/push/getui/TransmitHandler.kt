/*
 * Parses a GeTui transmitted payload as JSON, runs the jump it describes, clears the badge and
 * marks the message read.
 */
package com.valronia.push.getui

import android.content.Context
import com.google.gson.Gson
import com.igexin.sdk.message.GTTransmitMessage
import com.valronia.common.bean.JumpParams
import com.valronia.common.jump.JumpManager
import com.valronia.core.log.Logger
import com.valronia.push.IzuPushManager
import com.valronia.push.badge.BadgeManager
import com.valronia.push.getui.bean.TransmissionContent

object TransmitHandler {

    fun handlePayload(context: Context?, message: GTTransmitMessage?) {
        val payload = message?.payload
        if (payload == null) {
            Logger.error("push_log_getui", "receiver payload = null")
            return
        }
        val data = String(payload)
        Logger.info("push_log_getui", "receiver payload = $data")
        try {
            val gson = Gson()
            val transmissionContent = gson.fromJson(data, TransmissionContent::class.java)
            val extraMsgStr = transmissionContent.extraMsg
            val type: String? = transmissionContent.action
            val title = transmissionContent.title

            // An empty action gives -1. Non-numeric text such as "abc" throws, and the outer catch
            // logs it, so no jump, badge reset or read report follows.
            val typeCode = if (!type.isNullOrEmpty()) Integer.parseInt(type) else -1
            var jumpParams: JumpParams? = null
            if (!extraMsgStr.isNullOrEmpty()) {
                try {
                    jumpParams = gson.fromJson(extraMsgStr, JumpParams::class.java)
                } catch (e: Exception) {
                    Logger.error("push_log_getui", "payload parse extraMsgStr error" + e.message)
                }

            }

            jumpParams?.title = title
            JumpManager.executeJump(3, typeCode, jumpParams)
            // The badge is reset and the read report sent only after the jump call returns without
            // throwing.
            BadgeManager.create().updateBadge(0)
            IzuPushManager.readPushMessage(transmissionContent.messageId, "getui")
        } catch (e: Exception) {
            Logger.error("push_log_getui", "payload transfer to jsonobject error" + e.message)
        }
    }
}
