/*
 * Runs the vehicle-return reception screen for one order. It loads the order detail through the
 * presenter, then shows the car, the fee list, the deposits, a choice of payment method and a
 * bottom bar whose buttons depend on the return status, full payment and the violation deposit.
 * Data flows one way: presenter.loadDetail leads to showDetail, which stores the fields.
 * showAlreadyPayDeposit derives the deposit flags from them, and showPayWay and showBottomLogic
 * redraw from those flags. Button clicks either call the presenter (submit or complete the return)
 * or open the receipt-code page and close this screen. The page reloads on restart, on onNoData
 * and on EventBackFinished, and closes on EventPaySuccessOfVendor.
 */
package com.valronia.staff.chongli.reception.returns

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.legacy.widget.Space
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.CarConfig
import com.valronia.common.event.EventBackFinished
import com.valronia.common.helper.NumberFormatter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.CustomLinearLayoutManager
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.chongli.R
import com.valronia.staff.chongli.reception.widget.DepositSelectItemLinearLayout
import com.valronia.staff.vendor.bean.VendorDepositBill
import com.valronia.staff.vendor.bean.VendorPayItem
import com.valronia.staff.vendor.bean.VendorReceptionDetail
import com.valronia.staff.vendor.event.EventPaySuccessOfVendor
import com.valronia.staff.vendor.widget.CardInfoView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 还车接待页
 */
