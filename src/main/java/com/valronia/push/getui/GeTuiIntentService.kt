/*
 * Receives GeTui SDK callbacks for the client id, transmitted payloads and notification events,
 * and hands them to GeTuiPush. Client ids and transmitted messages are wrapped in small Runnables
 * and posted to the main looper, so client id handling and TransmitHandler's parsing and jump run
 * on the main thread. Notification arrival posts EventMessageRefresh and reports action "2"; a
 * click reports action "3"; both report directly on the calling thread. Detailed logging and the
 * GeTui feedback call happen only in debuggable builds.
 */
package com.valronia.push.getui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.push.event.EventMessageRefresh
import org.greenrobot.eventbus.EventBus

class GeTuiIntentService : GTIntentService() {

    companion object {
        /**
         * Read once when the class loads, so every instance shares the same debuggable flag.
         */
        private val logEnabled: Boolean = AppContextHolder.isDebuggable()
    }

    /**
     * Bound to the main looper; each post below runs after the main thread's current work.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun onReceiveServicePid(context: Context?, pid: Int) {
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        if (logEnabled) {
            val appId = msg?.appid
            val taskId = msg?.taskId
            val messageId = msg?.messageId
            val payload = msg?.payload
            val pkgName = msg?.pkgName
            val clientId = msg?.clientId
            // 第三方回执调用接口
            val result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001)
            Logger.info("push_log_getui", "call sendFeedbackMessage = " + if (result) "success" else "failed")

            Log.i("push_log_getui", "onReceiveMessageData -> " + "appid = " + appId +
                    " \ntaskid = " + taskId +
                    " \nmessageid = " + messageId + " \npkg = " + pkgName +
                    " \ncid = " + clientId)

            if (payload == null) {
                Log.e("push_log_getui", "receiver payload = null")
            } else {
                // Kotlin's String(ByteArray) decodes as UTF-8; TransmitHandler decodes the payload
                // again the same way.
                val data = String(payload)
                Logger.info("push_log_getui", "receiver payload = $data")
            }
        }

        // Posted even when msg or its payload is null; TransmitHandler logs and stops in that
        // case.
        mainHandler.post(TransmitTask(context, msg))
    }

    /**
     * Nested rather than inner, so the posted task holds only the id and no reference to the
     * service.
     */
    private class ClientIdTask(private val clientId: String?) : Runnable {

        override fun run() {
            GeTuiPush.onClientIdReceived(clientId)
        }
    }

    private class TransmitTask(private val context: Context?, private val message: GTTransmitMessage?) : Runnable {

        override fun run() {
            GeTuiPush.handleTransmitMessage(context, message)
        }
    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        Logger.debug("push_log_getui", "GeTuiIntentService#onReceiveClientId:$clientId")
        mainHandler.post(ClientIdTask(clientId))
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        Logger.debug("push_log_getui", "GeTuiIntentService#onReceiveOnlineState:$online")
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {

    }

    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {
        if (logEnabled) {
            Logger.info("push_log_getui", "onNotificationMessageArrived -> " + "appid = " + msg?.appid +
                    "\ntaskid = " + msg?.taskId + "\nmessageid = " + msg?.messageId + "\npkg = " +
                    msg?.pkgName + "\ncid = " + msg?.clientId + "\ntitle = " + msg?.title + "\ncontent = " + msg?.content)
        }

        // Posted before the arrival report, with no login check.
        EventBus.getDefault().post(EventMessageRefresh.create())
        GeTuiPush.handleNotificationAction(context, msg, "2")
    }

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {
        if (logEnabled) {
            Log.d("push_log_getui", "onNotificationMessageClicked -> " + "appid = " + msg?.appid +
                    "\ntaskid = " + msg?.taskId + "\nmessageid = " + msg?.messageId + "\npkg = " +
                    msg?.pkgName + "\ncid = " + msg?.clientId + "\ntitle = "
                    + msg?.title + "\ncontent = " + msg?.content)
        }

        GeTuiPush.handleNotificationAction(context, msg, "3")
    }
}
