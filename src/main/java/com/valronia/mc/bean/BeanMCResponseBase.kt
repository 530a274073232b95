/*
 * Response envelope whose isSuccess is true only when code equals 0.
 */
package com.valronia.mc.bean

open class BeanMCResponseBase {

    val isSuccess: Boolean
        get() {
            return code == 0
        }

    var cmd = 0
    var code = 0
    var t: Long = 0
    var msg = ""
    var msgId = ""


}
