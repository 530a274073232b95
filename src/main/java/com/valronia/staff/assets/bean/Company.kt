/*
 * Holds a company's key and name as nullable strings, initially unset.
 */
package com.valronia.staff.assets.bean

class Company {
    /**
     * 主键
     *
     */
    var assetStructId: String? = null

    /**
     * 公司名称
     *
     */
    var structName: String? = null
}
