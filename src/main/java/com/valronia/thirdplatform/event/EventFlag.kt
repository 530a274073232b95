/*
 * Event wrapping one string flag, built by create and read through getFlag.
 */
package com.valronia.thirdplatform.event

class EventFlag(private val flag: String) {
    fun getFlag(): String {
        return flag
    }

    companion object {
        fun create(flag: String): EventFlag {
            return EventFlag(flag)
        }
    }
}
