/*
 * The screen contract the presenter relies on: the detail id to request, and hooks for the header
 * bean and for clearing comment input.
 */
package com.valronia.staff.crm.salesdynamic.detail

import com.valronia.recycler.PagingView
import com.valronia.staff.crm.bean.BeanBaseDynamicDetail
import com.valronia.staff.crm.bean.BeanDynamicDetail

interface DynamicDetailView : PagingView<BeanBaseDynamicDetail> {

    fun showDetail(data:BeanDynamicDetail?)

    fun getDetailId():Int

    fun resetCommentInput()
}
