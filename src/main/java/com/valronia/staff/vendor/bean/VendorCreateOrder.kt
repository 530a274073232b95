/*
 * Wraps a single order number, empty by default.
 */
package com.valronia.staff.vendor.bean

class VendorCreateOrder {
    var orderNo: String? = ""
}
