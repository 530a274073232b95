/*
 * Names a repair item and gives it a serial number.
 */
package com.valronia.staff.maintenance.bean

import com.valronia.staff.maintenance.MaintenanceUtils
import java.io.Serializable

data class BeanRepairItem(
        var repairItemName:String?="",
        var serialNo:String?=""
) :Serializable{
    /**
     * This runs after the constructor, so any serialNo passed in is replaced by a generated one;
     * Java deserialization skips it and keeps the stored value.
     */
    init {
        serialNo= MaintenanceUtils.generateSerialNo(16)
    }

}
