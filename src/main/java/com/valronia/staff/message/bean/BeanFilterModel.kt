/*
 * Serializable filter group with optional child options and nullable selection and save flags.
 */
package com.valronia.staff.message.bean

import java.io.Serializable

data class BeanFilterModel(
    val child : ArrayList< Child >? = null,
    val code : Int? = null,
    val name : String = "",
    var isSelect : Boolean? = false,
    var isSave: Boolean? = false

) : Serializable
