/*
 * Holds one sales clue's detail as read-only values: channel, company, owner, linkman, follow and
 * return history, customer tags, with every date and time kept as a string.
 */
package com.valronia.staff.crm.bean

import com.valronia.common.bean.BooleanDictItem
import java.io.Serializable

/**
 * Implements Serializable, so it can be written with Java serialization; that succeeds only if
 * linkmanInfo, every BooleanDictItem in customerTagDicList and the runtime value of customerId are
 * serializable too.
 */
data class BeanSalesClueDetail(
        val claimDate: String,
        val clueChannel: String,
        val clueChannelCode: String,
        val clueId: Int,
        val companyId: Int,
        val companyName: String,
        val createName: String,
        val createTime: String,
        val customerAddress: String,
        val customerId: Any,
        val customerName: String,
        val deadlineDate: String,
        val followStatus: String,
        val linkmanInfo: LinkmanInfo,
        val ownerName: String,
        val publicId: Int,
        val publicPonName: String,
        val recentlyMaintain: String,
        val remark: String,
        val returnReason: String,
        val returnTime: String,
        val lastOwnerName:String,
        val returnTimes: Int,
        val status: String,
        val updateTime: String,
        val customerTagDicList: ArrayList<BooleanDictItem>
) : Serializable
