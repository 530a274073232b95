/*
 * Gives the filter inputs that FactoryListPresenter reads for each request, on top of the paging
 * view contract.
 */
package com.valronia.staff.maintenance.select.factory

import com.valronia.recycler.PagingView
import com.valronia.staff.maintenance.bean.BeanFactoryItem

/**
 * <p>
 * Function：工厂选择View
 * <p>
 */
interface FactorySelectView : PagingView<BeanFactoryItem> {
    fun getGarageCityCode(): String?
    fun getSupplierType(): Int
    fun getFactoryName(): String
}
