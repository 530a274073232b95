package com.valronia.staff.approval.list.bean

/**
 * 我发起的审批列表bean
 */
data class BeanListItemMine(
    val applyId: String? = "",
    val initDepartmentName: String? = "",
    val procTypeName: String? = "",
    val title: String? = "",
    val initUserName: String? = "",
    val applyCreateTime: String? = "",
    val applyFinishTime: String? = "",
    val applyCurrentOperator4app: String? = "",//审批人
    val dueTime: String? = "",//过期时间
    val serialNum: String? = "",//企业微信的审批流水号
    val jumpH5url:String?=""//跳转连接
) : BaseBeanListItem()
