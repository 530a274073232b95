/*
 * Holds one vehicle's transfer details, pairing its original plate with the new plate, number,
 * colour, use nature, incoming company and new document photo URLs. Every field is nullable,
 * defaults to null and is set independently.
 */
package com.valronia.staff.assets.bean

class TransferCarInfo {
    //调拨单号
    var vehicleLicenseTransferNo: String? = null

    //车架号 vin
    var vehicleVin: String? = null

    var vehicleId: String? = null

    var vehicleSerialNo: String? = null

    var vehicleModelName: String? = null

    //原车牌
    var oldVehicleLicense: String? = null

    //新车牌 vehicleLicenseNew
    var vehicleLicenseNew: String? = null

    //车辆编号
    var vehicleIndexIdNew: String? = null

    //车辆属性
    var useNatureName: String? = null

    //颜色
    var vehicleLicenseColorNew: String? = null

    var diaoruCompanyFinanceStructName: String? = null

    //驾驶证
    var drivingLicensePhotoUrlNew: String? = null

    var registryPhotoUrlNew: String? = null

    //其它
    var registryAttachPhotoUrlNew: String? = null
}
