/*
 * Callbacks the presenter uses to hand over a loaded detail and report a successful audit.
 */
package com.valronia.vendor.byd.approval.detail

import com.valronia.base.mvp.MvpView
import com.valronia.vendor.byd.bean.BeanApprovalDetail

interface ApprovalDetailView : MvpView {

    /**
     * 展示审批详情
     */
    fun showDetail(detail: BeanApprovalDetail?)

    /**
     * 审批成功
     */
    fun onAuditSuccess()
}
