/*
 * Receives HMS push callbacks for new tokens and data messages. Both onNewToken overloads drop
 * null or empty tokens and pass the rest through sendTokenToServer to
 * HuaWeiPushManager.sendTokenToServer, which reports them to the server. A data message is logged
 * field by field, then handed to processMessage. The service keeps no state of its own beyond the
 * shared log tag.
 */
package com.valronia.push.huawei

import android.os.Bundle
import android.text.TextUtils
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.valronia.core.log.Logger

/**
 * 描述: 华为 推送 服务端回调
 */

class HuaWeiHmsMessageService : HmsMessageService() {
    /**
     * 当[com.huawei.hms.aaid.HmsInstanceId.getToken]执行完成之后，客户端可以通过此方法获取Token
     *
     * @param token    token
     * @param scopeStr scopeStr
     */
    override fun onNewToken(token: String?, scopeStr: Bundle?) {
        // The full token is written to the info log before any check.
        Logger.info(TAG, "received refresh token_:$token")

        // 判断token是否为空
        if (!token.isNullOrEmpty()) {
            sendTokenToServer(token)
        }
    }

    /**
     * 接收透传消息
     *
     * @param remoteMessage remoteMessage
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Logger.info(TAG, "onMessageReceived is called")
        // The framework parameter is nullable, so a null message is logged as an error and
        // ignored.
        if (remoteMessage == null) {
            Logger.error(TAG, "Received message entity is null!")
            return
        }

        Logger.info(TAG, """getData: ${remoteMessage.data}        
            getFrom: ${remoteMessage.from}        
            getTo: ${remoteMessage.to}        
            getMessageId: ${remoteMessage.messageId}
            getSendTime: ${remoteMessage.sentTime}           
            getDataMap: ${remoteMessage.dataOfMap}
            getMessageType: ${remoteMessage.messageType}   
            getTtl: ${remoteMessage.ttl}        
            getToken: ${remoteMessage.token}""".trimIndent())
        // processMessage writes a debug line and nothing more, so data messages are not dispatched
        // or shown from here.
        processMessage(remoteMessage)
    }

    /**
     * 在接收到PUSH通知消息后进行定制化的操作,侧重业务
     *
     * @param remoteMessage
     */
    private fun processMessage(remoteMessage: RemoteMessage) {
        Logger.debug(TAG, "Processing now.")
    }

    /**
     * 在新的token生成时调用,将token发送到服务器保存
     *
     * @param token
     */
    private fun sendTokenToServer(token: String?) {
        //将华为推送token注册到服务器
        Logger.info(TAG, "sending token to server. token:$token")
        // HuaWeiPushManager checks for emptiness again before reporting, so this path is also
        // reached with a null token.
        HuaWeiPushManager.sendTokenToServer(token)
    }

    /**
     * 当[com.huawei.hms.aaid.HmsInstanceId.getToken]执行完成之后，客户端可以通过此方法获取Token
     *
     * @param token 应用Token
     */
    override fun onNewToken(token: String?) {
        // This overload gets the token without a scope bundle and handles it the same way as the
        // Bundle overload.
        Logger.info(TAG, "received refresh token:$token")

        // 判断token是否为空
        if (!TextUtils.isEmpty(token)) {
            sendTokenToServer(token)
        }
    }

    /**
     * The tag matches the other Huawei push classes, so all their logs can be filtered together.
     */
    companion object {
        private const val TAG = "push_log_huawei"
    }
}
