/*
 * Holds a department's struct key and name as nullable strings.
 */
package com.valronia.staff.assets.bean

class Department {

    /**
     * 公司ID
     *
     */
    var assetStructId: String? = null
    /**
     * 	部门名称
     *
     */
    var structName: String? = null
}
