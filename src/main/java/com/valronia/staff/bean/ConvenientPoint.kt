/*
 * Holds a store name and id as read-only strings initialised empty.
 */
package com.valronia.staff.bean

class ConvenientPoint {
    val storeName = ""
    val storeId = ""
}
