package com.valronia.staff.maintenance.bean

/**
 * Unlike BeanCarConfig, this is not Serializable. Fields default to empty strings but may be null.
 */
data class BeanCarLastCareInfo(
        /**  Maintenance time  */
        var maintenanceLastTime: String? = "",
        /**  Maintenance mileage  */
        var maintenanceLastMileage: String? = "",
        /**  Vehicle Contract Number  */
        var vehicleSerialNo: String? = ""
)
