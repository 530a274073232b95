/*
 * Joins the list callback and paging view contracts for BeanListItemMine; the fragment implements
 * it.
 */
package com.valronia.staff.approval.list.mine

import com.valronia.recycler.PagingView
import com.valronia.staff.approval.list.ApprovalListCallback
import com.valronia.staff.approval.list.bean.BeanListItemMine

interface ApprovalListMineView : ApprovalListCallback, PagingView<BeanListItemMine>
