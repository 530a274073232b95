/*
 * Pairs a delivery id with a time, both nullable and defaulting to null.
 */
package com.valronia.staff.longrent.bean

data class BeanScan (
        var deliveryId: String?=null,
        var time: String?=null
)
