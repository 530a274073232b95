package com.valronia.staff.vendor.bean

/**
 * sortStats uses 0 for unselected and 1 for selected, defaulting to 0.
 */
data class BeanSortRuleCase(
    val sortIndex: Int = 0, //规则综合
    val sortName: String? = "", //排序名字
    val sortStats: Int = 0, //是否是选择状态 0 未选择 1 选择
)
