/*
 * Holds one clue record as plain mutable fields, pairing each numeric status or dictionary code
 * with its display text, and carries a nullable button list plus a fixed set of string action
 * codes.
 */
package com.valronia.staff.crm.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Since every parameter has a default, Kotlin also emits a no-argument constructor. Text fields
 * start empty, but callRecordId and buttons start null and need checks before use. Java
 * serialization requires every held value, including each BeanListMenuButton, to be serializable.
 */
data class BeanClueList(
        var id: Int = 0,
        var linkmanId: Int = 0,
        var linkmanName: String = "",
        var customerId: Int = 0,
        var customerName: String = "",
        var probability: String = "",
        var clueStatus: Int = 0,
        var clueStatusDesc: String = "",
        var followStatus: Int = 0,
        var followStatusDesc: String = "",
        var channelDicCode: Int = 0,
        var channelDicValue: String = "",
        var publicId: String = "",
        var publicPondName: String = "",
        var companyId: String = "",
        var companyName: String = "",
        var clueOwnerId: String = "",
        var clueOwnerName: String = "",
        var createId: String = "",
        var createName: String = "",
        var createTime: String = "",
        var updateTime: String = "",
        var remark: String = "",
        var clueLabel: String = "",
        var linkmanPhone: String = "",
        var linkmanFixPhone: String = "",
        var customerTagDicCode: String = "",
        var customerTagDicValue: String = "",
        var callRecordId: Int? = null,
        var buttons: ArrayList<BeanListMenuButton>? = null
) : Serializable {
    /**
     * The codes are strings numbered 50301 to 50311 in order, so compare them as text, not as
     * integers.
     */
    companion object {
        const val CODE_CREATE_CLUE = "50301"
        const val CODE_RECEIVE_CLUE = "50302"
        const val CODE_EDIT_CLUE = "50303"
        const val CODE_FOLLOW_UP_CLUE = "50304"
        const val CODE_DISTRIBUTE_CLUE = "50305"
        const val CODE_TRANSFER_CLUE = "50306"
        const val CODE_ABOLISH_CLUE = "50307"
        const val CODE_RECOVER_CLUE = "50308"
        const val CODE_CHANGE_CLUE = "50309"
        const val CODE_RETURN_CLUE = "50310"
        const val CODE_CONTACT_CUSTOMERS = "50311"
    }
}
