/*
 * Event holding a single login success flag; its companion object is empty.
 */
package com.valronia.mc.event

class EventMCLogin(
    var isSuccess: Boolean
) {
    companion object {
    }

}
