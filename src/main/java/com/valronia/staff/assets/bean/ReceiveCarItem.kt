/*
 * Holds the short form of a vehicle awaiting receipt, with a subset of the fields of
 * ReceiveCarDetail.
 */
package com.valronia.staff.assets.bean

/**
 * 待收车车辆详情
 */
class ReceiveCarItem {
    var prvehicleId: String? = null

    var vehicleSerialNo: String? = null

    var waitPurchaseCode: String? = null

    var vehicleModelName: String? = null

    var configpackName: String? = null

    var vehicleColor: String? = null

    var vehicleVin: String? = null
}
