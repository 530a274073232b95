/*
 * Heartbeat request; SocketMCManager sends it with command 0 and type 1.
 */
package com.valronia.mc.bean

class BeanMCRequestHeartBeat(
    cmd: Int?,
    type: Int?,
    phone: String?,
    msgId: String?
) : BeanMCRequestBase(cmd, type, phone, msgId) {
}
