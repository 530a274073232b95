/*
 * Holds a car's basic details. Only carId and carModelId must be given; every other field defaults
 * to an empty string or zero.
 */
package com.valronia.staff.schedule.bean

data class BasicInfoDTO(
        var carId: Int,
        var carLicense: String? = "",
        var carModelId: Int,
        var carModelName: String? = "",
        var gaincarCityName: String = "",
        var gaincarMemo: String? = "",
        var gaincarMileageQuantity: Int? = 0,
        var gaincarOilQuantity: String? = "",
        var gaincarStaffName: String? = "",
        var gaincarStoreName: String? = "",
        var gaincarTime: String? = ""
)