@Route(path = "/chongli/reception/return")
class ReturnReceptionActivity : MvpActivity<ReturnReceptionPresenter>(), View.OnClickListener,
    ReturnsView, DepositSelectItemLinearLayout.OnSelectListener {

    /**
     * Holds only a violation deposit bill that is not yet fully paid, because
     * showAlreadyPayDeposit assigns it only in that case. When it is null, the violation button
     * and its row have nothing to act on.
     */
    private var violationDepositBill: VendorDepositBill? = null //违章押金

    /**
     * Set from the bill's default selection in showAlreadyPayDeposit, and afterwards only when an
     * edit request succeeds. It chooses which half of the status-21 logic runs in both onClick and
     * showBottomLogic.
     */
    private var selectViolationDeposit = false //是否选择了违章押金
    /**
     * Holds the value that onSelectStatusClick asked the server for. It is copied into
     * selectViolationDeposit only after onDepositSelectChanged reports success.
     */
    private var requestedViolationSelect = false //请求中的违章押金选择状态
    /**
     * True when the settlement bill reports it is fully paid. When true, the use-car fee row is
     * shown and the receipt-code button completes the order instead of collecting payment.
     */
    private var selectPayAllStatus = false //整单付清
    /**
     * Reset to false on each non-empty deposit list. It then takes the paid state of the last
     * violation-type deposit in that list.
     */
    private var violationDepositPaid = false //违章押金是否已支付

    private var settleAdapter: SettleOrderAdapter? = null

    /**
     * Read from the intent. If it is null or empty, onCreated stops before any loading, so every
     * later reload guard (orderNo?.let) does nothing.
     */
    private var orderNo: String? = ""

    private var carConfig: CarConfig? = null
    /**
     * Stays 0 when the detail has no car. A value of 0 blocks submitting the return in status 20
     * and shows a toast instead.
     */
    private var carCheckStatus = 0

    //还车状态
    private var status = 0
    /**
     * The selected index survives each rebuild of the radio buttons in showPayWay, so the user's
     * choice is kept across reloads and deposit toggles.
     */
    private var selectedPayTypeIdx = 0

    /**
     * Replaced on each showDetail. showPayWay does nothing while this list is null or empty.
     */
    private var payMethods: ArrayList<VendorPayItem>? = null
    /**
     * Read when opening the receipt-code page. If it is null, pay_channel and pay_method are sent
     * as 0.
     */
    private var currentVendorPayItem: VendorPayItem? = null

    /**
     * Kept so the receipt-code button can pass the settlement bill's numbers to the QR page
     * without reloading the detail.
     */
    private var receptionDetail: VendorReceptionDetail? = null

    /**
     * Reused across reloads and cleared only when a new non-empty deposit list arrives. The fully
     * paid deposits it holds are rendered by AlreadyPayAdapter.
     */
    private val selectedDepositList = arrayListOf<VendorDepositBill>()

    /**
     * Captured in showDetail before showAlreadyPayDeposit runs, because that method formats it
     * into the use-car fee row.
     */
    private var alreadyUseCarFee: String? = ""

    companion object {}

    /**
     * Starts the screen: reads the order number, wires up the clicks and requests the detail, then
     * prepares the fee list adapter that showDetail fills later.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.chongli_activity_vendor_return_reception)
        // Registered before the early return below, so the unregister in onDestroy stays paired
        // even when the order number is missing.
        registerEventBus()

        val intent = intent
        orderNo = intent?.getStringExtra("order_no")

        // With no order number, the screen stays as inflated, with no listeners, no loading and no
        // adapter.
        if (orderNo.isNullOrEmpty()) {
            return
        }
        initListeners()

        findViewById<CardInfoView>(R.id.card_car_and_store_info)?.setActivity(this)

        // The loading dialog is shown before each presenter call in this class. The dialog is
        // hidden outside the shown code.
        showLoadingDialog(true)
        orderNo?.let {
            presenter.loadDetail(it)
        }

        // The adapter is attached after loadDetail is called. showDetail reaches it through
        // settleAdapter?, so a detail arriving first would skip the fee list.
        settleAdapter = SettleOrderAdapter(this, orderNo, 2)
        val layoutManager = CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Scrolling is turned off on this manager, so the fee list doesn't scroll by itself.
        layoutManager.setScrollEnabled(false)

        findViewById<RecyclerView>(R.id.rv_order_list)?.run {
            setLayoutManager(layoutManager)
        }
        findViewById<RecyclerView>(R.id.rv_order_list)?.run {
            adapter = settleAdapter
        }

    }

    /**
     * Reloads the detail whenever the screen comes back from the background. This is how a car
     * check done on the check page updates carCheckStatus and the status here.
     */
    override fun onRestart() {
        super.onRestart()
        orderNo?.let {
            showLoadingDialog(true)
            presenter.loadDetail(it)
        }
    }

    private fun initListeners() {
        findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener {
            finish()
        }
        findViewById<DepositSelectItemLinearLayout>(R.id.ll_violation_deposit)?.setListener(this)
        findViewById<RelativeLayout>(R.id.rl_verify_car)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.btn_pay_deposit_violation)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.setOnClickListener(this)
    }

    /**
     * Dispatches the verify-car button and the two bottom buttons. For each button the action
     * depends on status, selectViolationDeposit, selectPayAllStatus and violationDepositPaid,
     * matching the layout that showBottomLogic drew for the same state.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        val id = v.id
        if (id == R.id.rl_verify_car) { //去验车
            //验车
            orderNo?.let { orderNo ->
                carConfig?.run {
                    // Opens the car-check editor with the order number sent as both order and
                    // record number. Nothing happens when no car is set in carConfig.
                    ARouter.getInstance().build("/order/car/check/edit")
                        .withString("key_car_license", this.vehicleLicense)
                        .withString("key_order_no", orderNo)
                        .withString("key_record_no", orderNo)
                        .withInt("key_car_check_form_type", 13)
                        .withString("key_store_id", "")
                        .withString("key_car_id", this.carId)
                        .navigation(this@ReturnReceptionActivity)
                }
            }
        } else if (id == R.id.btn_pay_deposit_violation) { //支付寄存保证金违章
            // In status 20 both bottom buttons behave the same way: they require a completed car
            // check, then submit the return.
            if (status == 20) {
                if (carCheckStatus == 0) {
                    ToastUtils.showShort(R.string.vendor_toast_complete_the_inspection_first)
                    return
                }
                // Reached only in status 20 with a non-zero carCheckStatus.
                orderNo?.let {
                    showLoadingDialog(true)
                    presenter.submitReturn(it)
                }
            } else if (status == 21 && !violationDepositPaid) {
                //收据码 促成线下支付
                val payItem = currentVendorPayItem
                orderNo?.let { orderNo ->
                    val vendorDepositBill = violationDepositBill
                    // Only an unpaid violation deposit can be here. The QR page gets that bill's
                    // numbers and amount, and this screen finishes right after navigating.
                    if (vendorDepositBill != null) {
                        ARouter.getInstance().build("/vendor/qrcode")
                            .withInt("gain_back_type", 2)
                            .withInt("pay_channel", payItem?.payChannel ?: 0)
                            .withInt("pay_method", payItem?.payMethod ?: 0)
                            .withString("order_no", orderNo)
                            .withString("bill_no", vendorDepositBill.depositBillNo)
                            .withString("bill_pay_no", vendorDepositBill.billTransNo)
                            .withInt("trade_type", vendorDepositBill.tradeType)
                            .withString("amount", vendorDepositBill.payAmount.toString())
                            .withString("bill_type", vendorDepositBill.financialAmountType)
                            .navigation(this)

                        finish()
                    }
                }
            }
        } else if (id == R.id.btn_receipt_code) { //整体收据码支付
            //收据码
            if (status == 20) {
                // Same car-check guard as the violation button. showBottomLogic shows only this
                // button in status 20.
                if (carCheckStatus == 0) {
                    ToastUtils.showShort(R.string.vendor_toast_complete_the_inspection_first)
                    return
                }
                orderNo?.let {
                    showLoadingDialog(true)
                    presenter.submitReturn(it)
                }
            } else if (status == 21) {
                // With the violation deposit selected, a fully paid order plus a paid deposit
                // completes the return. An unpaid whole order goes to the QR page for the
                // settlement bill. A paid order with an unpaid deposit does nothing here, because
                // showBottomLogic hides this button in that state.
                if (selectViolationDeposit) {
                    if (selectPayAllStatus && violationDepositPaid) {
                        orderNo?.let {
                            showLoadingDialog(true)
                            presenter.completeReturn(it)
                        }
                    } else if (!selectPayAllStatus && violationDepositPaid || !selectPayAllStatus && !violationDepositPaid) {
                        // The condition above reduces to !selectPayAllStatus, so the deposit's
                        // paid state does not change this path. For example, both false and
                        // (false, true) lead here.
                        val payItem = currentVendorPayItem
                        orderNo?.let { orderNo ->
                            receptionDetail?.let { receptionDetail ->
                                ARouter.getInstance().build("/vendor/qrcode")
                                    .withInt("gain_back_type", 2)
                                    .withInt("pay_channel", payItem?.payChannel ?: 0)
                                    .withInt("pay_method", payItem?.payMethod ?: 0)
                                    .withString("order_no", orderNo)
                                    .withString("bill_no", receptionDetail.settlementBill?.billNo)
                                    .withString("bill_pay_no", receptionDetail.settlementBill?.billTransNo)
                                    .withInt("trade_type", receptionDetail.settlementBill?.tradeType ?: 0)
                                    .withString("amount", receptionDetail.settlementBill?.shouldPayAmount)
                                    .withString("bill_type", receptionDetail.settlementBill?.financialAmountType)
                                    .navigation(this)

                                finish()
                            }
                        }
                    }
                } else {
                    // Without the violation deposit, an unpaid order goes to the QR page with the
                    // settlement bill's own numbers, and the deposit is not included.
                    if (!selectPayAllStatus && !selectViolationDeposit) {
                        val payItem = currentVendorPayItem
                        orderNo?.let { orderNo ->
                            receptionDetail?.let { receptionDetail ->
                                ARouter.getInstance().build("/vendor/qrcode")
                                    .withInt("gain_back_type", 2)
                                    .withInt("pay_channel", payItem?.payChannel ?: 0)
                                    .withInt("pay_method", payItem?.payMethod ?: 0)
                                    .withString("order_no", orderNo)
                                    .withString("bill_no", receptionDetail.settlementBill?.billNo)
                                    .withString("bill_pay_no", receptionDetail.settlementBill?.billTransNo)
                                    .withInt("trade_type", receptionDetail.settlementBill?.tradeType ?: 0)
                                    .withString("amount", receptionDetail.settlementBill?.shouldPayAmount)
                                    .withString("bill_type", receptionDetail.settlementBill?.financialAmountType)
                                    .navigation(this)

                                finish()
                            }
                        }
                    } else if (selectPayAllStatus && !selectViolationDeposit){
                        // A fully paid order with no selected deposit can be closed directly
                        // through the presenter.
                        orderNo?.let {
                            showLoadingDialog(true)
                            presenter.completeReturn(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the loaded detail, fills the header, car and fee views, then sets status,
     * selectPayAllStatus and payMethods before calling showAlreadyPayDeposit. That method redraws
     * the payment and bottom areas from these fields, so they must be set first.
     */
    override fun showDetail(receptionDetail: VendorReceptionDetail?) {
        this@ReturnReceptionActivity.receptionDetail = receptionDetail
        findViewById<CardInfoView>(R.id.card_car_and_store_info)?.setData(receptionDetail)

        // Shows the amount still to be paid on the settlement bill, formatted with the currency
        // pattern.
        findViewById<TextView>(R.id.tv_total_receivable_amount)?.text = String.format(
            AppContextHolder.getString(R.string.text_rmb_format),
            receptionDetail?.settlementBill?.shouldPayAmount.toString()
        )

        // Kept for the use-car fee row, which showAlreadyPayDeposit shows only when the order is
        // fully paid.
        alreadyUseCarFee = receptionDetail?.settlementBill?.payedAmount

        carConfig = receptionDetail?.car
        // Shows the model and plate only when a plate exists. Otherwise it shows a "not yet
        // arranged" text, even if a model name is present.
        if (receptionDetail?.car?.vehicleLicense?.isNotEmpty() == true) {
            findViewById<TextView>(R.id.tv_car_info)?.text =
                "${receptionDetail?.car?.modelName} ${receptionDetail?.car?.vehicleLicense}"
        } else {
            findViewById<TextView>(R.id.tv_car_info)?.text =
                resources.getString(R.string.vendor_not_yet_arranging)
        }

        // Passes the stored status into the car's own check test to choose between the "already
        // checked" and "click to check" text.
        carCheckStatus = receptionDetail?.car?.carCheckStatus ?: 0
        if (receptionDetail?.car?.isAlreadyCheckCar(
                carCheckStatus
            ) == true
        ) {
            findViewById<TextView>(R.id.tv_car_look_or_check)?.text =
                AppContextHolder.getString(R.string.vendor_already_check_car)
        } else {
            findViewById<TextView>(R.id.tv_car_look_or_check)?.text =
                AppContextHolder.getString(R.string.vendor_click_check_car)
        }

        val settlementBill = receptionDetail?.settlementBill
        val settleOrderItems = settlementBill?.priceDetails
        // An empty or missing price list hides the whole settlement module instead of showing an
        // empty list.
        if (settleOrderItems != null && settleOrderItems.size > 0) {
            findViewById<RelativeLayout>(R.id.rl_settle_list_module)?.visibility = View.VISIBLE
            settleAdapter?.replaceItems(settleOrderItems)
        } else {
            findViewById<RelativeLayout>(R.id.rl_settle_list_module)?.visibility = View.GONE
        }

        // The bill's fully paid test is given its handleType. A missing bill counts as not fully
        // paid.
        selectPayAllStatus =
            settlementBill?.isAlreadyAllPay(settlementBill.handleType) ?: false

        // A missing detail gives status 0. showBottomLogic has no branch for 0, so the bottom area
        // keeps its previous visibility.
        status = receptionDetail?.gainBackStatus ?: 0

        payMethods = receptionDetail?.payList

        // Must stay last, because it ends by calling showPayWay and showBottomLogic, which read
        // the fields set above.
        showAlreadyPayDeposit(receptionDetail?.depositBillList)
    }

    /**
     * Called when the violation deposit row is tapped. It does nothing when there is no unpaid
     * violation bill. Otherwise it asks the presenter to flip the selection, sending 0 if the
     * deposit is currently selected and 1 if not.
     */
    override fun onSelectStatusClick() {
        val bill = violationDepositBill
        if (bill != null) {
            // A fully paid bill is forced to selected without a server request. Bills from
            // showAlreadyPayDeposit are the unpaid ones, so this branch applies only if the bill's
            // state changed since then.
            if (bill.isAlreadyAllPay(bill.status)) {
                selectViolationDeposit = true
                findViewById<DepositSelectItemLinearLayout>(R.id.ll_violation_deposit)?.run {
                    setSelectStatus(selectViolationDeposit)
                }
            } else {
                val newStatus = if (selectViolationDeposit) 0 else 1
                // The local flag is not changed here. onDepositSelectChanged sets it once the
                // request succeeds.
                requestedViolationSelect = newStatus == 1
                presenter.editDepositBill(bill.depositBillNo, newStatus)
            }
        }
    }

    /**
     * Called with the result of editDepositBill.
     */
    override fun onDepositSelectChanged(isSuccess: Boolean?) {
        // Sets the flag to the status requested in onSelectStatusClick when it succeeded, then
        // rebuilds pay methods and the bottom bar, because both depend on it.
        if (isSuccess == true) {
            selectViolationDeposit = requestedViolationSelect
        }
        // On failure or a null result the flag is unchanged, so this redraws the row back to its
        // previous selection.
        findViewById<DepositSelectItemLinearLayout>(R.id.ll_violation_deposit)?.run {
            setSelectStatus(selectViolationDeposit)
        }
        showPayWay()
        showBottomLogic()
    }

    /**
     * 显示支付方式
     */
    private fun showPayWay() {
        // Rebuilds the payment radio buttons from payMethods and picks currentVendorPayItem. Each
        // button's enabled and checked state depends on selectPayAllStatus and
        // selectViolationDeposit.
        val payList = payMethods
        if (payList == null || payList.size <= 0) {
            return
        }
        // Old buttons are removed first, because this method runs after each load and each deposit
        // toggle and would otherwise add duplicates.
        findViewById<RadioGroup>(R.id.rg_payment_method_type)?.removeAllViews()
        // Falls back to the first method when the saved index is out of range. For example, with
        // index 3 and a new list of 2 items, payList[0] is used, but selectedPayTypeIdx stays 3.
        currentVendorPayItem = if (selectedPayTypeIdx <= payList.size - 1) {
            payList[selectedPayTypeIdx]
        } else {
            payList[0]
        }
        payList.indices.forEach { payMethod ->
            val radioButton = RadioButton(this)
            radioButton.setButtonDrawable(R.drawable.icon_radio)
            radioButton.setTextColor(resources.getColor(R.color.color_black))
            radioButton.textSize = 13f
            radioButton.setPadding(DensityUtils.dpToPx(5f), 0, 0, 0)
            radioButton.text = payList[payMethod].payName ?: ""
            // Each click listener captures its own index, so tapping the second button sets the
            // index to 1 and the item to payList[1].
            radioButton.setOnClickListener(View.OnClickListener {
                selectedPayTypeIdx = payMethod
                currentVendorPayItem = payList[payMethod]
            })
            findViewById<RadioGroup>(R.id.rg_payment_method_type)?.addView(radioButton)
            val params = radioButton.layoutParams
            // A view added to a RadioGroup gets RadioGroup.LayoutParams, a subclass of
            // LinearLayout.LayoutParams, so this branch runs for each button. The enabled and
            // checked rules below are inside it.
            if (params is LinearLayout.LayoutParams) {
                params.setMargins(0, 0, DensityUtils.dpToPx(30f), 0)
                radioButton.layoutParams = params

                // When the order is fully paid, only a selected violation deposit is left to pay.
                // Without one, each method is disabled and unchecked. Otherwise the saved index
                // decides the checked button.
                if (selectPayAllStatus) {//整单付清
                    if (selectViolationDeposit) {
                        radioButton.isEnabled = true
                        radioButton.isChecked =
                            payMethod == selectedPayTypeIdx
                    } else {
                        radioButton.isChecked = false
                        radioButton.isEnabled = false
                    }
                } else {
                    radioButton.isEnabled = true
                    radioButton.isChecked =
                        payMethod == selectedPayTypeIdx
                }
            }
        }
    }

    /**
     * 展示已支付车辆押金
     */
    private fun showAlreadyPayDeposit(
        oldDepositBillList: ArrayList<VendorDepositBill>?
    ) {
        // Splits the deposit list: fully paid bills go to selectedDepositList, and an unpaid
        // violation bill becomes violationDepositBill, whose row is bound and whose default
        // selection is applied. A null or empty list keeps the previous state from the last load.
        if (oldDepositBillList != null && oldDepositBillList.size > 0) {
            //已经支付过的账单（显示在上面）
            selectedDepositList.clear()
            // Cleared only here, so a bill that is now paid or gone from the new list doesn't keep
            // the violation row active.
            violationDepositBill = null
            violationDepositPaid = false

            // If several violation bills exist, the last one wins for violationDepositBill,
            // selectViolationDeposit and violationDepositPaid.
            oldDepositBillList.forEach { vendorDepositBill ->

                if (vendorDepositBill.isAlreadyAllPay(vendorDepositBill.status)) {//是否已经支付押金账单
                    //已经支付过的为已选中
                    selectedDepositList.add(vendorDepositBill)
                } else if (vendorDepositBill.isViolationDeposit(
                        vendorDepositBill.depositType ?: ""
                    )
                ) {
                    //未支付的
                    violationDepositBill = vendorDepositBill
                    findViewById<DepositSelectItemLinearLayout>(R.id.ll_violation_deposit)?.bindData(
                        vendorDepositBill.depositName,
                        NumberFormatter.formatNumber(vendorDepositBill.payAmount.toDouble()),
                        vendorDepositBill.isDefaultSelected(vendorDepositBill.needPay)
                    )
                    // Overwrites any earlier user selection with the bill's default on each
                    // reload.
                    selectViolationDeposit =
                        vendorDepositBill.isDefaultSelected(vendorDepositBill.needPay)
                }
                //判断违章是否支付完成
                if (vendorDepositBill.isViolationDeposit(vendorDepositBill.depositType ?: "")) {
                    // Runs for paid and unpaid violation bills alike, so a paid one sets the flag
                    // to true even though it went into the paid list above.
                    violationDepositPaid =
                        vendorDepositBill.isAlreadyAllPay(vendorDepositBill.status)
                }
            }
        }

        // The "already paid" module appears when there is a paid deposit or the whole order is
        // paid. The deposit list and the use-car fee row inside it are each shown only for their
        // own case.
        if (selectedDepositList.size > 0 || selectPayAllStatus) {
            findViewById<LinearLayout>(R.id.ll_already_pay_module)?.visibility = View.VISIBLE
            //显示已选中的
            if (selectedDepositList.size > 0) {
                setupSelectedBillList(selectedDepositList)
            }
            //已付车辆租车费用显示
            if (selectPayAllStatus) {
                findViewById<LinearLayout>(R.id.ll_use_car_fee_module)?.visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_use_car_fee_amount)?.text =
                    String.format(AppContextHolder.getString(R.string.text_rmb_format), alreadyUseCarFee)
            } else {
                findViewById<LinearLayout>(R.id.ll_use_car_fee_module)?.visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_already_pay_module)?.visibility = View.GONE
        }

        // Both redraws depend on the deposit flags just computed, so they run after them and also
        // when the list is empty.
        showPayWay()
        showBottomLogic()
    }

    /**
     * 设置已选中账单列表
     */
    private fun setupSelectedBillList(selectedDepositList: ArrayList<VendorDepositBill>) {
        // Builds a new adapter over the shared selectedDepositList on each call. The row views are
        // filled by AlreadyPayAdapter.bindView.
        val billAdapter = AlreadyPayAdapter(selectedDepositList)
        billAdapter.setOnItemBindListener(object : VerticalListLayout.OnItemBindListener<VendorDepositBill> {
            override fun onItemBind(position: Int, itemView: View, data: VendorDepositBill) {
            }
        })
        findViewById<VerticalListLayout>(R.id.vertical_list_already_pay)?.setAdapter(billAdapter)
    }

    /**
     * 显示不同状态下的逻辑
     */
    private fun showBottomLogic() {

        // Sets the visibility of the payment block, the verify-car block, the violation module and
        // the bottom buttons for each status. Any status other than 20, 21 or 23 leaves the views
        // as they are.
        when (status) {
            // Only this status shows the verify-car block. The payment choice and the violation
            // button are hidden, and the single receipt-code button reads as return complete.
            20 -> {
                //还车确认
                findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.GONE
                findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.GONE
                findViewById<View>(R.id.view_line1)?.visibility = View.GONE

                setVerifyCarVisible(true)

                findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.GONE

                findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.VISIBLE
                findViewById<FunctionTextView>(R.id.btn_pay_deposit_violation)?.visibility = View.GONE
                findViewById<Space>(R.id.space_placeholder)?.visibility = View.GONE

                findViewById<FunctionTextView>(R.id.btn_receipt_code)?.visibility = View.VISIBLE
                findViewById<FunctionTextView>(R.id.btn_receipt_code)?.text =
                    AppContextHolder.getString(R.string.vendor_user_return_car_complete)
            }
            // Four cases come from selectViolationDeposit, selectPayAllStatus and
            // violationDepositPaid, and each matches an onClick path for the same button. For
            // example, selected, not fully paid and unpaid shows both buttons with the spacer
            // between them.
            21 -> {
                //还车接待
                if (selectViolationDeposit) {
                    // Nothing is left to pay, so the payment choice is hidden and the receipt-code
                    // button completes the order.
                    if (selectPayAllStatus && violationDepositPaid) {
                        //整单付清且违章押金已支付
                        findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.GONE
                        findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.GONE
                        findViewById<View>(R.id.view_line1)?.visibility = View.GONE

                        setVerifyCarVisible(false)

                        findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.GONE

                        findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.VISIBLE
                        findViewById<FunctionTextView>(R.id.btn_pay_deposit_violation)?.visibility = View.GONE
                        findViewById<Space>(R.id.space_placeholder)?.visibility = View.GONE
                        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.visibility = View.VISIBLE
                        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.text =
                            AppContextHolder.getString(R.string.vendor_order_complete)
                    } else if (selectPayAllStatus && !violationDepositPaid) {
                        //整单付清，违章押金未支付
                        findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.VISIBLE
                        findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.view_line1)?.visibility = View.VISIBLE

                        setVerifyCarVisible(false)

                        // The violation module appears only when an unpaid violation bill exists.
                        // The same check repeats in each status-21 case below.
                        if (violationDepositBill != null) { //是否有违章押金支付
                            findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.GONE
                        }

                        findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.VISIBLE
                        findViewById<FunctionTextView>(R.id.btn_pay_deposit_violation)?.visibility = View.VISIBLE
                        findViewById<Space>(R.id.space_placeholder)?.visibility = View.GONE
                        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.visibility = View.GONE
                    } else if (!selectPayAllStatus && violationDepositPaid) {
                        //未付清车辆租金，违章押金已支付
                        findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.VISIBLE
                        findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.view_line1)?.visibility = View.VISIBLE

                        setVerifyCarVisible(false)

                        if (violationDepositBill != null) { //是否有违章押金支付
                            findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.GONE
                        }

                        findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.VISIBLE
                        findViewById<FunctionTextView>(R.id.btn_pay_deposit_violation)?.visibility = View.GONE
                        findViewById<Space>(R.id.space_placeholder)?.visibility = View.GONE
                        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.visibility = View.VISIBLE
                        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.text =
                            AppContextHolder.getString(R.string.chong_li_detail_return_car_pay_use_car_fee)
                    } else {
                        //未付清车辆租金，违章押金未支付
                        findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.VISIBLE
                        findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.view_line1)?.visibility = View.VISIBLE

                        setVerifyCarVisible(false)

                        //是否有违章押金支付
                        if (violationDepositBill != null) {
                            findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.GONE
                        }

                        findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.VISIBLE
                        findViewById<FunctionTextView>(R.id.btn_pay_deposit_violation)?.visibility = View.VISIBLE
                        // The spacer is visible only in this case, the one where both bottom
                        // buttons are shown together.
                        findViewById<Space>(R.id.space_placeholder)?.visibility = View.VISIBLE
                        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.visibility = View.VISIBLE
                        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.text =
                            AppContextHolder.getString(R.string.chong_li_detail_return_car_pay_use_car_fee)
                    }
                } else {
                    //未勾选违章押金
                    if (selectPayAllStatus && violationDepositPaid) {
                        // With the deposit not selected, the payment choice is hidden only when
                        // the order and the violation deposit are both paid.
                        findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.GONE
                        findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.GONE
                        findViewById<View>(R.id.view_line1)?.visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.VISIBLE
                        findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.view_line1)?.visibility = View.VISIBLE
                    }

                    setVerifyCarVisible(false)

                    //是否有违章押金支付
                    if (violationDepositBill != null) {
                        findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.GONE
                    }

                    findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.VISIBLE
                    findViewById<FunctionTextView>(R.id.btn_pay_deposit_violation)?.visibility = View.GONE
                    findViewById<Space>(R.id.space_placeholder)?.visibility = View.GONE
                    findViewById<FunctionTextView>(R.id.btn_receipt_code)?.visibility = View.VISIBLE
                    // The button text follows the onClick behavior: complete the order when fully
                    // paid, otherwise collect the use-car fee by receipt code.
                    if (selectPayAllStatus) {
                        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.text =
                            AppContextHolder.getString(R.string.vendor_order_complete)
                    } else {
                        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.text =
                            AppContextHolder.getString(R.string.chong_li_detail_return_car_pay_use_car_fee)
                    }
                }
            }
            // Hides the payment, verify-car and violation sections and the whole bottom bar, so no
            // action is offered in this status.
            23 -> {
                //结算完成
                findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.GONE
                findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.GONE
                findViewById<View>(R.id.view_line1)?.visibility = View.GONE

                setVerifyCarVisible(false)

                findViewById<LinearLayout>(R.id.ll_violation_deposit_module)?.visibility = View.GONE

                findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.GONE
            }
        }
    }

    /**
     * 设置是否显示验车信息
     */
    private fun setVerifyCarVisible(verifyCarVisible: Boolean) {
        // Switches the hint text, the verify-car row and its divider together, so they always
        // share one visibility.
        if (verifyCarVisible) {
            findViewById<TextView>(R.id.tv_check_car_hint_char)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_verify_car)?.visibility = View.VISIBLE
            findViewById<View>(R.id.view_line)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_check_car_hint_char)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_verify_car)?.visibility = View.GONE
            findViewById<View>(R.id.view_line)?.visibility = View.GONE
        }
    }

    /**
     * Retries loading the detail for the same order when the presenter reports no data.
     */
    override fun onNoData() {
        orderNo?.let {
            showLoadingDialog(true)
            presenter.loadDetail(it)
        }
    }

    /**
     * Reloads the detail when an EventBackFinished arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBackFinished) {
        orderNo?.let {
            showLoadingDialog(true)
            presenter.loadDetail(it)
        }
    }

    /**
     * Closes the screen when a vendor payment success event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPaySuccessOfVendor) {
        finish()
    }

    /**
     * Balances registerEventBus in onCreated, so the subscribers above stop receiving events once
     * the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Renders each fully paid deposit as one row in the vertical list.
     */
    private class AlreadyPayAdapter(list: ArrayList<VendorDepositBill>) :
        VerticalListLayout.Adapter<VendorDepositBill>(list) {

        override fun getLayoutId(): Int {
            return R.layout.chongli_item_already_fee_layout
        }

        /**
         * Skips binding when either the data or the row view is null, leaving that row's text as
         * inflated.
         */
        override fun bindView(position: Int, itemView: View?, data: VendorDepositBill?) {
            if (data != null && itemView != null) {
                val mTvDepositBillName: TextView = itemView.findViewById(R.id.tv_deposit_bill_name)
                val mTvDepositBillAmount: TextView = itemView.findViewById(R.id.tv_deposit_bill_amount)

                mTvDepositBillName.text = data.depositName

                // Shows the bill's total amount rather than its pay amount, formatted through
                // NumberFormatter and the currency pattern.
                mTvDepositBillAmount.text = String.format(
                    AppContextHolder.getString(R.string.text_rmb_format),
                    NumberFormatter.formatNumber(data.totalAmount.toDouble())
                )
            }
        }
    }

}
