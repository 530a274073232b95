/*
 * Holds a supplier record whose supplierType matches TYPE_BUY or TYPE_GPS; the default 0 matches
 * neither.
 */
package com.valronia.staff.assets.bean

/**
 * 供应商
 */
class Supplier {
    var supplierId: String? = null

    var supplierName: String? = null

    var businessLicense: String? = null

    //1表示金融采购供应商 2表示GPS供应商
    var supplierType: Int = 0
    companion object {
        const val TYPE_BUY: Int = 1
        const val TYPE_GPS: Int = 2
    }
}
