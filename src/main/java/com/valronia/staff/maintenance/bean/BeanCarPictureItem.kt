/*
 * Pairs a nullable picture URL with a non-null title; both default empty.
 */
package com.valronia.staff.maintenance.bean

data class BeanCarPictureItem(
        var url: String? = "",
        var title: String = ""
)
