/*
 * A single object that exposes the message center manager interface and passes every call
 * unchanged to the socket-based manager, so callers never reach the transport directly.
 */
package com.valronia.messagecenter

import com.valronia.mc.manager.McManager
import com.valronia.mc.manager.socket.SocketMCManager

/**
 * Message Center ManagerInterface 代理对象,单例
 */
object MCManagerFacade: McManager {

    /**
     * The one place that picks the implementation behind all the delegating methods below.
     */
    private val manager: McManager = SocketMCManager

    override fun connect() = manager.connect()

    override fun loginDelayed(delay: Long) = manager.loginDelayed(delay)

    override fun <T> sendMessage(message: T) = manager.sendMessage(message)

    override fun sendHeartBeat() = manager.sendHeartBeat()

    override fun setHeartbeatInterval(interval: Long) = manager.setHeartbeatInterval(interval)

    override fun addListener(listener: McManager.Rule) = manager.addListener(listener)

    override fun removeListener(listener: McManager.Rule) = manager.removeListener(listener)

    override fun disconnect() = manager.disconnect()
}
