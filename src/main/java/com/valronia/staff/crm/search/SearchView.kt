/*
 * These are the values the presenter reads from the screen to build each search request.
 */
package com.valronia.staff.crm.search

import com.valronia.recycler.PagingView
import com.valronia.staff.crm.bean.BeanSearch

interface SearchView : PagingView<BeanSearch> {
    val searchType: Int

    val searchVisit: Int

    val isCallRecord: Boolean

    val keyword: String
}
