/*
 * Carries one approval row copied to the user as a BaseBeanListItem; text fields default to empty
 * strings but still accept null, and readStatus has no default, so it must always be passed.
 */
package com.valronia.staff.approval.list.bean

/**
 * 抄送我
 */
data class BeanListItemNotifyMe(
    val applyId: String? = "",
    val initDepartmentName: String? = "",
    val procTypeName: String? = "",
    val title: String? = "",
    val readStatus: Int?,                // 抄送我 读取状态；1:已读
    val initUserName: String? = "",
    val applyCreateTime: String? = "",
    val applyFinishTime: String? = "",
    val applyCurrentOperator: String? = "",
    val dueTime: String? = "",

    val serialNum: String? = "",                //  审批单号

    val jumpH5url: String? = ""

): BaseBeanListItem() {
    fun isRead(): Boolean {
        // A null readStatus, or any value other than 1, reads as unread.
        return readStatus!= null && readStatus == 1
    }
}
