/*
 * Pairs a nullable part item with a nullable tag string; create forwards both, and equality
 * compares both.
 */
package com.valronia.staff.maintenance.event

import com.valronia.staff.maintenance.bean.BeanRepairPartsConfig

data class EventSelectParts(var beanPartsItem: BeanRepairPartsConfig.BeanPartsItem?,
                            var tag:String?) {
    companion object {
        fun create(item: BeanRepairPartsConfig.BeanPartsItem?,tag:String?): EventSelectParts {
            return EventSelectParts(item,tag)
        }
    }
}
