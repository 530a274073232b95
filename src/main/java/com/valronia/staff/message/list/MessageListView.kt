/*
 * Adds to PagingView of BeanMessageList the screen's keyword and model codes, hooks that show
 * result counts, filters and a read row, and a clearable result-count pending flag.
 */
package com.valronia.staff.message.list

import com.valronia.recycler.PagingView
import com.valronia.staff.message.bean.BeanFilterModel
import com.valronia.staff.message.bean.BeanMessageList

interface MessageListView : PagingView< BeanMessageList >  {

  val secondModelCode: String?

  fun markItemRead( position : Int )

  fun showResultCount( count : Int? )

  fun showFilters( filters : ArrayList< BeanFilterModel >? )

  val searchKeyword: String?

  val modelCode: String?

  val isResultCountPending : Boolean

  fun clearResultCountPending()

}
