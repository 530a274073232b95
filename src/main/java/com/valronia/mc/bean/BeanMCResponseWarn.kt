package com.valronia.mc.bean

/**
 * A pushed message (cmd 2001): its message type and its content, a warning as JSON text.
 */
class BeanMCResponseWarn : BeanMCResponseBase() {
    var mt = 0
    var content: String? = null
}
