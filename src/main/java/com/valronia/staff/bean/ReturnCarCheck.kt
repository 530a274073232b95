/*
 * Mutable, nullable holder for a return check with the same shape as RentCarCheck, but with
 * carRentCheckcarRepayList and carRentGaincarCheckRepayList in place of the check detail list.
 */
package com.valronia.staff.bean

import com.valronia.common.bean.CarConfig

class ReturnCarCheck {
    var gaincarNo: String? = null
    var carModelDTO: CarConfig? = null
    var oilType: Int? = 0
    var oilTypeStr: String? = ""
    var carRentCheckcarRepayList: ArrayList<CarPartStatus>? = null
    var carRentGaincarCheckRepayList: ArrayList<CarFacilityStatus>? = null
    var carRentGaincarCheckSpecialList: ArrayList<CarFacilityStatus>? = null
    var carRentGaincarProblemList: ArrayList<CarPartStatus>? = null
    var remark: String? = null
    var repayRemark: String? = null
}
