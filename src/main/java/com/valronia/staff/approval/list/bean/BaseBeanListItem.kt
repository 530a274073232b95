/*
 * Base list item that holds a nullable status code and its display name, with predicates that each
 * compare the code against one of four fixed status constants.
 */
package com.valronia.staff.approval.list.bean

open class BaseBeanListItem {

    companion object {
        const val STATUS_DENY = 10
        const val STATUS_DOING = 20
        const val STATUS_DONE = 30
        const val STATUS_CANCEL = 40
    }

    /**
     * 状态码
     */
    var applyStatus: Int? = STATUS_DENY
    /**
     * 状态码名称
     */
    var applyStatusName: String? = ""

    /**
     * A null applyStatus matches no constant, so all four predicates return false.
     */
    fun isStatusDeny(): Boolean {
        return applyStatus == STATUS_DENY
    }

    fun isStatusDoing(): Boolean {
        return applyStatus == STATUS_DOING
    }

    fun isStatusDone(): Boolean {
        return applyStatus == STATUS_DONE
    }

    fun isStatusCancel(): Boolean {
        return applyStatus == STATUS_CANCEL
    }
}
