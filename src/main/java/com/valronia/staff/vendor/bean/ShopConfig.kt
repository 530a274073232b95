package com.valronia.staff.vendor.bean

import java.io.Serializable

/**
 * A supplier store: what the store pickers and the map address screen read.
 */
class ShopConfig : Serializable {
    var storeId: String? = ""
    var storeName: String? = ""
    var address: String? = ""
    var cityId: String? = ""
    var businessHours: String? = ""
}
