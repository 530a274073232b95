package com.valronia.staff.message.bean

/**
 * Holds one non-null unread count.
 */
data class BeanMsgNumber( val msgUnreadNumber : Int )
