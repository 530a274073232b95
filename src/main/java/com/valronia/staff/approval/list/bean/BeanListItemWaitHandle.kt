/*
 * Carries one to-do approval row as a BaseBeanListItem, with the same text fields as the
 * copied-to-me row plus a taskId; overdueStatus has no default, so it must always be passed.
 */
package com.valronia.staff.approval.list.bean

/**
 * 待办事项
 */
data class BeanListItemWaitHandle(
    val applyId: String? = "",
    val taskId: String? = "",
    val initDepartmentName: String? = "",
    val procTypeName: String? = "",
    val title: String? = "",
    val initUserName: String? = "",
    val applyCreateTime: String? = "",
    val applyCurrentOperator: String? = "",
    val dueTime: String? = "",

    val serialNum: String? = "",                //  审批单号

    val overdueStatus: Int?,

    val jumpH5url: String? = ""


): BaseBeanListItem() {


    /**
     * Status codes spaced ten apart, running from normal through due soon to overdue.
     */
    companion object {

        const val STATUS_NORMAL = 0

        const val STATUS_DANGEROUS = 10     //将到期

        const val STATUS_OUT_OF_DATE = 20   //已超时
    }

}
