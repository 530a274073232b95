/*
 * Shows one car dispatch order and takes it through inspection, confirming the move in or out, or
 * cancelling the reception; the order number and direction come from the intent. onCreated
 * validates input and the network, labels the screen by direction and asks the presenter to load
 * the order. showCarInfo copies the loaded data into fields that onClick, the check label and the
 * GPS label read later. Every onRestart reloads, so the check status is always fresh. Success,
 * cancellation and some error codes close the screen and post EventDispatchFinished.
 */
package com.valronia.staff.schedule.operation

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.NetworkUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.CarScheduleInfo
import com.valronia.staff.schedule.event.EventDispatchFinished
import com.valronia.staff.schedule.view.DispatchTopInfoView

import org.greenrobot.eventbus.EventBus

/**
 * 从车辆验车页返回无效，每次都要重新获取
 */
@Route(path = "/schedule/operate")
class OperateDispatchCarActivity : MvpActivity<OperateDispatchOrderPresenter>(),
    View.OnClickListener, DispatchCarView {

    /**
     * Last non-null order from showCarInfo; its car id is passed to the inspection screen and
     * stays null until the first load.
     */
    private var carScheduleInfo: CarScheduleInfo? = null
    /**
     * Copied from each load; 0 blocks submission and shows the click-to-check label.
     */
    private var carCheckStatus = 0
    /**
     * Set only in showCarInfo from the direction, so opening inspection before data arrives passes
     * 0.
     */
    private var checkFormType = 0//22调入验车，21调出验车
    /**
     * Drives refreshCarStatus: 0 shows the normal text, 1 the unusual text, and any other value
     * leaves the label's previous text.
     */
    private var gpsStatus = 1
    /**
     * Required for every presenter call; an empty value closes the screen in onCreated.
     */
    private var orderNo: String = ""
    private var carLicense: String? = ""
    /**
     * Read only when the network is connected; otherwise it stays "", so isDispatchIn and
     * isDispatchOut both return false.
     */
    private var dispatchType: String? = ""
    /**
     * fromStoreId for outbound, toStoreId for every other direction.
     */
    private var storeId: String? = ""

    /**
     * Order matters: the order number is checked before any view is bound, and the direction must
     * be known before titles are set and loading starts.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(com.valronia.staff.schedule.R.layout.schedule_activity_operate_dispatch_car_detail)
        orderNo = intent.getStringExtra("order_no") ?: ""
        // The return is needed so that no listeners are bound and nothing is loaded for a screen
        // that is closing.
        if (orderNo.isEmpty()) {
            finish()
            return
        }
        findViewById<TopView>(R.id.top_view_title_back).setLeftImageClickListener { finish() }
        findViewById<TopView>(R.id.top_view_title_back).setRightText(AppContextHolder.getString(R.string.schedule_cancel_reception))
        findViewById<TopView>(R.id.top_view_title_back).setRightTextClickListener {
            showCancelReceptionDialog()
        }
        bindClickListeners()

        if (NetworkUtils.isNetworkConnected(this)) {
            dispatchType = intent.getStringExtra("dispatch_type")
            // Only "dispatch_in" or "dispatch_out" continue; any other or missing type closes the
            // screen without loading.
            if (isDispatchIn()) {
                findViewById<TopView>(R.id.top_view_title_back).setTitle(AppContextHolder.getString(R.string.schedule_input_car))
                findViewById<FunctionTextView>(R.id.btn_submit)
                    .setText(AppContextHolder.getString(R.string.schedule_confirm_input_car))//确认入库
                presenter.loadOrderInfo(orderNo)
            } else if (isDispatchOut()) {
                findViewById<TopView>(R.id.top_view_title_back).setTitle(AppContextHolder.getString(R.string.schedule_output_car))
                findViewById<FunctionTextView>(R.id.btn_submit)
                    .setText(AppContextHolder.getString(R.string.schedule_confirm_output_car))//确认出库
                presenter.loadOrderInfo(orderNo)
            } else finish()
        } else {
            // When offline, content and the bottom bar are hidden and a network-error state is
            // shown; no load is attempted and onRestart is the next chance to load.
            findViewById<ScrollView>(R.id.scroll_view).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.rl_bottom_module).setVisibility(View.GONE)
            EmptyStateView(layoutInflater, findViewById<ViewGroup>(R.id.rl_root_group), 5).showNetworkError()
        }
    }

    /**
     * Both targets are handled by onClick, which tells them apart by view id.
     */
    private fun bindClickListeners() {
        findViewById<RelativeLayout>(R.id.rl_verify_car).setOnClickListener(this)//进入验车
        findViewById<FunctionTextView>(R.id.btn_submit).setOnClickListener(this)//确认出入库
    }

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            // Passes an empty order number and this dispatch number as the record number, with
            // form type 21 or 22 and the store chosen by direction.
            R.id.rl_verify_car -> {
                //验车入口
                ARouter.getInstance().build("/order/car/check/edit")
                    .withString("key_car_license", carLicense)
                    .withString("key_order_no", "")
                    .withString("key_record_no", orderNo)//dispatch
                    .withInt("key_car_check_form_type", checkFormType)
                    .withString("key_store_id", storeId)
                    .withString("key_car_id", carScheduleInfo?.carConfig?.carId)
                    .navigation(this)
            }
            R.id.btn_submit -> {
                // Only status 0 is rejected here; any nonzero status goes on to confirmDispatch.
                if (carCheckStatus == 0) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.schedule_toast_complete_the_inspection_first))
                    return
                } else presenter.confirmDispatch(orderNo)
            }
        }
    }

    /**
     * The inspection result is not returned to this screen, so returning from any page reloads the
     * order to pick up the new carCheckStatus.
     */
    override fun onRestart() {
        super.onRestart()
        presenter.loadOrderInfo(orderNo)
    }

    /**
     * Compares the raw intent string, so the two checks are never both true.
     */
    override fun isDispatchOut(): Boolean {
        return dispatchType == "dispatch_out"
    }

    override fun isDispatchIn(): Boolean {
        return dispatchType == "dispatch_in"
    }

    /**
     * A null result shows the empty state and leaves all cached fields from any earlier load
     * unchanged.
     */
    override fun showCarInfo(carInfo: CarScheduleInfo?) {
        if (carInfo == null) {
            findViewById<ScrollView>(R.id.scroll_view).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.rl_bottom_module).setVisibility(View.GONE)
            EmptyStateView(layoutInflater, findViewById<ViewGroup>(R.id.rl_root_group), 9).showEmpty()
            return
        }
        carScheduleInfo = carInfo
        findViewById<DispatchTopInfoView>(R.id.dispatch_head_info).bindInfo(carInfo)
        carCheckStatus = carInfo.carCheckStatus
        // Example: for dispatch_in, gpsStatus is inGpsStatus, checkFormType is 22 and storeId is
        // toStoreId; every direction that is not outbound takes these values.
        gpsStatus = if (isDispatchOut()) carInfo.outGpsStatus else carInfo.inGpsStatus
        checkFormType = if (isDispatchOut()) 21 else 22
        storeId = if (isDispatchOut()) carInfo.fromStoreId else carInfo.toStoreId
        val configInfo = carInfo.carConfig
        carLicense = configInfo?.vehicleLicense
        // A license is required to show the model and license line; otherwise the "not yet
        // arranged" text is shown.
        if (!carLicense.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_car_info).setText("${carInfo.carConfig?.modelName} $carLicense")//车型 车牌
        } else {
            findViewById<TextView>(R.id.tv_car_info).setText((resources.getString(R.string.schedule_not_yet_arranging)))
            findViewById<TextView>(R.id.tv_car_status).setVisibility(View.GONE)
        }
        refreshCheckButton()
    }

    /**
     * The "already checked" text appears only for status 2 on inbound or status 1 on outbound; for
     * example, status 1 on inbound still shows "click to check".
     */
    private fun refreshCheckButton() {
        when {
            carCheckStatus == 0 -> findViewById<TextView>(R.id.tv_car_look_or_check).setText(AppContextHolder.getString(R.string.schedule_click_check_car))
            (carCheckStatus == 2 && isDispatchIn()) -> findViewById<TextView>(R.id.tv_car_look_or_check).setText(
                AppContextHolder.getString(R.string.schedule_already_check_car)
            )
            (carCheckStatus == 1 && isDispatchOut()) -> findViewById<TextView>(R.id.tv_car_look_or_check).setText(
                AppContextHolder.getString(R.string.schedule_already_check_car)
            )
            else -> findViewById<TextView>(R.id.tv_car_look_or_check).setText(AppContextHolder.getString(R.string.schedule_click_check_car))
        }
        refreshCarStatus()
    }

    /**
     * The selected state is true only for normal GPS, so the label's styling can follow it.
     */
    private fun refreshCarStatus() {
        findViewById<TextView>(R.id.tv_car_status).setVisibility(View.VISIBLE)
        when (gpsStatus) {
            0 -> {
                findViewById<TextView>(R.id.tv_car_status).setSelected(true)
                findViewById<TextView>(R.id.tv_car_status).setText(resources.getString(R.string.schedule_gps_normal))
            }

            1 -> {
                findViewById<TextView>(R.id.tv_car_status).setSelected(false)
                findViewById<TextView>(R.id.tv_car_status).setText(resources.getString(R.string.schedule_gps_unusual))
            }
        }
    }

    /**
     * 70503 closes the screen and notifies subscribers, 70504 closes it silently, and any other
     * code leaves the screen open.
     */
    override fun onLoadFailureCode(code: Int) {
        when (code) {
            70503 -> {
                finish()
                EventBus.getDefault().post(EventDispatchFinished.create())
            }
            70504 -> finish()
            else -> {
            }
        }
    }

    override fun onCancelFailureCode(code: Int) {
    }

    /**
     * Routed to the same handler as onAlertCode, so both callbacks react to codes identically.
     */
    override fun onError(errorCode: Int) {
        handleErrorCode(errorCode)
    }

    /**
     * 更新入出库状态，退出页面
     */
    override fun onDispatchSucceeded() {
        // The screen closes first, then the event on the default EventBus tells any subscribers
        // that the dispatch ended.
        finish()
        EventBus.getDefault().post(EventDispatchFinished.create())
    }

    /**
     * 拦截处理错误提示语
     */
    override fun onAlertCode(errorCode: Int) {
        handleErrorCode(errorCode)
    }

    /**
     * 8007 and 8015 close the screen and post the event, 8023 opens a dialog whose yes button
     * sends confirmCarInOut again, 70504 closes without an event, and all other codes are ignored.
     */
    private fun handleErrorCode(errorCode: Int) {
        when (errorCode) {
            8007, 8015 -> {
                finish()
                EventBus.getDefault().post(EventDispatchFinished.create())
            }

            8023 -> showOutputMessageDialog()
            70504 -> finish()
        }
    }

    /**
     * Nothing is submitted here; only the dialog's yes button calls confirmCarInOut.
     */
    override fun onConfirmSubmit() {
        showConfirmInOutDialog()
    }

    override fun onDispatchCancelled() {
        finish()
        EventBus.getDefault().post(EventDispatchFinished.create())
    }

    /**
     * Returns 20 for inbound and 10 for every other value, including an unknown direction.
     */
    override fun getReceivingStatus(): Int {
        return if (isDispatchIn()) 20 else 10
    }

    private fun showCancelReceptionDialog() {
        // Skips the dialog once the view is no longer attached.
        if (!isAttached()) return
        val noTitleDialog = NoTitleDialog(this)
        noTitleDialog.setMessageText(AppContextHolder.getString(R.string.schedule_dialog_confirm_cancel_reception))//确定取消接待吗？
        noTitleDialog.setLeftButtonText(AppContextHolder.getString(R.string.deny_text))
        noTitleDialog.setRightButtonText(AppContextHolder.getString(R.string.yes_text))
        noTitleDialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            override fun onLeftButtonClick(dialog: NoTitleDialog?, view: View?) {
            }

            override fun onRightButtonClick(dialog: NoTitleDialog?, view: View?) {
                // Only the yes button acts; the deny button just lets the dialog close.
                presenter.cancelReception(orderNo)
            }
        })
        DialogUtils.showDialog(this, noTitleDialog)
    }

    private fun showConfirmInOutDialog() {
        if (!isAttached()) return
        val noTitleDialog = NoTitleDialog(this)
        // Every direction that is not outbound gets the inbound confirmation message.
        if (isDispatchOut()) {
            noTitleDialog.setMessageText(AppContextHolder.getString(R.string.schedule_dialog_confirm_output_car))
        } else {
            noTitleDialog.setMessageText(AppContextHolder.getString(R.string.schedule_dialog_confirm_input_car))
        }
        noTitleDialog.setLeftButtonText(AppContextHolder.getString(R.string.deny_text))
        noTitleDialog.setRightButtonText(AppContextHolder.getString(R.string.yes_text))
        noTitleDialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            override fun onLeftButtonClick(dialog: NoTitleDialog?, view: View?) {
            }

            override fun onRightButtonClick(dialog: NoTitleDialog?, view: View?) {
                presenter.confirmCarInOut(orderNo)
            }
        })
        DialogUtils.showDialog(this, noTitleDialog)
    }

    /**
     * Sends the same confirmCarInOut call as the confirm dialog, but with a different message; it
     * is reached only from error code 8023.
     */
    private fun showOutputMessageDialog() {
        if (!isAttached()) return
        val noTitleDialog = NoTitleDialog(this)
        noTitleDialog.setMessageText(AppContextHolder.getString(R.string.schedule_dialog_confirm_output_message))
        noTitleDialog.setLeftButtonText(AppContextHolder.getString(R.string.deny_text))
        noTitleDialog.setRightButtonText(AppContextHolder.getString(R.string.yes_text))
        noTitleDialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            override fun onLeftButtonClick(dialog: NoTitleDialog?, view: View?) {
            }

            override fun onRightButtonClick(dialog: NoTitleDialog?, view: View?) {
                presenter.confirmCarInOut(orderNo)
            }
        })
        DialogUtils.showDialog(this, noTitleDialog)
    }

    companion object

}
