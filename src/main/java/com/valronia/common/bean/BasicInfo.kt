/*
 * Holds one key and value pair, as listed by CarBackInfo.
 */
package com.valronia.common.bean

data class BasicInfo(
    val basicKey: String,
    val basicValue: String
)
