/*
 * Immutable content record in which callers may omit action because it has a default, and extraMsg
 * is the only field that accepts null.
 */
package com.valronia.push.getui.bean

data class TransmissionContent(
    val action: String  = "",
    val extraMsg: String?,
    val message: String/*消息*/,
    val messageId: String,
    val title: String
)
