package com.valronia.staff.message.list

import com.valronia.recycler.PagingView
import com.valronia.staff.message.bean.BeanFilterModel
import com.valronia.staff.message.bean.BeanMessageList

interface MessageListView : PagingView< BeanMessageList >  {

  val title: String?

  fun showTotalCount( count : Int )

  /**
   * The count may be null, so implementations must handle a missing value.
   */
  fun showUnreadCount( unreadCount : Int? )

  fun showFilters( filters : ArrayList< BeanFilterModel >? )

  val requestUrl: String?

  val requestTag: String?

  val isLoadMore : Boolean

  fun refreshList()

}
