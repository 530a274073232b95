/*
 * Groups a workbench's maintain and accident node tabs with its staff operation items; each list
 * stays null until set, so readers must null-check it. Every type here is Serializable, so the
 * whole object serializes along with its nested items.
 */
package com.valronia.staff.maintenance.bean

import java.io.Serializable

data class BeanMaintenanceWorkBench(
        var maintainNodeModuleList: ArrayList<BeanNodeModuleTab>? = null,
        var accidentNodeModuleList: ArrayList<BeanNodeModuleTab>? = null,
        var staffMaintainOperationList: ArrayList<BeanCreateOrderItem>? = null
) : Serializable {

    data class BeanCreateOrderItem(
            var tabName: String? = null,
            var tabIcon: String? = null,
            var tabNum: Int = 0
    ) : Serializable {
        /**
         * The tag values sit in the 800s, and no field of this class stores one.
         */
        companion object {
            // 协同创建订单
            const val TAG_CREATE_COLLABORATE_ORDER = 801
            // 非协同创建订单
            const val TAG_CREATE_NO_COLLABORATE_ORDER = 802
            // 接单
            const val TAG_RECEIVE_ORDER = 803
        }
    }

    data class BeanNodeModuleTab(
            var nodeCode: Int = 0,
            var nodeName: String? = null,
            var nodeIcon: String? = null,
            var count: Int = 0
    ) : Serializable

}
