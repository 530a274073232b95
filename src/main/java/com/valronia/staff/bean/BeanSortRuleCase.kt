/*
 * Immutable data class pairing a sort index, a name and a status.
 */
package com.valronia.staff.bean

data class BeanSortRuleCase(
        val sortIndex: Int = 0,
        val sortName: String? = "",
        val sortStats: Int = 0
)
