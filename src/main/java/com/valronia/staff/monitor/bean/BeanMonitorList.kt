/*
 * Serializable record of one vehicle's ids, its bound devices and a follow flag; vehicleVin is the
 * only property with no default.
 */
package com.valronia.staff.monitor.bean

import java.io.Serializable

    data class BeanMonitorList(
            var bindList:Any = "",
            var deviceBindList: ArrayList<BeanDevice>? = ArrayList(),//已绑定你的车辆列表
            var interest: Boolean = false,//车辆是否已关注（收藏）(true:已关注、false未关注)
            var vehicleLicense: String = "",//车牌号
            var vehicleId: String = "",//车id
            var vehicleVin: String //车架号
    ) : Serializable {

        fun isFollow(): Boolean {
            return interest
        }

        /**
         * Sets this entry's flag to the opposite of the given item's flag, so passing this entry
         * toggles it.
         */
        fun changeFollowStatus(item: BeanMonitorList) {
            interest = !item.isFollow()
        }

    }
