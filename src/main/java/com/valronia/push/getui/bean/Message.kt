/*
 * Immutable record holding appkey, msgtype, an is_offline flag and an integer offline_expire_time.
 */
package com.valronia.push.getui.bean

data class Message(
    val appkey: String,
    val is_offline: Boolean,
    val msgtype: String,
    val offline_expire_time: Int
)
