/*
 * Groups code/name enum lists for visit mode, visit type, follow-up label and publish scope; each
 * list is nullable.
 */
package com.valronia.staff.crm.bean

/**
 * 动态配置相归
 */
data class BeanDynamicConfig(

    val visitModeVO: ArrayList<InitEnumVO>? = null,
    val visitTypeVO: ArrayList<InitEnumVO>? = null,
    val followLabelVO: ArrayList<InitEnumVO>? = null,
    val publishScopeVO: ArrayList<InitEnumVO>? = null
) {
    /**
     * One enum entry; code defaults to 0 and name to empty when not supplied.
     */
    data class InitEnumVO(
        val code: Int = 0,
        val name: String = "",
    ) {
        /**
         * Fixed code values from 10 to 60 in steps of 10, for comparing against code.
         */
        companion object {
            const val CODE_10 = 10
            const val CODE_20 = 20
            const val CODE_30 = 30
            const val CODE_40 = 40
            const val CODE_50 = 50
            const val CODE_60 = 60
        }
    }
}
