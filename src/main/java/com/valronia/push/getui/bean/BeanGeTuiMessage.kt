/*
 * Immutable value holder nesting a Message and a Notification beside the cid and requestid
 * strings.
 */
package com.valronia.push.getui.bean

data class BeanGeTuiMessage(
    val cid: String,
    val message: Message,
    val notification: Notification,
    val requestid: String
)
