/*
 * Holds editable details of one vehicle in a transfer order, such as its identifiers, old plate
 * and old document photo URLs, all defaulting to null.
 */
package com.valronia.staff.assets.bean

class TransferCarEditInfo {
    var vehicleId: String? = null
    var vehicleSerialNo: String? = null
    var vehicleModelName: String? = null
    var oldVehicleLicense: String? = null
    var vehicleVin: String? = null
    var oldDrivingLicensePhotoUrl: String? = null
    var oldRegistryPhotoUrl: String? = null
    var oldRegistryAttachPhotoUrl: String? = null
    var oldVehicleIndexId: String? = null
    var vehicleLicenseTransferNo: String? = null
}
