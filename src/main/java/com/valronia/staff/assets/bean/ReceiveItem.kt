/*
 * Holds one row of the pending-receipt list, with counts and flags plus a supplier label built
 * lazily.
 */
package com.valronia.staff.assets.bean

import com.valronia.core.AppContextHolder
import com.valronia.staff.assets.R

/**
 * 待收车页面列表item
 */
class ReceiveItem {
    var receiveVehicleCode: String? = null

    var leasePurposeName: String? = null

    var vehicleNumber: Int = 0

    var waitReceiveNumber: Int = 0

    var receiveTime: String? = null

    var receiveCityName: String? = null

    var receiveCompleteTime: String? = null

    var receiveCityCode: String? = null

    var receiveFlag: Boolean = false

    var logisticsFlag: Boolean = false

    var purchaseContractCode: String? = null

    var supplierName: String? = null

    private var supplierNameAndPrefix: String? = null

    /**
     * Formats the label once from the resource pattern and caches it; later calls return the
     * cached text even if supplierName changes, and a null name is formatted as an empty string.
     */
    fun getSupplierNameAndPrefix(): String? {
        if(supplierNameAndPrefix == null){
            supplierNameAndPrefix = String.format(AppContextHolder.getString(R.string.assets_receive_supplier_name_format), supplierName ?: "")
        }
        return supplierNameAndPrefix
    }
}
