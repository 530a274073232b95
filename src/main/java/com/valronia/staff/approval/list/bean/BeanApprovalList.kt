/*
 * A titled, numbered entry whose mutable isSelect flag starts unselected.
 */
package com.valronia.staff.approval.list.bean

data class BeanApprovalList(
        val title: String,
        val id: Int,
        var isSelect: Boolean = false
)
