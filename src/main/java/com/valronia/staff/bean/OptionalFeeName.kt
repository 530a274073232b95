/*
 * Pairs a price name with a price code; both are nullable and start as empty strings.
 */
package com.valronia.staff.bean

class OptionalFeeName {
    var priceName: String? = ""
    var priceCode: String? = ""
}
