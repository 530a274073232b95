/*
 * Combines the paging-list contract for wait-handle items with the shared approval-list callbacks,
 * adding no members of its own.
 */
package com.valronia.staff.approval.list.waithandle

import com.valronia.recycler.PagingView
import com.valronia.staff.approval.list.ApprovalListCallback
import com.valronia.staff.approval.list.bean.BeanListItemWaitHandle

interface WaitHandleListView : PagingView<BeanListItemWaitHandle>, ApprovalListCallback
