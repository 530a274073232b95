/*
 * Serializable staff record in which every field except name is nullable and each defaults to an
 * empty string.
 */
package com.valronia.staff.approval.list.bean

import java.io.Serializable

data class BeanCreator(
        val staffId: String? = "",
        val account: String? = "",
        val name: String = "",
        val structName: String? = "",
        val structCode: String? = "",
        val staffName: String? = ""
) : Serializable
