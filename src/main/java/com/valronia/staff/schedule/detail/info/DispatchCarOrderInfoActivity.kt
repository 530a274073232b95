/*
 * Shows one dispatch order's detail and the actions it allows. The activity reads the order number
 * and asks the presenter to load the detail. The result fills a progress view and a header view,
 * and it sets flags that choose which operate action opens and whether a cancel-reception action
 * appears in the title bar. Confirming the cancel dialog sends a cancel request; on success the
 * presenter closes the page. The detail reloads on every restart. The page also closes when an
 * EventDispatchFinished event arrives on the EventBus, which is registered in onCreated and
 * unregistered in onDestroy.
 */
package com.valronia.staff.schedule.detail.info

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.RelativeLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.widget.TopView
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.CarScheduleDetail
import com.valronia.staff.schedule.bean.CarScheduleInfo
import com.valronia.staff.schedule.event.EventDispatchFinished
import com.valronia.staff.schedule.view.CheckSummaryRefreshListener
import com.valronia.staff.schedule.view.DispatchProgressView
import com.valronia.staff.schedule.view.DispatchTopInfoView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.view.View

@Route(path = "/schedule/car/order/detail")
class DispatchCarOrderInfoActivity : MvpActivity<DispatchCarOrderPresenter>(), ScheduleDetailView, CheckSummaryRefreshListener {
    private var scheduleInfo: CarScheduleInfo? = null
    /**
     * Cached from the latest detail so onOperateNameClick can choose a route without the detail
     * object.
     */
    private var canDisplayOutSchedule: Boolean = false
    private var canDisplayInSchedule: Boolean = false
    private var orderNo: String = ""
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.schedule_activity_dispatch_car_info)
        // Registering comes before initView, so even when initView finishes early, onDestroy's
        // unregister still matches a registration.
        registerEventBus()
        initView()
    }

    fun initView() {
        orderNo = intent.getStringExtra("order_no") ?: ""
        // A missing or empty order number closes the page before any request is made.
        if (orderNo.isEmpty()) {
            finish()
            return
        }
        val topView = findViewById<TopView>(R.id.top_view_title_back)
        topView.setLeftImageClickListener { finish() }
        val dispatchView = findViewById<DispatchTopInfoView>(R.id.dispatch_head_info)
        dispatchView.setDispatchCarCallback(this)
        findViewById<RelativeLayout>(R.id.rl_show_car_check_info).setOnClickListener {
            // Opens the create-info page for the same order number; that path is the route of
            // DispatchOrderCreateInfoActivity.
            ARouter.getInstance().build("/schedule/car/order/create")
                    .withString("order_no", orderNo)
                    .navigation(this@DispatchCarOrderInfoActivity)
        }
        presenter.loadDetail()
    }

    /**
     * The presenter reads this to build the detail request.
     */
    override val scheduleOrderNo: String
        get() = orderNo


    /**
     * Runs on every successful load, including reloads from onRestart, so the flags and title bar
     * are rebuilt each time.
     */
    override fun showDetail(detail: CarScheduleDetail?) {
        val progressView = findViewById<DispatchProgressView>(R.id.dispatch_progress_info)
        progressView.bindDetail(this, detail)

        scheduleInfo = detail?.scheduleInfo
        val dispatchView = findViewById<DispatchTopInfoView>(R.id.dispatch_head_info)
        dispatchView.bindInfo(detail?.scheduleInfo)
        // Comparing to true turns a null detail or null flag into false.
        canDisplayOutSchedule = detail?.canDisplayOutScheduleButton == true
        canDisplayInSchedule = detail?.canDisplayInScheduleButton == true
        dispatchView.showOperateName(canDisplayOutSchedule, canDisplayInSchedule)

        if (detail?.canDisplayInCancereceivingButton == true) {
            findViewById<TopView>(R.id.top_view_title_back).setRightText(resources.getString(R.string.schedule_cancel_reception))
            findViewById<TopView>(R.id.top_view_title_back).setRightTextClickListener { showCancelDialog() }
        } else {
            findViewById<TopView>(R.id.top_view_title_back).setRightText("")
        }


    }

    /**
     * The presenter has already shown any server message before it calls this.
     */
    override fun onDetailFailureCode(code: Int) {
        // The page stays open only for server code 70504
        when (code) {
            70504 -> {
            }
            else -> finish()
        }
    }

    override fun onOperateNameClick() {
        // The outbound action wins when both flags are set; with neither flag, a click does
        // nothing.
        if (canDisplayOutSchedule) {
            ARouter.getInstance().build("/schedule/operate")
                    .withString("order_no", orderNo)
                    .withString("dispatch_type", "dispatch_out")
                    .navigation(this)
        } else if (canDisplayInSchedule) {
            ARouter.getInstance().build("/schedule/operate")
                    .withString("order_no", orderNo)
                    .withString("dispatch_type", "dispatch_in")
                    .navigation(this)
        }
    }

    private fun showCancelDialog() {
        // No dialog is shown if the view is no longer attached.
        if (!isAttached()) return
        val dialog = NoTitleDialog(this)
        dialog.setMessageText(AppContextHolder.getString(R.string.schedule_dialog_confirm_cancel_reception))
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.deny_text))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.yes_text))
        dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            override fun onLeftButtonClick(dialog: NoTitleDialog?, view: View?) {

            }

            override fun onRightButtonClick(dialog: NoTitleDialog?, view: View?) {
                // Only the right button sends the request; the left button's handler does nothing.
                presenter.cancelReception(orderNo)
            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart is not called on first launch, so this reloads only after the user comes back,
        // for example from the operate or create-info pages.
        presenter.loadDetail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventInfo: EventDispatchFinished) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    companion object

}
