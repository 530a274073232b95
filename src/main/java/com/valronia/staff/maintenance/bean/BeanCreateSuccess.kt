/*
 * Holds one nullable constructionNo, which defaults to an empty string.
 */
package com.valronia.staff.maintenance.bean

data class BeanCreateSuccess(
        var constructionNo: String? = ""
)
