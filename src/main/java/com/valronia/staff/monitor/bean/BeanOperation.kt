/*
 * Immutable result pairing a message text with an integer status code.
 */
package com.valronia.staff.monitor.bean

data class BeanOperation(val msg: String, val status: Int)
