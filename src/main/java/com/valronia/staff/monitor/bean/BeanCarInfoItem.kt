/*
 * Mutable holder for engineNum, vehicleLicense and vehicleVin, each null until set.
 */
package com.valronia.staff.monitor.bean

class BeanCarInfoItem {

    var engineNum: String? = null
    var vehicleLicense: String? = null
    var vehicleVin: String? = null
}
