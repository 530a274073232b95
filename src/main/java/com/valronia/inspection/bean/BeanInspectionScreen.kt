/*
 * Holds the filter options for an inspection list. There are two option lists, filled at
 * construction with localized names, plus nullable owner, user and time selections. Each
 * BeanSortCase pairs a number with a display name, a string key and a checked flag that starts
 * false. A new instance therefore has nothing selected.
 */
package com.valronia.inspection.bean

import com.valronia.core.AppContextHolder
import com.valronia.inspection.R
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser
import java.util.ArrayList

class BeanInspectionScreen {

    /**
     * 验车状态
     */
    var mCarInspectionStatus: ArrayList<BeanSortCase> = ArrayList()

    /**
     * 车辆状态
     */
    var mCarStatus: ArrayList<BeanSortCase> = ArrayList()

    /**
     * 车主
     */
    var mCarOwnerInfo: BeanCarOwnerUser? = null
    /**
     * 用车人
     */
    var mCarUserInfo: BeanCarOwnerUser? = null

    /**
     * 验车时间
     */
    var mSelectTime: String? = null

    /**
     * uploadStatus and sortStats are separate values. sortStats runs "0", "100", "200" and so on
     * by list position. sortChecked is the only mutable field.
     */
    data class BeanSortCase(
        val uploadStatus: Int, val sortName: String? = "", val sortStats: String = "",
        var sortChecked: Boolean = false
    )


    /**
     * Display names are resolved once, through AppContextHolder.getString, when the instance is
     * built; later resource changes do not update them.
     */
    init {
        mCarInspectionStatus.add(
            BeanSortCase(
                0, AppContextHolder.getString(
                    R.string.inspection_list_status_stay_inspection_text
                ), "0"
            )
        )
        mCarInspectionStatus.add(
            BeanSortCase(
                1, AppContextHolder.getString(
                    R.string.inspection_list_status_already_inspection_text
                ), "100"
            )
        )
        mCarInspectionStatus.add(
            BeanSortCase(
                2,
                AppContextHolder.getString(R.string.inspection_list_status_overdue_text),
                "200"
            )
        )

        /**
         * In this list the first numbers (1, 7, 3, 4, 8, 6, 5) do not follow list order, while
         * sortStats still counts from 0 to 600. Code reading a selection must use the field it
         * needs, not the index.
         */
        mCarStatus.add(
            BeanSortCase(
                1, AppContextHolder.getString(
                    R.string.inspection_list_status_license_plate_text
                ), "0"
            )
        )
        mCarStatus.add(
            BeanSortCase(
                7, AppContextHolder.getString(
                    R.string.inspection_list_status_operation_text
                ), "100"
            )
        )
        mCarStatus.add(
            BeanSortCase(
                3, AppContextHolder.getString(
                    R.string.inspection_list_status_repair_text
                ), "200"
            )
        )
        mCarStatus.add(
            BeanSortCase(
                4, AppContextHolder.getString(
                    R.string.inspection_list_status_out_of_control_text
                ), "300"
            )
        )
        mCarStatus.add(
            BeanSortCase(
                8, AppContextHolder.getString(
                    R.string.inspection_list_status_allocation_text
                ), "400"
            )
        )
        mCarStatus.add(
            BeanSortCase(
                6, AppContextHolder.getString(
                    R.string.inspection_list_status_for_sale_text
                ), "500"
            )
        )
        mCarStatus.add(
            BeanSortCase(
                5,
                AppContextHolder.getString(R.string.inspection_list_status_sold_text),
                "600"
            )
        )
    }
}
