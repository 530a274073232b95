/*
 * Serializable code, name and value triple, each a string that may be null.
 */
package com.valronia.staff.maintenance.bean

import java.io.Serializable

data class BeanTariffItem(
    public var code: String? = "",
    public var name: String? = "",
    public var value: String? = "",
):Serializable
