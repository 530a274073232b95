/*
 * Holds one sort option; every property has a default, so BeanSortRuleCase() needs no arguments.
 */
package com.valronia.staff.assets.bean

data class BeanSortRuleCase(
    val sortIndex: Int = 0,
    val sortName: String? = "",
    val sortStats: Int? = 0
)
