/*
 * Holds a finance institution's key ID and name, both nullable.
 */
package com.valronia.staff.assets.bean

class FinanceStruct {
    /**
     * 主键ID
     */
    var financeStructId: String? = null
    /**
     * 机构名称
     */
    var structName: String? = null
}
