/*
 * Shows one approval order's detail screen and lets a user with audit permission pass or reject
 * it. onCreated reads the order type and id from the launching intent, closes the page when the id
 * is null or empty, wires the title bar and both buttons, then asks the presenter to load the
 * detail. The presenter answers through showDetail, which reveals the content and binds it, and a
 * successful audit submission answers through onAuditSuccess, which closes the page. orderId is
 * the state shared by the load request and both button handlers.
 */
package com.valronia.vendor.byd.approval.detail

import android.os.Bundle
import android.view.View
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.EditDialog
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.utils.DateUtils
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanApprovalDetail
import kotlinx.android.synthetic.main.byd_activity_approval_detail.*
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * app审批详情页
 */
@Route(path = "/byd/approval/detail")
class ApprovalDetailActivity : MvpActivity<ApprovalDetailPresenter>(), ApprovalDetailView {

    /**
     * Set once in onCreated before any button is wired, so both dialog handlers submit against the
     * same id that was loaded.
     */
    private var orderId: String? = null   //订单id

    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.byd_activity_approval_detail)
        // The order type fills the placeholder in the title format string, and the title is set
        // before the id check, so it is shown even if the page then closes.
        var orderType = intent?.getStringExtra(KEY_ORDER_TYPE)
        top_view_approval_detail?.setTitle(
            java.lang.String.format(
                AppContextHolder.getString(R.string.byd_approval_detail_title),
                orderType
            )
        )
        this.orderId = intent.getStringExtra(KEY_ORDER_ID)
        // Without an id there is nothing to load or audit, so the page closes and returns before
        // the buttons are wired or any request is made.
        if (orderId.isNullOrEmpty()) {
            closePage()
            return
        }
        top_view_approval_detail?.setLeftImageClickListener {onBackPressed()}
        // Buttons are wired before the request, and renderDetail later decides whether their row
        // is visible.
        setupButtons()
        presenter?.loadDetail(orderId)    //加载详情
    }

    /**
     * 设置按钮
     */
    private fun setupButtons() {
        //同意按钮
        tv_approved?.setOnClickListener {
            // Pass confirmation: the right (affirm) button submits status 1 with an empty memo,
            // and the left (cancel) button runs no code of its own.
            var noTitleDialog = NoTitleDialog(this)
            noTitleDialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
                .setRightButtonText(AppContextHolder.getString(R.string.text_affirm))
                .setMessageText(AppContextHolder.getString(R.string.byd_approval_detail_pass_dialog_title))
            noTitleDialog.setOnButtonClickListener(object :NoTitleDialog.NoTitleDialogListener{
                override fun onLeftButtonClick(dialog: NoTitleDialog?, view: View?) {
                }

                override fun onRightButtonClick(dialog: NoTitleDialog?, view: View?) {
                    presenter?.submitAudit(orderId,1,"")
                }
            })
            DialogUtils.showDialog(this@ApprovalDetailActivity,noTitleDialog)
        }
        //驳回按钮
        tv_reject?.setOnClickListener {
            // The reject dialog caps the reason at 30 characters, and its right (yes) button
            // submits status 2 with the typed text as the memo.
            var editDialog = EditDialog(this)
            editDialog.setRightText(AppContextHolder.getString(R.string.text_yes))
                .setLeftText(AppContextHolder.getString(R.string.text_no))
                .setTitle(AppContextHolder.getString(R.string.byd_approval_detail_reject_dialog_title))
                .setSubtitle(AppContextHolder.getString(R.string.byd_approval_detail_reject_dialog_subtitle))
                .setText(AppContextHolder.getString(R.string.byd_approval_detail_edit_reason))
                .setMaxLength(30)
            editDialog.setListener(object : EditDialog.EditDialogListener{
                override fun onLeftClick(dialog: EditDialog?, view: View?) {
                }

                override fun onRightClick(dialog: EditDialog?, view: View?, message: String) {
                    presenter?.submitAudit(orderId,2,message)
                }

            })
            DialogUtils.showDialog(this@ApprovalDetailActivity,editDialog)
        }
    }

    /**
     * 展示审批详情
     */
    override fun showDetail(detail: BeanApprovalDetail?) {
        // A null detail returns early, so ll_layout is not made visible and nothing is bound.
        if (detail == null) return
        ll_layout?.visibility = View.VISIBLE
        renderDetail(detail)    //绑定数据
    }

    /**
     * 审批成功
     */
    override fun onAuditSuccess() {
        // Only reached after the presenter's submit succeeds, so the page closes instead of
        // reloading the detail.
        closePage()
    }

    /**
     * 绑定审批详情数据
     */
    private fun renderDetail(detail: BeanApprovalDetail) {
        val baseInfo = detail.auditBaseInfoVo
        auil_user_info?.setContent(detail.orderDetailUserInfoVO)
        arcil_rent_car_info?.bindOrderInfo(detail.orderBookingInfoVO,detail.otherDisplayInfos,baseInfo?.orderAttachType)
        //展示底部的审批按钮
        if (baseInfo?.auditPermission == true) {
            ll_button_layout?.visibility = View.VISIBLE
        } else {
            ll_button_layout?.visibility = View.GONE
        }
        //展示订单状态
        if (baseInfo?.isOrder() == true) {
            tv_order_type?.text = AppContextHolder.getString(R.string.byd_approval_detail_order_status)
        }else if (baseInfo?.isRerent() == true) {
            tv_order_type?.text = AppContextHolder.getString(R.string.byd_approval_detail_rent_status)
        }
        tv_approval_status?.text = baseInfo?.auditStatusText

        // The codes match submitAudit's statuses: 0 shows the deadline formatted with the
        // dateTimeDotMinute pattern, 2 shows the stored reject memo, and any other value shows
        // neither extra line.
        when(detail.auditBaseInfoVo?.auditStatus) {
            0 -> {  //待审批
                tv_approval_time?.visibility = View.VISIBLE
                tv_approval_time?.text = String.format(AppContextHolder.getString(R.string.byd_approval_tip_time),DateUtils.formatParsed(DateUtils.dateTimeDotMinute,baseInfo?.auditDeadLine))
            }
            2 -> { //已驳回
                tv_reject_reason?.visibility = View.VISIBLE
                tv_reject_reason?.text = String.format(AppContextHolder.getString(R.string.byd_approval_reject_reason),baseInfo?.auditMemo)
            }
            else -> {}
        }

    }

    /**
     * Intent extra keys that callers must set; a missing or empty KEY_ORDER_ID makes the page
     * close at once.
     */
    companion object {
        const val KEY_ORDER_TYPE = "key_order_type"
        const val KEY_ORDER_ID = "key_order_id"
    }

}
