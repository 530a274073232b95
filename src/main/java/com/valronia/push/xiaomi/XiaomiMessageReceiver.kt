/*
 * Receives Mi Push callbacks and keeps the latest values they report in fields of the receiver
 * instance. The three message callbacks store the content plus the first non-empty of topic, alias
 * or user account. Only the arrived callback also posts EventMessageRefresh. Command results
 * update regId, alias, topic or the accept-time window when the result code is 0. The register
 * result also reports mRegId to the server through IzuPushManager, using the Xiaomi channel
 * arguments.
 */
package com.valronia.push.xiaomi

import android.content.Context
import android.text.TextUtils
import com.valronia.core.log.Logger
import com.valronia.push.IzuPushManager
import com.valronia.push.event.EventMessageRefresh
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import org.greenrobot.eventbus.EventBus

/**
 * 描述: 小米Push透传消息接收器
 */
class XiaomiMessageReceiver : PushMessageReceiver() {
    /**
     * Set from the first argument of a successful register command; this is the value sent to the
     * server.
     */
    private var mRegId: String? = null
    private var mTopic: String? = null
    private var mAlias: String? = null
    private var mUserAccount: String? = null
    /**
     * mStartTime and mEndTime hold the first and second arguments of a successful accept-time
     * command.
     */
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    private val mResultCode = -1L
    private var mReason: String? = null
    private var mCommand: String? = null
    private var mMessage: String? = null


    /**
     * onReceivePassThroughMessage是用来接收服务器向客户端发送的透传消息，该方法在非UI线程中调用
     *
     * 当数据以透传方式推送消息时，客户端是通过onReceivePassThroughMessage()接口收到透传消息，这里的透传是相比于通过通知栏的通知消息而提出的一种传输方式。
     * @param context
     * @param message
     */
    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        // The content is stored first, whatever the target fields hold, so a message with no
        // topic, alias or account still updates mMessage.
        mMessage = message.content
        Logger.debug(TAG, "onReceivePassThroughMessage with message -->$mMessage")
        // Only the first non-empty target is kept; for example, a message with both topic and
        // alias updates mTopic and leaves mAlias as it was.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    /**
     * onNotificationMessageClicked是用来接收服务器向客户端发送的点击通知的消息，该方法在非UI线程中调用
     */
    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        mMessage = message.content
        Logger.debug(TAG, "onNotificationMessageClicked with message -->$mMessage")
        // The same target order as for pass-through messages applies to clicked notifications.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    /**
     * onNotificationMessageArrived是用来接收服务器向客户端发送的通知消息，这个回调方法会在用户手机收到消息时触发，该方法在非UI线程中调用
     */
    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        mMessage = message.content
        Logger.debug(TAG, "onNotificationMessageArrived with message -->$mMessage")
        // Arrival is the only message callback that posts the refresh event; clicks rely on the
        // intent activity posting it.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
        //通知红点 需要展示
        EventBus.getDefault().post(EventMessageRefresh.create())
    }

    /**
     * onCommandResult是用来接收客户端向服务器发送命令后的响应结果，该方法在非UI线程中调用
     */
    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        val command = message.command
        val arguments = message.commandArguments
        // Arguments are read by index only when present; a one-item list leaves cmdArg2 null.
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        Logger.debug(TAG, "onCommandResult -->\r\n command -->$command\r\n arguments -->${arguments?.toString()}\n cmdArg1 -->$cmdArg1\n cmdArg2 -->$cmdArg2\n")

        if ("register" == command) {
            // A result code of 0 means success; any other code leaves every stored field
            // unchanged.
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
            }
        } else if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("unset-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("subscribe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("unsubscibe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("accept-time" == command) {
            if (message.resultCode == 0L) {
                mStartTime = cmdArg1
                mEndTime = cmdArg2
            }
        }
    }

    /**
     * Handles the register result like the matching branch of onCommandResult, then always
     * attempts the server report.
     */
    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        val command = message.command
        val arguments = message.commandArguments
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        Logger.debug(TAG, "onReceiveRegisterResult -->\r\n command -->$command\r\n arguments -->${arguments?.toString()}\n cmdArg1 -->$cmdArg1\n cmdArg2 -->$cmdArg2\n")

        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
            }
        }
        // After a failed register, mRegId keeps any earlier value and that value is sent again; a
        // null mRegId is filtered in sendRegTokenToServer.
        Logger.debug(TAG, "regId is --> $mRegId")

        //上传token至服务端
        sendRegTokenToServer(mRegId)
    }

    private fun sendRegTokenToServer(token: String?) {
        Logger.info(TAG, "sending token to server. token:$token")
        // Null or empty registration ids are never reported.
        if (!TextUtils.isEmpty(token)) {
            IzuPushManager.reportPushInfo("1002", "3", token, "1", "xiaomi")
        }
    }

    companion object {
        private const val TAG = "push_log_xiaomi"
    }


}
