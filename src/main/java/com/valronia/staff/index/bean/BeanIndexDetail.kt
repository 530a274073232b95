/*
 * Pairs one car index, created empty by default, with its optional use-record list and an edit
 * flag.
 */
package com.valronia.staff.index.bean

class BeanIndexDetail {
    /**
     * Only hasChanged sets this, and nothing in this class resets it to false.
     */
    var hasChange = false
    var carIndex: BeanCarIndex = BeanCarIndex()
    var carIndexUseRecordList: ArrayList<BeanCarIndexUseRecord>? = null

    /**
     * 记录用户修改过信息
     */
    fun hasChanged() {
        hasChange = true
    }
}
