/*
 * Defines the notify-me list's view contract, combining paging operations with the approval filter
 * callbacks.
 */
package com.valronia.staff.approval.list.notifyme

import com.valronia.recycler.PagingView
import com.valronia.staff.approval.list.ApprovalListCallback
import com.valronia.staff.approval.list.bean.BeanListItemNotifyMe

interface NotifyMeListView : PagingView<BeanListItemNotifyMe>, ApprovalListCallback
