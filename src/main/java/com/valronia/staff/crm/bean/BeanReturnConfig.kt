/*
 * Pairs a code with its description; both default to empty strings.
 */
package com.valronia.staff.crm.bean

data class BeanReturnConfig(
    val code: String = "",
    val desc: String = ""
)
