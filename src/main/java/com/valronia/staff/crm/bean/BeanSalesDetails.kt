/*
 * Holds one sales lead's details as a Kotlin data class: its channel, company, customer, owners,
 * claim and deadline dates, return record and status. Tags are kept as a list of the nested item
 * type and one contact as the nested contact type. Every field is mutable except customerAddress,
 * and all dates and times are plain strings.
 */
package com.valronia.staff.crm.bean

import java.util.ArrayList

/**
 * 销售详情
 */
data class BeanSalesDetails(
        var clueChannel: String,
        var clueChannelCode: String,
        var clueId: Int,
        var companyId: String,
        var companyName: String,
        var createName: String,
        var createTime: String,
        var customerName: String,
        var customerTagDicList: ArrayList<CustomerTagDicListItem>,
        val customerAddress: String,
        var followStatus: String,
        var lastOwnerName: String,
        var linkmanInfo: LinkmanInfo,
        var ownerName: String,
        var claimDate: String,
        var deadlineDate: String,    //有效最晚日期
        var publicId: String,
        var publicPonName: String,
        var recentlyMaintain: String,
        var remark: String,
        var returnReason: String,
        var returnTime: String,
        var returnTimes: Int,
        var status: String,
        var updateTime: String
) {
    /**
     * One tag on the lead, pairing cldtCode with cldtName, collected in customerTagDicList.
     */
    data class CustomerTagDicListItem(
            var cldtCode: String,
            var cldtName: String
    )

    /**
     * Contact person attached through linkmanInfo; as a data class, two contacts with equal fields
     * compare equal.
     */
    data class LinkmanInfo(
            var idCard: String,
            var linkmanBirthday: String,
            var linkmanDepartment: String,
            var linkmanDuty: String,
            var linkmanEmail: String,
            var linkmanFixPhone: String,
            var linkmanGender: String,
            var linkmanId: Int,
            var linkmanName: String,
            var linkmanPhone: String,
            var remark: String
    )
}
