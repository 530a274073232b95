/*
 * Singleton that keeps one WebSocket connection to the message center open while a user token
 * exists. connect creates a socket or reuses a connected one, and the listener's onOpen sends a
 * login request at once. Every incoming text is handed to MCMsgDispatchManager, which holds the
 * registered Rules. One Handler drives both the delayed login task and a heartbeat task that is
 * rescheduled after each send or receive, so a heartbeat only goes out after an idle interval.
 * Login-state events 1001 or 1003 received through EventBus call disconnect.
 */
package com.valronia.mc.manager.socket

import android.os.Handler
import android.text.TextUtils
import com.google.gson.Gson
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.bean.event.EventLoginStateChange
import com.valronia.core.log.Logger
import com.valronia.customer.api.ApiConfig
import com.valronia.messagecenter.MCMsgDispatchManager
import com.valronia.mc.bean.BeanMCRequestHeartBeat
import com.valronia.mc.bean.BeanMCRequestLogin
import com.valronia.mc.util.RandomStrings
import com.valronia.mc.manager.McManager
import com.valronia.mc.manager.socket.lib.SocketConfig
import com.valronia.mc.manager.socket.lib.SocketConnection
import com.valronia.mc.manager.socket.lib.SocketFactory
import com.valronia.mc.manager.socket.lib.WebSocketListenerAdapter
import com.valronia.mc.manager.socket.lib.response.SendDataError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object SocketMCManager : McManager {
    /**
     * Null before the first connect, after onError and after release; connect builds a new socket
     * in that case.
     */
    private var socket: SocketConnection? = null
    /**
     * Set by connectSocket and cleared by any listener callback; while true, connect returns
     * without acting.
     */
    private var connecting = false
    /**
     * Updated only by sendHeartBeatNow, so ordinary sends do not count toward this timestamp.
     */
    private var lastHeartBeat: Long = 0
    /**
     * Milliseconds; replaced through setHeartbeatInterval.
     */
    private var heartBeatInterval = 30000L
    private val TAG = "MCManager"

    /**
     * A fixed instance, so handler.removeCallbacks in loginDelayed can cancel a pending login.
     */
    private object LoginTask : Runnable {
        override fun run() {
            sendLogin()
        }

    }

    private var loginTask: Runnable = LoginTask


    private val heartBeatTask = object : Runnable {
        override fun run() {
            // Fires one interval (30 s unless the server asked for less) after the last reset; sends
            // only if no heartbeat went out during that interval.
            if (System.currentTimeMillis() - lastHeartBeat >= heartBeatInterval) {
                this@SocketMCManager.sendHeartBeatNow()
            }
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this
     * object.
     */
    private val handler = Handler()

    private val socketListener = object : WebSocketListenerAdapter() {

        override fun onOpen() {
            connecting = false
            Logger.debug(TAG, "onConnected->")
            this@SocketMCManager.resetHeartBeat()
            // No delay, so sendLogin runs synchronously inside the open callback.
            loginDelayed()
        }

        // Any received message counts as activity and pushes the next heartbeat back a full
        // interval.
        override fun <T> onEvent(message: String, o: T) {
            Logger.debug(TAG, "onMessage->$message")
            connecting = false
            this@SocketMCManager.resetHeartBeat()
            this@SocketMCManager.sendRaw(message)
        }

        // The socket reference is kept here. A later connect therefore takes the not-connected
        // branch rather than building a new socket.
        override fun onClose() {
            Logger.debug(TAG, "onDisconnect->")
            connecting = false
            this@SocketMCManager.removeHeartBeat()
        }

        // Dropping the reference makes the next connect create a new socket through connectSocket.
        override fun onError(e: Throwable) {

            Logger.error(TAG, "onConnectFailed->" + e.message)
            connecting = false
            removeHeartBeat()
            this@SocketMCManager.socket = null
        }

        override fun onMessage(errorMessage: SendDataError?) {
            this@SocketMCManager.connecting = false
            Logger.debug(TAG, "onSendDataError->" + errorMessage?.getMessage())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutOrTokenInvalid(event: EventLoginStateChange) {//停止重连
        val eventType = event.eventType
        when (eventType) {
            1001, 1003 -> this@SocketMCManager.disconnect()
        }
    }

    /**
     * Does nothing without a token or while a connection attempt is pending. Otherwise it connects
     * a new socket, or re-attaches the listener and logs in on a connected one. For an existing
     * disconnected socket it re-attaches the listener and disconnects it.
     */
    override fun connect() {
        val user = UserStore.getInstance().getUser()
        if (TextUtils.isEmpty(user.token)) {
            return
        }
        if (this.connecting) {
            return
        }
        if (this.socket == null) {
            this.connectSocket()
        } else if (this.socket!!.isConnected()) {
            this@SocketMCManager.socket?.addListener(this.socketListener)
            loginDelayed()
        } else {
            this@SocketMCManager.socket?.addListener(this.socketListener)
            this@SocketMCManager.socket?.disconnect()
        }

        // Registration happens only after the token and connecting checks pass, and only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    /**
     * Any object is serialized with Gson and passes the same token check as login.
     */
    override fun <T> sendMessage(message: T) {
        val json = Gson().toJson(message)
        this.sendText(json)
    }

    /**
     * With no token the message is silently dropped. With a null socket nothing is sent, but the
     * heartbeat is still rescheduled.
     */
    private fun sendText(msg: String) {
        val user = UserStore.getInstance().user

        if (TextUtils.isEmpty(user.token)) {
            return
        }

        this@SocketMCManager.socket?.send(msg)
        this.resetHeartBeat()
    }

    /**
     * A positive delay cancels any pending login first, so repeated calls coalesce. For example,
     * loginDelayed(2000) called twice one second apart gives one login two seconds after the
     * second call. A delay of zero or less sends immediately.
     */
    override fun loginDelayed(delayMillis: Long) {
        if (delayMillis > 0) {
            handler.removeCallbacks(loginTask)
            handler.postDelayed(loginTask, delayMillis)
        } else {
            sendLogin()
        }

    }

    /**
     * The message id is a fresh random 16-character string. The user!! calls throw if no user is
     * stored.
     */
    private fun sendLogin() {

        val beanLogin = BeanMCRequestLogin(
            1001,
            1,
            UserStore.getInstance().user!!.empPhone,
            RandomStrings.randomString(16),
            UserStore.getInstance().user!!.staffId
        )
        val json = Gson().toJson(beanLogin)
        this.sendText(json)
    }

    override fun addListener(listener: McManager.Rule) {
        MCMsgDispatchManager.addListener(listener)
    }

    override fun removeListener(listener: McManager.Rule) {
        MCMsgDispatchManager.removeListener(listener)
    }

    override fun sendHeartBeat() {
        sendHeartBeatNow()
    }


    /**
     * Rescheduling applies the new interval counted from now, not from the previous reset.
     */
    override fun setHeartbeatInterval(interval: Long) {
        heartBeatInterval = interval
        resetHeartBeat()
    }

    /**
     * Unregistering first stops further login-state events from reaching this object before
     * teardown.
     */
    override fun disconnect() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        release()
    }

    /**
     * The listener is removed before the socket is released, so teardown callbacks no longer reach
     * this manager. After release, the factory is released too.
     */
    private fun release() {
        removeHeartBeat()
        this@SocketMCManager.socket?.removeListener(this.socketListener)
        this@SocketMCManager.socket?.release()
        this.socket = null
        SocketFactory.release()
    }

    private fun removeHeartBeat() {
        Logger.debug(TAG, "removeHeartBeat")
        handler.removeCallbacks(this.heartBeatTask)
    }


    private fun connectSocket() {
        // Set before the socket exists, so a second connect during setup returns early.
        this.connecting = true
        val config = SocketConfig()
        config.setUrl(ApiConfig.getSocketUrl())
        config.setConnectTimeout(15000)
        config.setReadTimeout(60000)
        config.setPingInterval(60)
        config.setAutoReconnect(true)
        // Timeouts are 15000 ms to connect and 60000 ms to read, and the library reconnects
        // automatically.
        socket = SocketFactory.create(config)
        this@SocketMCManager.socket?.addListener(this.socketListener)
        this@SocketMCManager.socket?.connect()
        SocketFactory.init(AppContextHolder.getContext())
    }


    /**
     * Despite its name, this passes received text inward to MCMsgDispatchManager rather than
     * sending it.
     */
    private fun sendRaw(text: String) {
        MCMsgDispatchManager.dispatchMessage(text)

    }

    /**
     * 心跳包
     */
    private fun sendHeartBeatNow() {
        Logger.debug(TAG, "realSendHeartBeat...")
        val gson = Gson()
        val msg = gson.toJson(
            BeanMCRequestHeartBeat(
                0, 1,
                UserStore.getInstance().user!!.empPhone,
                RandomStrings.randomString(16)
            )
        )
        this@SocketMCManager.socket?.send(msg)
        this.lastHeartBeat = System.currentTimeMillis()
        this.resetHeartBeat()
    }

    /**
     * Removing before posting keeps at most one heartbeat pending. With a 30000 ms interval,
     * messages at 0 s and 20 s move the check to 50 s.
     */
    private fun resetHeartBeat() {
        Logger.debug(TAG, "resetHeartBeat...")
        val req = heartBeatTask
        handler.removeCallbacks(req)
        handler.postDelayed(req, heartBeatInterval)
    }
}
