package com.valronia.staff.longrent.order.list.client

import com.valronia.recycler.PagingView
import com.valronia.staff.longrent.bean.BeanClientInfo

/**
 * This is the view contract ClientListLoader needs: the paging callbacks plus the current search
 * text. A null keyword is passed to the request unchanged.
 */
interface ClientKeywordProvider : PagingView<BeanClientInfo> {

    // Search text used to filter the client list
    val keyword: String?
}
