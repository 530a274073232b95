package com.valronia.staff.main.bean

/**
 * 工作台页面列表中的 占位元素.
 */
class PlaceholderItem
