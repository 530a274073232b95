package com.valronia.staff.main.bean

/**
 * 工作台页面列表中的分类标题.
 *
 * @param categoryName 分类标题.
 * @param isFirstCategory 是否是第一个分类.
 */
class WorkbenchCategory(val categoryName: String, val isFirstCategory: Boolean)
