/*
 * Contract between the library list screen and its presenter. The getters supply the current
 * filters for each page request, and the show methods receive the total count and the filter
 * configuration.
 */
package com.valronia.staff.index.library.list

import com.valronia.recycler.PagingView
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemLibraryInfo

interface LibraryListView : PagingView<BeanItemLibraryInfo> {

    fun showTotalCount(total: Int)
    fun showIndexConfig(config: BeanIndexConfig?)

    fun getKeyword(): String?
    fun getStatusCode(): String?
    fun getTypeCode(): String?
    fun getPropertyCode(): String?
    fun getCityCode(): String?
}
