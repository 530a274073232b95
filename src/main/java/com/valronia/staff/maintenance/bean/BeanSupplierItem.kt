/*
 * Serializable supplier type that pairs a display name with an integer code.
 */
package com.valronia.staff.maintenance.bean

import java.io.Serializable

data class BeanSupplierItem(
    val supplierTypeName: String? = "",
    val supplierType: Int = 0,
) : Serializable
