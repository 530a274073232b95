package com.valronia.staff.maintenance.bean

/**
 * A page whose result is one entity (the parts lists) instead of a list.
 */
class PagingDataForEntity<DataType> {
    var total: Int = 0
    var result: BeanRepairPartsConfig<DataType>? = null
}
