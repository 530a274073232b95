package com.valronia.staff.message.bean

/**
 * Holds one non-null unread count, unlike the nullable count in showUnreadCount.
 */
data class BeanMsgNumber( val msgUnreadNumber : Int )
