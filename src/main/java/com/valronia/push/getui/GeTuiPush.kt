/*
 * Sets up the GeTui SDK and reports its client id and notification statistics to the backend. init
 * registers GeTuiPushService and GeTuiIntentService with the SDK; the intent service later feeds
 * onClientIdReceived, handleTransmitMessage and handleNotificationAction. A non-empty client id is
 * kept in pushClientId and reported through IzuPushManager together with whether GeTui push is
 * turned on. Notification actions go to GetuiStatsApi, and an arrival also sends a second request
 * with the client and task ids.
 */
package com.valronia.push.getui

import android.content.Context
import android.text.TextUtils
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.push.IzuPushManager

object GeTuiPush {

    private var pushClientId: String? = null
    private var clientIdReported: Boolean = false
    fun init() {
        if (clientIdReported) {
            return
        }
        Logger.debug("push_log_getui", "init push getui")
        PushManager.getInstance()
                .initialize(AppContextHolder.getContext(), GeTuiPushService::class.java)
        PushManager.getInstance().registerPushIntentService(
                AppContextHolder.getContext(),
                GeTuiIntentService::class.java)
    }

    fun onClientIdReceived(clientId: String?) {
        // Null or empty ids are ignored, leaving any earlier id in pushClientId.
        if (clientId == null || clientId.isEmpty()) {
            return
        }
        pushClientId = clientId
        reportClientId()
    }

    private fun reportClientId() {
        if (TextUtils.isEmpty(pushClientId)) {
            return
        }
        // isAcceptPush is "1" when GeTui reports that push is turned on, and "0" otherwise.
        val isAcceptPush = if (PushManager.getInstance().isPushTurnedOn(AppContextHolder.getContext())) "1" else "0"
        // Dropped by IzuPushManager when no user is logged in; nothing here retries the report
        // later.
        IzuPushManager.reportPushInfo("1002", "6", pushClientId, isAcceptPush, "getui")
    }

    fun handleTransmitMessage(context: Context?, transmitMessage: GTTransmitMessage?) {
        // Delegates directly; GeTuiIntentService has already moved this call onto the main thread.
        TransmitHandler.handlePayload(context, transmitMessage)
    }

    /**
     * No overrides: responses are handled entirely by HttpCallback with the given flags.
     */
    private class ReportCallback internal constructor(cache: Boolean, strict: Boolean) : HttpCallback<Any>(cache, strict)

    private class PushFeedbackCallback internal constructor(cache: Boolean, strict: Boolean) : HttpCallback<Any>(cache, strict)

    /**
     * Action "2" is sent on arrival and also triggers the arrival report. Only that action sends an
     * arriveTime timestamp; every other action sends null.
     */
    fun handleNotificationAction(context: Context?, notificationMessage: GTNotificationMessage?, action: String) {
        if (notificationMessage == null) {
            return
        }
        /**
         * A message without an id reports nothing, so its arrival report is skipped too.
         */
        val messageId = notificationMessage.messageId ?: return
        var arriveTime: String? = null
        if ("2" == action) {
            arriveTime = System.currentTimeMillis().toString()
        }
        ServiceCache.getService(GetuiStatsApi::class.java)
                .reportAction("1002", action, messageId, "6", arriveTime)
                .enqueue(ReportCallback(false, false))

        if ("2" == action) {
            reportArrival(notificationMessage)
        }
    }

    private fun reportArrival(message: GTNotificationMessage?) {
        if (message == null) {
            return
        }
        // Both clientId and taskId are required; if either is missing, the request is skipped
        // without a log.
        val clientId = message.clientId ?: return

        val taskId = message.taskId ?: return

        ServiceCache.getService(GetuiStatsApi::class.java)
                .reportArrival(clientId, taskId)
                .enqueue(PushFeedbackCallback(false, false))
    }
}
