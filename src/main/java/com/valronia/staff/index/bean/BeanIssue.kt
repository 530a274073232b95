/*
 * Carries a vehicle count and a bill number; both fields accept null despite their non-null
 * defaults.
 */
package com.valronia.staff.index.bean

class BeanIssue {
    var vehicleCount:Int?=0
    var billNumber:String?=""
}
