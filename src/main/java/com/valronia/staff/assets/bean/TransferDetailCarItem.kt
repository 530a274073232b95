/*
 * Describes one vehicle row in a transfer detail, with a status flag for whether its info is
 * complete and a transfer type.
 */
package com.valronia.staff.assets.bean

class TransferDetailCarItem {
    companion object {

        private const val INFO_COMPLETED = 1
        /**
         * Returns true only when the type equals 2, e.g. 2 gives true and 0 or 1 gives false.
         */
        fun isNoLicenseTransfer(diaoboType: Int): Boolean = 2 == diaoboType
        private const val TYPE_NO_LICENSE_TRANSFER = 2
    }

    var vehicleId: String? = null
    var vehicleSerialNo: String? = null
    var vehicleVin: String? = null
    var vehicleModelName: String? = null
    var oldVehicleLicense: String? = null
    var vehicleInfoStatus: Int = 0
    var diaoboType: Int = 0

    /**
     * Because vehicleInfoStatus defaults to 0, this stays false until the status is set to 1.
     */
    val isInfoCompleted: Boolean
        get() = INFO_COMPLETED == vehicleInfoStatus

    var specialItemInfo: TransferItem? = null

}
