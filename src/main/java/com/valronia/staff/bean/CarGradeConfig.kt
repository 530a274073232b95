/*
 * Holds string keys as constants for car groups and car-change actions; the class has no state.
 */
package com.valronia.staff.bean

import java.io.Serializable

class CarGradeConfig : Serializable {
    /**
     * These are const vals, so callers get the values inlined at compile time.
     */
    companion object {

        /**
         * 车辆分组 正常车辆
         */
        const val CAR_GROUP_NOLIMIT: String = "car_group_nolimit"
        /**
         * 车辆分组 限免1
         */
        const val CAR_GROUP_UP1: String = "car_group_up1"
        /**
         * 车辆分组 限免2
         */
        const val CAR_GROUP_UP2: String = "car_group_up2"

        /**
         * 更新和更换车辆款式
         */
        const val UPDATE_AND_CHANGE_GAINBACK = "update_and_change_gainBack"
        /**
         * 更换车辆记录
         */
        const val CHANGR_CAR_RECORD = "change_car_record"
    }
}
