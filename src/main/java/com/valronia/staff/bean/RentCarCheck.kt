/*
 * Mutable, nullable holder for a rent check: car model config, oil type as number and text,
 * detail, special and problem lists, and two remarks.
 */
package com.valronia.staff.bean

import com.valronia.common.bean.CarConfig

class RentCarCheck {
    var gaincarNo: String? = null
    var carModelDTO: CarConfig? = null
    var oilType: Int? = 0
    var oilTypeStr: String? = ""
    var carRentGaincarCheckDetailList: ArrayList<CarFacilityStatus>? = null
    var carRentGaincarCheckSpecialList: ArrayList<CarFacilityStatus>? = null
    var carRentGaincarProblemList: ArrayList<CarPartStatus>? = null
    var remark: String? = null
    var repayRemark: String? = null
}
