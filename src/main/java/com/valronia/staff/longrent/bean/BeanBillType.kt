/*
 * Holds one bill type: a nullable code with its display name.
 */
package com.valronia.staff.longrent.bean

data class BeanBillType(
        var code: String? = null,
        var name: String? = null
)
