package com.valronia.staff.approval.list.bean

/**
 * 待我审批（已办）
 */
data class BeanListItemDone(
    val applyId: String? = "",
    val initDepartmentName: String? = "",
    val procTypeName: String? = "",
    val title: String? = "",
    val initUserName: String? = "",
    val applyCreateTime: String? = "",
    val applyFinishTime: String? = "",
    val applyCurrentOperator: String? = "",
    val dueTime: String? = "",
    val serialNum: String? = "",//企业微信的审批流水号
    val taskEndTime:String?="",//终审完成时间
    val jumpH5url:String?=""//跳转连接
) : BaseBeanListItem()
