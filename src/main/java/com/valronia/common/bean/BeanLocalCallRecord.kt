/*
 * Holds one call log entry: name, number, date text, duration and type.
 */
package com.valronia.common.bean

data class BeanLocalCallRecord(
    var callName: String? = null,
    var callNum: String? = null,
    var callDate: String? = null,
    var callDuration: Long = 0,
    var callType: Int = 0
)
