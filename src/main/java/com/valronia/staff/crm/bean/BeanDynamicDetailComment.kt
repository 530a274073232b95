package com.valronia.staff.crm.bean

/**
 * 动态详情评论
 */
data class BeanDynamicDetailComment(
    val discussId: Int = 0,
    val bussId: Int = 0,
    val discussContent: String = "",
    val createId: Int = 0,
    val createName: String = "",
    val loginName: String = "",
    val createTime: String = ""
) : BeanBaseDynamicDetail
