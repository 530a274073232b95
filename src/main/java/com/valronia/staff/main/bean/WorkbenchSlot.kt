/*
 * Wraps one row of the workbench list, so a single data source can hold banners, category headers,
 * items and placeholders. Each companion factory builds a fresh slot and sets type to that row's
 * code. It fills only the matching payload field and leaves the other three null, so readers
 * switch on type and read just that field.
 */
package com.valronia.staff.main.bean

import com.valronia.common.bean.AdBanner

/**
 * 工作台页面列表中的相关元素. 一个元素中只包含 广告/分类标题/列表项/占位空格 其中之一.
 * 工作台页面数据源的数据类型.
 */
class WorkbenchSlot {

    /**
     * 工作台 Item Slot 的数据类型.
     *
     * 1.广告 banner 列表.
     *
     * 2.分类标题.
     *
     * 3.普通列表项.
     *
     * 4.占位空格.
     */
    var type = 3
    /**
     * A slot built with the constructor instead of a factory has type 3 and all four payloads
     * null.
     */
    var item: WorkbenchItem? = null
    var category: WorkbenchCategory? = null
    var bannerList: ArrayList<AdBanner>? = null
    var placeHolder: PlaceholderItem? = null

    companion object Factory {
        fun createItemSlot(item: WorkbenchItem): WorkbenchSlot {
            val slot = WorkbenchSlot()
            slot.type = 3
            slot.item = item
            return slot
        }

        fun createCategorySlot(category: WorkbenchCategory): WorkbenchSlot {
            val slot = WorkbenchSlot()
            slot.type = 2
            slot.category = category
            return slot
        }

        fun createBannerSlot(bannerList: ArrayList<AdBanner>): WorkbenchSlot {
            val slot = WorkbenchSlot()
            slot.type = 1
            slot.bannerList = bannerList
            return slot
        }

        fun createPlaceholderSlot(placeHolderItem: PlaceholderItem): WorkbenchSlot {
            val slot = WorkbenchSlot()
            slot.type = 4
            slot.placeHolder = placeHolderItem
            return slot
        }
    }
}
