/*
 * Serializable optional fee entry with a price code, a display name and a checked flag that starts
 * false.
 */
package com.valronia.staff.bean

import java.io.Serializable

class OptionalFeesItem : Serializable {
    var checked: Boolean = false
    var priceCode: String? = ""
    var priceDisplayName: String? = ""
}
