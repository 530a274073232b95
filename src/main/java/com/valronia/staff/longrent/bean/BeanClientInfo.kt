/*
 * Holds a client's id and customer name; both default to null.
 */
package com.valronia.staff.longrent.bean

data class BeanClientInfo(
        var id: String? = null,
        var customerName: String? = null,

)
