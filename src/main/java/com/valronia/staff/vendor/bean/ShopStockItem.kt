package com.valronia.staff.vendor.bean

/**
 * One store in the stock list: its name, address, distance (km) and number of cars in stock.
 */
class ShopStockItem {
    var storeName: String? = ""
    var address: String? = ""
    var distance: String? = ""
    var stockNum: String? = ""
}
