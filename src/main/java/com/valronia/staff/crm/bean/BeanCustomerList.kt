package com.valronia.staff.crm.bean

import java.io.Serializable

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor, and missing
 * fields fall back to 0 or an empty string. Only callRecordId and buttons can be null. Java
 * serialization of this object fails unless every element held in buttons is itself Serializable.
 */
data class BeanCustomerList(
    /**
     * id : 线索id
     * linkmanId : 联系人id
     * linkmanName : 联系人名称
     *
     * `customerId` : 客户id
     * customerName : 客户名称
     *
     * `probability`: 线索可能转化的概率
     * `clueStatus`: 线索状态
     * `clueStatusDesc` : string 线索状态描述
     * `followStatus` : 跟进状态
     * `followStatusDesc` : string 跟进状态描述
     * `channelDicCode` : 渠道码

     * `channelDicValue` : string 渠道码描述

     * `publicId` : 公海池id
     * `publicPondName` : string 公海池名称

     * `companyId` : 客户公司id
     * `companyName` : string 公司名称

     * `clueOwnerId` : 持有人id
     * `clueOwnerName` : string 持有人名称

     * `createId` : 创建人id

     * `createName` : string 创建人名称

     * `createTime` : 创建时间

     * `updateTime` : 更新时间

     * `remark` : string 备注

     * `clueLabel` : string 线索标签

     * `linkmanPhone` : string 联系人手机号

     * `linkmanFixPhone` : string 联系人座机
     * `customerTagDicCode` : 客户标签码
     * `customerTagDicValue` : 客户标签码描述
     * `callRecordId` : 末次电话id
     * `buttons`: 按钮权限集合
     */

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
     * These are const strings, so callers compile in the literal values. Keep each code distinct,
     * because two actions sharing a code could not be told apart.
     */
    companion object {
        const val CODE_CREATE_CLUE = "50301"//创建线索
        const val CODE_RECEIVE_CLUE = "50302"//领取线索
        const val CODE_EDIT_CLUE = "50303"//编辑线索
        const val CODE_FOLLOW_UP_CLUE = "50304"//跟进线索
        const val CODE_DISTRIBUTE_CLUE = "50305"//分配线索
        const val CODE_TRANSFER_CLUE = "50306"//转移线索
        const val CODE_ABOLISH_CLUE = "50307"//废除线索
        const val CODE_RECOVER_CLUE = "50308"//恢复线索
        const val CODE_CHANGE_CLUE = "50309"//更改线索
        const val CODE_RETURN_CLUE = "50310"//退回线索
        const val CODE_CONTACT_CUSTOMERS = "50311"//联络客户
    }
}
