/*
 * Paging view that also supplies the current search keyword for staff requests.
 */
package com.valronia.staff.approval.list.filter_creator

import com.valronia.recycler.PagingView
import com.valronia.staff.approval.list.bean.BeanCreator

interface CreatorView : PagingView<BeanCreator> {

    fun getKeyword(): String
}
