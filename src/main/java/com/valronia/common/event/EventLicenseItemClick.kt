/*
 * Event carrying an immutable Int item type, with a companion that offers create() and
 * TAG_TYPE_LICENSE_VALIDITY, a constant of 5, as one value for it.
 */
package com.valronia.common.event

/**
 * 驾照认证，条目点击事件
 */
class EventLicenseItemClick {

    companion object {
        fun create(itemType: Int) = EventLicenseItemClick(itemType)

        const val TAG_TYPE_LICENSE_VALIDITY = 5
    }

    val itemType: Int

    constructor(itemType: Int) {
        this.itemType = itemType
    }


}
