package com.valronia.staff.approval.list.done

import com.valronia.recycler.PagingView
import com.valronia.staff.approval.list.ApprovalListCallback
import com.valronia.staff.approval.list.bean.BeanListItemDone

/**
 * 已办审批view
 */

interface ApprovalListDoneView : PagingView<BeanListItemDone>, ApprovalListCallback
