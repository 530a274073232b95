/*
 * Immutable title record with an integer status and a flag, both defaulted.
 */
package com.valronia.staff.maintenance.bean

data class BeanDetailItemBean(
    public val title: String,
    public val status: Int = 0,
    public val isShowTitleStatus: Boolean = false
) {
    public companion object
}
