/*
 * Collects a cancellation reason for a car schedule order and runs a two-step cancel through
 * CancelDispatchPresenter. initView reads the schedule info and order number from the intent and
 * closes the page if either is missing. Submitting stores the remark and calls checkCancel. A
 * successful check calls back into showCancelConfirmDialog, and only the dialog's right button
 * sends cancelWithReason with the stored remark. Results return through the view callbacks, which
 * close the page and in some cases post EventDispatchFinished on the EventBus.
 */
package com.valronia.staff.schedule.cancel

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.ConfirmDialog2
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.CarScheduleInfo
import com.valronia.staff.schedule.event.EventDispatchFinished
import kotlinx.android.synthetic.main.schedule_activity_cancel_dispatch_car.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/schedule/car/order/cancel")
class CancelDispatchActivity: MvpActivity<CancelDispatchPresenter>(), CancelDispatchView {

    /**
     * Set at submit time and read later by the dialog's confirm button, so the cancel request
     * sends the text as it was when the check started.
     */
    private var remark: String? = null
    private var scheduleInfo: CarScheduleInfo? = null
    private var orderNo: String = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.schedule_activity_cancel_dispatch_car)
        initView()
    }

    private fun initView() {
        scheduleInfo = intent.getSerializableExtra("schedule_info") as CarScheduleInfo?
        if (scheduleInfo == null) {
            finish()
            return
        }
        // An empty string stands for a missing order number. The presenter reads this field
        // through getOrderNo for both requests.
        orderNo = intent.getStringExtra("order_no") ?: ""
        if (orderNo.isEmpty()) {
            finish()
            return
        }
        dv_dispatch_head_info.bindInfo(scheduleInfo)
        top_view_title_back.setLeftImageClickListener { finish() }
        btn_submit.setOnClickListener { checkReasonAndSubmit() }
    }

    private fun checkReasonAndSubmit() {
        remark = remark_input.getRemark()
        // This check does not trim, so a remark made only of spaces passes and is sent.
        if (remark.isNullOrEmpty()) {
            ToastUtils.showShort(AppContextHolder.getString(R.string.schedule_cancel_reason_not_null))
            return
        }
        presenter.checkCancel()
    }

    override fun showCancelConfirmDialog() {
        buildCancelConfirmDialog()
    }

    override fun onCancelErrorCode(code: Int) {
        handleErrorCode(code)
    }

    override fun onCancelReasonErrorCode(code: Int) {
        handleErrorCode(code)
    }

    override fun onCancelSuccess() {
        finish()
        // The event is still posted after finish(), because finish() only schedules the page's
        // destruction.
        EventBus.getDefault().post(EventDispatchFinished.create())
    }

    private fun handleErrorCode(code: Int) {
        when(code) {
            // The presenter has already toasted any server message. Codes 8017 and 8018 also post
            // the finished event before closing, 70504 only closes, and any other code leaves the
            // page open for another attempt.
            8017, 8018 -> {
                EventBus.getDefault().post(EventDispatchFinished.create())
                finish()
            }
            70504 -> {
                finish()
            }
        }
    }

    override fun getOrderNo(): String {
        return orderNo
    }

    /**
     * 确定
     */
    private fun buildCancelConfirmDialog() {
        // Once the page is no longer active, no dialog is shown and nothing is cancelled.
        if (!isPageActive()) {
            return
        }
        val dialog = ConfirmDialog2(this)
        dialog.setTitleText(AppContextHolder.getString(R.string.schedule_dialog_cancel_title))
        // Schedule type 20 picks a different confirmation message. Any other type, or a null
        // scheduleInfo, uses the default one.
        val message = if (scheduleInfo?.type == 20) {
            AppContextHolder.getString(R.string.schedule_dialog_cancel_order_message)
        } else {
            AppContextHolder.getString(R.string.schedule_dialog_cancel_message)
        }
        dialog.setMessageText(message)
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.deny_text))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.yes_text))
        dialog.setOnButtonClickListener(object : ConfirmDialog2.ConfirmDialogListener {
            // Only this button performs the actual cancel, using the remark saved in
            // checkReasonAndSubmit.
            override fun onRightButtonClick(dialog: ConfirmDialog2?, view: View?) {
                presenter.cancelWithReason(remark)
            }

            override fun onLeftButtonClick(dialog: ConfirmDialog2?, view: View?) {

            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    companion object
}
