/*
 * Holds one message record as a single data class with no logic. Most coded values, such as
 * states, types and modes, come as an Int beside a matching String field, and times often come
 * both raw and as text. Only readState, param and extraMsg are var, so they can change after
 * construction.
 */
package com.valronia.staff.message.bean

import com.valronia.common.bean.JumpParams

/**
 * Because this is a data class, equals, hashCode and copy cover every constructor property,
 * including the mutable readState. Changing readState on an instance kept in a hash set or map
 * therefore changes its hash. msgBriefly, jumpPageCode, param and extraMsg have defaults, so
 * callers may leave them out.
 */
data class BeanMessageList(
        val appPlatform: Int,
        val appPlatformStr: String,
        val appSystem: Int,
        val appSystemStr: String,
        val arriveState: Int,
        val arriveStateStr: String,
        val arriveTime: Long,
        val arriveTimeStr: String,
        val createTime: String,
        val createTimeStr: String,
        val effectiveState: Int,
        val effectiveStateStr: String,
        val intoMsgCenter: Int,
        val intoMsgCenterStr: String,
        val logCode: String,
        val logId: String,
        val modelName: String,
        val msgCode: String,
        val msgName: String,
        val msgType: Int,
        val msgTypeStr: String,
        val pushMode: Int,
        val pushModeStr: String,
        val pushPhone: String,
        val pushState: Int,
        val pushTime: Long,
        val pushTimeEnd: Long,
        val pushTimeEndStr: String,
        val pushTimeStr: String,
        val readMode: Int,
        val readModeStr: String,
        var readState: Int,
        val readTimeStr: String,
        val recordCode: String,
        val reissueState: Int,
        val reissueStateStr: String,
        val secondModelName: String,
        val updateId: Int,
        val updateName: String,
        val msgContent: String,
        val msgTitle: String,
        val jumpType: Int,
        val jumpLink: String,
        val msgBriefly: String = "",
        val updateTime: Long,
        val jumpPageCode: String = "", //内部统一页面code
        var param: JumpParams? = null,//内部统一页面参数
        var extraMsg: JumpParams? = null
)
