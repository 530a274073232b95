package com.valronia.staff.maintenance.bean

import java.io.Serializable

/**
 * Implements Serializable, so any field added here must also be serializable. Every field defaults
 * to an empty string but still accepts null, so readers must handle both. Dates and mileage are
 * stored as text.
 */
data class BeanCarConfig(
        /**  Vehicle ID  */
        var vehicleId: String? = "",
        /**  Vehicle license plate  */
        var vehicleLicense: String? = "",
        /**  Vehicle VIN code  */
        var vehicleVin: String? = "",
        /**  Vehicle contract number  */
        var vehicleSerialNo: String? = "",
        /**  Vehicle brand name  */
        var vehicleBrandName: String? = "",
        /**  Vehicle model name  */
        var vehicleModelName: String? = "",
        /**  Operator  */
        var operateBussName: String? = "",
        /**  Vehicle use  */
        var leasePurposeName: String? = "",
        /**  Vehicle entry time  */
        var registerDate: String? = "",
        /**  Last maintenance time  */
        var maintenanceLastTime: String? = "",
        /**  Last maintenance mileage  */
        var maintenanceLastMileage: String? = "",
        /**  Ownership Store  */
        var belongStoreName: String? = ""
) : Serializable
