/*
 * Serializable holder for approval records: three nullable lists of approval entries, plus
 * duration records that each nest their own entries. Every field defaults to null, so a missing
 * list reads as null, not empty.
 */
package com.valronia.staff.longrent.bean

import java.io.Serializable

data class BeanApproveDetail(
    var dispatchActInstList: ArrayList<BeanApproveInfo>? = null,
    var deliverActInstList: ArrayList<BeanApproveInfo>? = null,
    var returnActInstList: ArrayList<BeanApproveInfo>? = null,
    var replaceDurationList: ArrayList<BeanReplaceDurationInfo>? = null
) : Serializable {

    /**
     * Must stay Serializable, because serializing the outer object fails on any element that is
     * not.
     */
    data class BeanApproveInfo(
        var assigneeNameList: ArrayList<String>? = null,
        var assigneeName: String? = null,
        var endTime: String? = null,
        var fullMsg: String? = null
    ) : Serializable

    data class BeanReplaceDurationInfo(
        var replaceDurationActInstList: ArrayList<BeanApproveInfo>? = null,
        var replaceDurationDays: Int = 0,
        var replaceDurationExpireDate: String? = null,
        var replaceDurationStartDate: String? = null,
        var replaceDurationTimesName: String? = null
    ) : Serializable
}
