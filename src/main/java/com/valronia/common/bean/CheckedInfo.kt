/*
 * Immutable record of one checked item: its name, integer status and text value.
 */
package com.valronia.common.bean

data class CheckedInfo(
        val itemName: String,
        val itemStatus: Int,
        val itemValue: String
)
