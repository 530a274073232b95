/*
 * Login request that adds staffId; SocketMCManager sends it with command 1001 and type 1.
 */
package com.valronia.mc.bean

class BeanMCRequestLogin(
    cmd: Int?,
    type: Int?,
    phone: String?,
    msgId: String?,
    var staffId: String?

) : BeanMCRequestBase(cmd, type, phone, msgId) {

}
