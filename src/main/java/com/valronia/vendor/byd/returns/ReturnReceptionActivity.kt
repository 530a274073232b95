/*
 * Shows one order's return-reception screen. It reads order_no from the intent, loads the order
 * detail through the presenter, and rebuilds the whole UI in showReturnCarDetail, then bindBills,
 * then updateBottomBar. bindBills writes shared flags (clientPaid, storePaid, depositPaid,
 * depositSelected), and together with flowType and gainBackStatus they decide which rows and
 * buttons are visible and what each click does. In flow 1, pay and complete actions go straight to
 * the payment screen or the presenter; in flow 2 they first ask the presenter for a contract-sign
 * check, and the *IfSigned callbacks act on signerStatus. EventBus is registered in onCreated and
 * unregistered in onDestroy; its events reload the detail, refresh the sign status or close the
 * screen.
 */
package com.valronia.vendor.byd.returns

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.common.event.EventBackFinished
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.CustomLinearLayoutManager
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.R
import com.valronia.staff.vendor.event.EventPaySuccessOfVendor
import com.valronia.thirdplatform.event.EventEmpty
import com.valronia.vendor.byd.bean.BeanReturnCarDetail
import com.valronia.vendor.byd.bean.BeanReturnCarPayOff
import com.valronia.vendor.byd.widget.DepositSelectItemLinearLayout
import kotlinx.android.synthetic.main.byd_activity_vendor_return_reception.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Reached through the route path and expects a string extra order_no. The presenter reports back
 * through the ContractSignView overrides, and the violation deposit row calls onSelectClick
 * through SelectListener.
 */
@Route(path = "/byd/reception/return")
class ReturnReceptionActivity : MvpActivity<ReturnReceptionPresenter>(), View.OnClickListener,
    ContractSignView,
    DepositSelectItemLinearLayout.SelectListener {

    /**
     * Starts as "" but onCreated replaces it with the intent extra and finishes the screen when
     * that is null or empty, so every later handler sees a non-empty order number.
     */
    private var orderNo: String? = ""
    /**
     * Set from presenter in onCreated. Every request goes through it with a safe call, so while it
     * is null a click or event sends nothing.
     */
    private var actionPresenter: ReturnReceptionPresenter? = null
    private var settleAdapter: SettleItemAdapter? = null
    /**
     * Car from the last loaded detail; the inspection row click does nothing while this is null.
     */
    private var carConfig: CarConfig? = null

    /**
     * Taken from the detail, 0 when missing. 1 runs pay and complete actions directly, 2 runs a
     * sign check first, and any other value makes the pay buttons do nothing.
     */
    private var flowType: Int = 0;
    /**
     * Written by showReturnCarDetail, showSignStatus and updateSignStatus, and read through
     * isContractSignComplete when deciding whether the deposit choice may change and which sign
     * icon to show.
     */
    private var signerStatus: Int = 0;
    /**
     * The violation deposit picked from depositBillList in bindBills; if several bills match, the
     * last one in the list wins.
     */
    private var depositBill: BeanReturnCarDetail.BeanDepositBill? = null;
    /**
     * Local deposit selection. bindBills sets it from isDefaultSelected, onSelectClick forces it
     * true for a fully paid bill, and onDepositSelectResult sets it after a successful request.
     */
    private var depositSelected: Boolean = false;
    /**
     * The value sent with the last selectDeposit call, held until onDepositSelectResult can apply
     * it.
     */
    private var requestedDepositSelect: Boolean = false
    /**
     * Transaction number and amount of the store and client settlement parts, captured in
     * bindBills and passed unchanged to the QR code payment screen.
     */
    private var storeBillPayNo: String? = null;
    private var clientBillPayNo: String? = null;
    private var storeAmount: String? = null;
    private var clientAmount: String? = null;
    /**
     * true means no payment action is offered for that part. bindBills also sets these true when
     * there is nothing to pay, such as an empty bill list.
     */
    private var storePaid: Boolean = false;
    private var clientPaid: Boolean = false;
    private var depositPaid: Boolean = false;


    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.byd_activity_vendor_return_reception)
        // Registered before the order check, so a screen that finishes at once is still
        // unregistered in onDestroy.
        registerEventBus()

        val orderNo = intent?.getStringExtra("order_no")
        this.orderNo = orderNo
        // Without an order number nothing can be loaded, so the screen closes before any listener
        // or request is set up.
        if (orderNo.isNullOrEmpty()) {
            finish()
            return
        }

        actionPresenter = presenter
        bindClickListeners()
        // The car and store card gets the activity before the detail arrives; its data is bound
        // later in showReturnCarDetail.
        card_car_and_store_info?.activity = this
        showLoadingDialog(true)
        actionPresenter?.loadDetail(orderNo)

        // The third argument 2 matches the type 2 passed to the presenter's sign and contract
        // calls on this screen.
        settleAdapter = SettleItemAdapter(this, orderNo, 2)
        val customLinearLayoutManager = CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        customLinearLayoutManager.setScrollEnabled(false)
        rv_settle_list?.layoutManager = customLinearLayoutManager
        rv_settle_list?.adapter = settleAdapter

    }

    /**
     * Reloads on every return from the stopped state, for example after the payment or inspection
     * screen, so the paid flags and bottom bar reflect the server again.
     */
    override fun onRestart() {
        super.onRestart()
        orderNo?.let {
            showLoadingDialog(true)
            actionPresenter?.loadDetail(it)
        }
    }

    private fun bindClickListeners() {
        top_view_back_title?.setLeftImageClickListener {
            finish()
        }
        // The deposit row reports taps to onSelectClick rather than going through onClick.
        ll_violation_deposit?.listener = this
        tv_else_require?.setOnClickListener(this)
        rl_verify_car?.setOnClickListener(this)
        ll_pay_deposit_violation?.setOnClickListener(this)
        btn_complete_order?.setOnClickListener(this)
        tv_store_pay?.setOnClickListener(this)
        tv_client_pay?.setOnClickListener(this)
        ll_sign_contract_module?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view has no id to match.
        if (v == null) return

        when (v.id) {
            // Opens the other-request screen with the order number; nothing happens before
            // onCreated has set orderNo.
            R.id.tv_else_require ->
                orderNo?.let {
                    ARouter.getInstance()
                        .build("/byd/order/other/request")
                        .withString("key_order_no", it)
                        .navigation(this)
                }

            // Needs both the order number and a loaded car. The order number is sent as both order
            // and record number, with form type 13, an empty store id and the car's license and
            // id.
            R.id.rl_verify_car ->
                orderNo?.let { orderNo ->
                    carConfig?.let {
                        ARouter.getInstance()
                            .build("/order/car/check/edit")
                            .withString("key_car_license", it.vehicleLicense)
                            .withString("key_order_no", orderNo)
                            .withString("key_record_no", orderNo)
                            .withInt("key_car_check_form_type", 13)
                            .withString("key_store_id", "")
                            .withString("key_car_id", it.carId)
                            .navigation(this)
                    }
                }

            // In status 20 this row behaves like the complete button and finishes the inspection;
            // in status 21 it pays the violation deposit. Other statuses do nothing.
            R.id.ll_pay_deposit_violation ->
                when (gainBackStatus) {
                    // car returned, inspection still pending
                    20 -> {
                        // carCheckStatus is 0 both for an unchecked car and when the detail had no
                        // car.
                        if (carCheckStatus == 0) {
                            ToastUtils.showShort(R.string.vendor_toast_complete_the_inspection_first)
                            return
                        }
                        orderNo?.let {
                            showLoadingDialog(true)
                            actionPresenter?.completeInspection(it)
                        }
                    }

                    // settlement and payment stage
                    21 -> {
                        // In flow 1 the QR code screen opens at once; in flow 2 only the sign
                        // check is requested here. Any other flowType ignores the tap.
                        when (flowType) {
                            1 -> launchDepositPay()
                            2 -> {
                                // The local copy shadows the field, so the non-null value can be
                                // passed on.
                                val orderNo = orderNo ?: return
                                showLoadingDialog(true)
                                actionPresenter?.checkSignBeforeDepositPay(orderNo, 2)
                            }
                        }
                    }
                }


            // Asks the presenter to sign the contract for this order with type 2; the presenter's
            // response is not handled in this method.
            R.id.ll_sign_contract_module ->
                orderNo?.let {
                    showLoadingDialog(true)
                    actionPresenter?.signContract(it, 2)
                }

            // Same flow split as the deposit row, for the store part of the settlement.
            R.id.tv_store_pay ->
                when (flowType) {
                    1 -> launchStorePay()
                    2 -> {
                        val orderNo = orderNo ?: return
                        showLoadingDialog(true)
                        actionPresenter?.checkSignBeforeStorePay(orderNo, 2)
                    }
                }
            // Same flow split as the deposit row, for the client part of the settlement.
            R.id.tv_client_pay ->
                when (flowType) {
                    1 -> launchClientPay()
                    2 -> {
                        val orderNo = orderNo ?: return
                        showLoadingDialog(true)
                        actionPresenter?.checkSignBeforeClientPay(orderNo, 2)
                    }
                }

            // In status 21 the deposit rule decides whether completion may proceed; in status 20
            // the tap finishes the inspection. Other statuses ignore the tap.
            R.id.btn_complete_order ->
                when (gainBackStatus) {
                    21 -> {
                        // Config 1 always requires the deposit to be paid. Configs 2 and 4 never
                        // block completion. Config 3 blocks only while the deposit is selected and
                        // unpaid. A null depositBill completes directly; any other config does nothing.
                        when (depositBill?.depositNeedPayConfig) {
                            // the violation deposit has to be paid before completing
                            1 ->
                                when {

                                    depositPaid -> {
                                        completeReturn()
                                    }
                                    else -> {
                                        ToastUtils.showShort(R.string.byd_detail_return_car_toast_please_pay_violation)
                                    }
                                }

                            2 ->
                                completeReturn()

                            // the violation deposit only has to be paid when it is selected
                            3 ->
                                when {
                                    // The three branches cover all four combinations of the two
                                    // flags, because an unselected deposit never blocks. Example:
                                    // selected and unpaid shows the pay-violation toast.
                                    !depositSelected ->
                                        completeReturn()

                                    depositSelected && !depositPaid -> {
                                        ToastUtils.showShort(R.string.byd_detail_return_car_toast_please_pay_violation)
                                    }

                                    depositSelected && depositPaid ->
                                        completeReturn()
                                }

                            4 ->
                                completeReturn()

                            null ->
                                completeReturn()
                        }
                    }

                    // Same inspection guard as the deposit row in status 20.
                    20 -> {
                        if (carCheckStatus == 0) {
                            ToastUtils.showShort(R.string.vendor_toast_complete_the_inspection_first)
                            return
                        }
                        orderNo?.let {
                            showLoadingDialog(true)
                            actionPresenter?.completeInspection(it)
                        }
                    }
                }

        }
    }

    /**
     * Flow 2 completes through checkSignBeforeCompleteReturn. Any flowType other than 1 or 2 sends nothing.
     */
    private fun completeReturn() {
        // Needs a non-null order number; the loading dialog is only shown when a request is
        // actually sent.
        orderNo?.let {
            when (flowType) {
                1 -> {
                    showLoadingDialog(true)
                    actionPresenter?.completeReturn(it)
                }

                2 -> {
                    showLoadingDialog(true)
                    actionPresenter?.checkSignBeforeCompleteReturn(it, 2)
                }
                else -> {}
            }
        }
    }

    private var returnCarDetail: BeanReturnCarDetail? = null
    /**
     * Stores the detail first, then copies flowType, signerStatus, carCheckStatus and
     * gainBackStatus, because bindBills and updateBottomBar read those fields. bindBills therefore
     * runs last.
     */
    override fun showReturnCarDetail(returnCarDetail: BeanReturnCarDetail?) {
        this.returnCarDetail = returnCarDetail
        card_car_and_store_info?.bindOrder(returnCarDetail?.user, returnCarDetail?.order, returnCarDetail?.car)

        carConfig = returnCarDetail?.car
        flowType = returnCarDetail?.flowType ?: 0
        signerStatus = returnCarDetail?.signerStatus ?: 0

        val carLicense = returnCarDetail?.car?.vehicleLicense
        // With a license the text is model name, a space and the plate, for example "Model X
        // AB123"; without one it shows the not-yet-arranged text.
        if (!carLicense.isNullOrEmpty()) {
            tv_car_info.text =
                StringBuilder().append(returnCarDetail?.car?.modelName).append(' ').append(carLicense).toString()
        } else {
            tv_car_info.text =
                resources.getString(R.string.vendor_not_yet_arranging)
        }

        // Missing car data gives 0, which the status 20 handlers treat as not yet inspected.
        carCheckStatus = returnCarDetail?.car?.carCheckStatus ?: 0
        if (returnCarDetail?.car?.isAlreadyCheckCar(carCheckStatus) == true) {
            tv_car_look_or_check.text =
                AppContextHolder.getString(R.string.vendor_already_check_car)
        } else {
            tv_car_look_or_check.text =
                AppContextHolder.getString(R.string.vendor_click_check_car)
        }
        // Missing status gives 0. updateBottomBar has no branch for 0, so the bottom area keeps
        // its current visibility.
        gainBackStatus = returnCarDetail?.gainBackStatus ?: 0

        // Must be set before bindBills, because bindBills reaches refreshPayMethods through
        // updateBottomBar.
        payList = returnCarDetail?.payList

        bindBills(returnCarDetail?.depositBillList, returnCarDetail?.settlementBill?.priceDetails)
    }

    private var carCheckStatus: Int = 0
    private var gainBackStatus: Int = 0
    /**
     * Index of the payment method the user tapped. It survives reloads, and refreshPayMethods
     * falls back to item 0 when it no longer fits the list.
     */
    private var payIndex: Int = 0
    private var payList: ArrayList<BeanReturnCarDetail.BeanPayItem>? = null
    /**
     * Sent with every launch*Pay call; while it is null the payment channel and method both go out
     * as 0.
     */
    private var selectedPayItem: BeanReturnCarDetail.BeanPayItem? = null
    /**
     * Called back from the presenter to reload the same order with the loading dialog shown.
     */
    override fun reloadDetail() {
        orderNo?.let {
            showLoadingDialog(true)
            actionPresenter?.loadDetail(it)
        }
    }

    /**
     * A deposit that is already fully paid is forced to selected locally, with no server call.
     * Otherwise the request sends the toggled value (1 when currently unselected), and the local
     * flag only changes once onDepositSelectResult runs.
     */
    override fun onSelectClick() {
        val returnCarDetail = returnCarDetail ?: return
        val bill = depositBill ?: return
        //是否已经支付了所有的保证金
        if (bill.isAlreadyAllPay(bill.status)) {
            depositSelected = true
            ll_violation_deposit?.setSelectStatus(depositSelected)
            return
        }

        //是否可以操作这一订单(是否签署过合同,已签署就不可操作了)
        if (flowType == 2 && returnCarDetail.isContractSignComplete(signerStatus)) {
            ToastUtils.showShort(R.string.byd_detail_toast_contract_signed_no_alter)
            return
        }

        //更新保证金选择状态与接口
        val selectInt = if (depositSelected) 0 else 1
        // Example: depositSelected false gives selectInt 1 and requestedDepositSelect true, which
        // is applied only if the request succeeds.
        requestedDepositSelect = selectInt == 1
        actionPresenter?.selectDeposit(bill.depositBillNo, selectInt)
    }

    /**
     * This sets depositSelected to the state requested by the last selectDeposit when success is
     * true. The refresh type 2 then scrolls the newly shown method picker into view.
     */
    override fun onDepositSelectResult(success: Boolean?) {
        // A false or null result keeps the old flag, and the row below is still reset to it, which
        // undoes the toggle shown in the widget.
        if (success == true) depositSelected = requestedDepositSelect
        if (depositSelected) {
            ll_pay_deposit_violation?.visibility = View.VISIBLE
        } else {
            ll_pay_deposit_violation?.visibility = View.GONE
        }
        ll_violation_deposit?.setSelectStatus(depositSelected)
        // Type 2 makes updatePaymentMethods scroll the content to the bottom when the picker
        // appears.
        updateBottomBar(2)
    }

    /**
     * Rebuilds one radio button per entry of payList and picks selectedPayItem from payIndex.
     * Called from updatePaymentMethods whenever the picker is visible.
     */
    private fun refreshPayMethods() {
        val payList = payList
        // With no methods the group is left as it is and selectedPayItem keeps its previous value.
        if (payList == null || payList.size <= 0) return

        rg_payment_method_type?.removeAllViews()

        // Example: payIndex 3 with 2 methods selects item 0, but payIndex stays 3.
        selectedPayItem =
            if (payIndex <= payList.size - 1) payList.get(payIndex) else payList.get(0)
        for (i in 0 until payList.size) {
            val methodRadioButton = RadioButton(this)
            methodRadioButton.setButtonDrawable(R.drawable.icon_radio)
            methodRadioButton.setTextColor(resources.getColor(R.color.color_black))
            methodRadioButton.textSize = 13F
            methodRadioButton.setPadding(DensityUtils.dpToPx(5F), 0, 0, 0)
            methodRadioButton.text = payList[i].payName
            // Each listener captures its own index, so a tap updates payIndex and selectedPayItem
            // without rebuilding the group.
            methodRadioButton.setOnClickListener {
                payIndex = i
                selectedPayItem = payList[i]
            }
            rg_payment_method_type?.addView(methodRadioButton)

            val layoutParams = methodRadioButton.layoutParams
            // Margins and the enabled and checked state are set only inside this check, so a
            // button with other layout params keeps its default state.
            if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.setMargins(0, 0, DensityUtils.dpToPx(30F), 0)
                methodRadioButton.layoutParams = layoutParams
                // Once client and store are both paid, the buttons only serve the deposit: they
                // stay usable while it is selected, and are unchecked and disabled while it is
                // not.
                if (clientPaid && storePaid) {
                    if (depositSelected) {
                        methodRadioButton.isEnabled = true
                        methodRadioButton.isChecked = i == payIndex
                    } else {
                        methodRadioButton.isChecked = false
                        methodRadioButton.isEnabled = false
                    }
                } else {
                    methodRadioButton.isEnabled = true
                    methodRadioButton.isChecked = i == payIndex
                }
            }

        }

    }

    /**
     * Rebuilds payOffList and the four payment flags from the deposit and settlement bills, then
     * refreshes the bottom bar. The deposit pass comes first because the settlement pass and
     * updateBottomBar both read its results.
     */
    private fun bindBills(
        depositBills: ArrayList<BeanReturnCarDetail.BeanDepositBill>?,
        settleBills: ArrayList<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem>?
    ) {
        // Cleared on every load so repeated reloads do not duplicate paid entries.
        payOffList.clear()
        //显示保证金账单
        if (depositBills != null && depositBills.size > 0) {
            // Both are reset before the scan, so a list without a violation deposit leaves
            // depositBill null and depositPaid false.
            depositBill = null
            depositPaid = false
            depositBills.forEach {
                val depositType = it.depositType ?: ""
                if (it.isViolationDeposit(depositType)) {
                    this@ReturnReceptionActivity.depositBill = it

                    // only config 3 shows the deduction option
                    val deductionOption: Int
                    // Configs 2 and 4 count as paid whatever the status, configs 1 and 3 follow
                    // isAlreadyAllPay, and any other config leaves depositPaid false.
                    when (it.depositNeedPayConfig) {
                        1 -> {
                            deductionOption = View.GONE
                            depositPaid = it.isAlreadyAllPay(it.status)

                        }
                        2 -> {
                            deductionOption = View.GONE
                            depositPaid = true
                        }
                        3 -> {
                            deductionOption = View.VISIBLE
                            depositPaid = it.isAlreadyAllPay(it.status)
                        }
                        4 -> {
                            deductionOption = View.GONE
                            depositPaid = true
                            }
                        else -> {
                            deductionOption = View.GONE
                        }
                    }
                    // The row shows the pay amount and the default selection; the deduction option
                    // is visible only for config 3.
                    ll_violation_deposit?.bindItem(
                        it.depositName,
                        it.payAmount,
                        R.color.color_black,
                        it.isDefaultSelected(it.needPay),
                        deductionOption
                    )
                    // A reload replaces any local choice with the server default for this bill.
                    depositSelected = it.isDefaultSelected(it.needPay)
                }
            }
            // Runs after the first pass, so depositBill is final here. Every fully paid deposit
            // bill is listed as paid, not only the violation deposit.
            depositBills.forEach {
                if (it.isAlreadyAllPay(it.status)) {
                    payOffList.add(
                        BeanReturnCarPayOff().apply {
                            paymentName = it.depositName
                            paymentAmount = it.totalAmount
                            // The extra label is shown on every paid entry when the violation
                            // deposit uses config 4.
                            isShowLabel = depositBill?.depositNeedPayConfig == 4
                        }
                    )
                }
            }
        } else {
            // No deposit bills means no deposit to pay, which unblocks completion and hides the
            // deposit rows.
            depositPaid = true
        }

        //显示结算账单
        if (settleBills != null && settleBills.size > 0) {

            // Walks three levels: first-layer bills, their detail entries of type 4, and those
            // entries' own price details, where the client and store parts are read.
            for (i in 0 until settleBills.size) {
                val priceDetails = settleBills[i].priceDetails
                if (priceDetails != null && priceDetails.size > 0) {
                    for (j in 0 until priceDetails.size) {
                        // Only type 4 entries feed the client and store flags; all other entry
                        // types are shown by the list adapter only.
                        if (priceDetails[j].type != 4) continue
                        val thirdAcctInfos = priceDetails[j].priceDetails
                        if (thirdAcctInfos != null && thirdAcctInfos.size > 0) {
                            for (k in 0 until thirdAcctInfos.size) {
                                // "001" fills the client fields and "002" the store fields,
                                // matching the price_code each pay launcher sends. Entries with
                                // other codes are skipped.
                                when (thirdAcctInfos[k].priceCode) {
                                    "001" -> {
                                        clientPaid =
                                            thirdAcctInfos[k].isAlreadyAllPay(thirdAcctInfos[k].handleType)
                                        clientBillPayNo = thirdAcctInfos[k].billTransNo
                                        clientAmount = thirdAcctInfos[k].priceAmountText

                                        if (clientPaid)
                                            payOffList.add(
                                                BeanReturnCarPayOff().apply {
                                                    paymentName =
                                                        AppContextHolder.getString(R.string.byd_detail_return_car_client_pay_unit_char)
                                                    paymentAmount =
                                                        thirdAcctInfos[k].priceAmountText
                                                    isShowLabel = false
                                                })

                                        // A lone entry means the other party has nothing to pay.
                                        // Example: a single unpaid "001" entry gives clientPaid
                                        // false and storePaid true, so only the client pay button
                                        // is shown.
                                        if (thirdAcctInfos.size == 1) {
                                            storePaid = true
                                        }
                                    }
                                    "002" -> {
                                        storePaid =
                                            thirdAcctInfos[k].isAlreadyAllPay(thirdAcctInfos[k].handleType)
                                        storeBillPayNo = thirdAcctInfos[k].billTransNo
                                        storeAmount = thirdAcctInfos[k].priceAmountText

                                        if (storePaid)
                                            payOffList.add(
                                                BeanReturnCarPayOff().apply {
                                                    paymentName =
                                                        AppContextHolder.getString(R.string.byd_detail_return_car_store_pay_unit_char)
                                                    paymentAmount =
                                                        thirdAcctInfos[k].priceAmountText
                                                    isShowLabel = false
                                                })
                                        // Mirror of the client case: a lone store entry marks the
                                        // client part as paid.
                                        if (thirdAcctInfos.size == 1) {
                                            clientPaid = true
                                        }
                                    }
                                }

                            }
                        } else {
                            // A type 4 entry with no third-level details has nothing to pay for
                            // either party.
                            clientPaid = true
                            storePaid = true
                        }
                    }
                } else {
                    // A first-layer bill with no details also marks both parties as paid.
                    clientPaid = true
                    storePaid = true
                }
            }
            //刷新结算账单
            rv_settle_list?.visibility = View.VISIBLE
            // The adapter gets the whole first-layer list, including bills that set no flag.
            settleAdapter?.replaceItems(settleBills)
        } else {
            // Without settlement bills the list is hidden and neither party is asked to pay.
            rv_settle_list?.visibility = View.GONE
            clientPaid = true
            storePaid = true
        }
        //更新底部栏
        updateBottomBar(1)
    }

    /**
     * Filled by bindBills and read by updateBottomBar; it is the same instance for the life of the
     * screen.
     */
    private val payOffList = ArrayList<BeanReturnCarPayOff>()
    /**
     * Builds a new adapter on each call and sets an empty click listener on it, so taps on paid
     * items do nothing.
     */
    private fun showPaidItems(payOffList: ArrayList<BeanReturnCarPayOff>) {
        val paidItemsAdapter = PayOffAdapter(payOffList, payOffList)
        paidItemsAdapter.setOnItemClickListener(VerticalListLayout.OnItemClickListener<BeanReturnCarPayOff> { _, _, _ -> })
        vertical_list_already_pay?.setAdapter(paidItemsAdapter)
    }

    /** [refreshType] 2 means the refresh came from a deposit selection change. */
    private fun updateBottomBar(refreshType: Int) {
        when (gainBackStatus) {
            21 -> {
                // The sign row follows flowType: hidden in flow 1, shown with a signed or unsigned
                // icon in flow 2.
                updateSignContractIcon(flowType)
                if (payOffList.size > 0) {
                    ll_already_pay_module?.visibility = View.VISIBLE
                    if (payOffList.size > 0) {
                        showPaidItems(payOffList)
                    }
                } else {
                    ll_already_pay_module?.visibility = View.GONE
                }
                // The payment method picker must be set before the buttons below it, because it
                // reads the same flags.
                updatePaymentMethods(refreshType)
                setCheckCarVisible(false)

                // A paid deposit hides both deposit rows whatever its config.
                if (depositPaid) {
                    ll_violation_deposit_module?.visibility = View.GONE
                    ll_pay_deposit_violation?.visibility = View.GONE
                } else {
                    // An unpaid deposit with config 1 or 3 shows its row, and its pay row only
                    // while it is selected. Configs 2 and 4 hide both, another config leaves them
                    // as they were, and no bill hides both.
                    depositBill?.let {
                        when (it.depositNeedPayConfig) {
                            1, 3 -> {
                                ll_violation_deposit_module?.visibility =
                                    View.VISIBLE
                                if (depositSelected)
                                    ll_pay_deposit_violation?.visibility =
                                        View.VISIBLE
                                else
                                    ll_pay_deposit_violation?.visibility =
                                        View.GONE
                            }

                            2, 4 -> {
                                ll_violation_deposit_module?.visibility =
                                    View.GONE
                                ll_pay_deposit_violation?.visibility =
                                    View.GONE
                            }

                            else -> {

                            }
                        }
                    } ?: run {
                        ll_violation_deposit_module?.visibility =
                            View.GONE
                        ll_pay_deposit_violation?.visibility =
                            View.GONE
                    }
                }

                // With the deposit selected, the action depends only on the client and store
                // flags: depositPaid never changes which buttons appear. Deposit payment itself
                // goes through ll_pay_deposit_violation.
                if (depositSelected) {
                    rl_bottom_module?.visibility = View.VISIBLE
                    ll_pay_btn_module?.visibility = View.GONE
                    when {
                        clientPaid && storePaid && depositPaid ||
                        clientPaid && storePaid && !depositPaid -> {
                            btn_complete_order?.visibility = View.VISIBLE
                            btn_complete_order?.text = AppContextHolder.getString(R.string.vendor_order_complete)
                        }
                        // Example: client paid and store unpaid shows only the store pay button,
                        // with the placeholder hidden.
                        clientPaid && !storePaid && depositPaid ||
                        clientPaid && !storePaid && !depositPaid -> {
                            ll_pay_btn_module?.visibility = View.VISIBLE
                            btn_complete_order?.visibility = View.GONE
                                tv_store_pay?.visibility = View.VISIBLE
                            space_placeholder?.visibility = View.GONE
                                tv_client_pay?.visibility = View.GONE
                        }
                        !clientPaid && storePaid && depositPaid ||
                        !clientPaid && storePaid && !depositPaid -> {
                            ll_pay_btn_module?.visibility = View.VISIBLE
                            btn_complete_order?.visibility = View.GONE
                                tv_store_pay?.visibility = View.GONE
                            space_placeholder?.visibility = View.GONE
                                tv_client_pay?.visibility = View.VISIBLE
                        }
                        // Both unpaid shows both pay buttons with the placeholder between them.
                        !clientPaid && !storePaid && depositPaid -> {
                            ll_pay_btn_module?.visibility = View.VISIBLE
                            btn_complete_order?.visibility = View.GONE
                                tv_store_pay?.visibility = View.VISIBLE
                            space_placeholder?.visibility = View.VISIBLE
                                tv_client_pay?.visibility = View.VISIBLE
                        }
                        !clientPaid && !storePaid && !depositPaid -> {
                            ll_pay_btn_module?.visibility = View.VISIBLE
                            btn_complete_order?.visibility = View.GONE
                                tv_store_pay?.visibility = View.VISIBLE
                            space_placeholder?.visibility = View.VISIBLE
                                tv_client_pay?.visibility = View.VISIBLE
                        }
                    }

                } else if (!clientPaid && !storePaid) {
                    rl_bottom_module?.visibility = View.VISIBLE
                    ll_pay_btn_module?.visibility = View.VISIBLE
                    btn_complete_order?.visibility = View.GONE
                        tv_store_pay?.visibility = View.VISIBLE
                    space_placeholder?.visibility = View.VISIBLE
                        tv_client_pay?.visibility = View.VISIBLE
                } else if (clientPaid && !storePaid) {
                    rl_bottom_module?.visibility = View.VISIBLE
                    ll_pay_btn_module?.visibility = View.VISIBLE
                    btn_complete_order?.visibility = View.GONE
                        tv_store_pay?.visibility = View.VISIBLE
                    space_placeholder?.visibility = View.GONE
                        tv_client_pay?.visibility = View.GONE
                } else if (!clientPaid && storePaid) {
                    rl_bottom_module?.visibility = View.VISIBLE
                    ll_pay_btn_module?.visibility = View.VISIBLE
                    btn_complete_order?.visibility = View.GONE
                        tv_store_pay?.visibility = View.GONE
                    space_placeholder?.visibility = View.GONE
                        tv_client_pay?.visibility = View.VISIBLE
                } else if (clientPaid && storePaid) {
                    rl_bottom_module?.visibility = View.VISIBLE
                    ll_pay_btn_module?.visibility = View.GONE
                    btn_complete_order?.apply {
                        visibility = View.VISIBLE
                        text = AppContextHolder.getString(R.string.vendor_order_complete)
                    }
                }

            }

            // every action is hidden in this state
            23 -> {
                tv_pay_char?.visibility = View.GONE
                rg_payment_method_type?.visibility = View.GONE
                view_line1?.visibility = View.GONE

                setCheckCarVisible(false)

                ll_violation_deposit_module?.visibility = View.GONE
                ll_pay_deposit_violation?.visibility = View.GONE
                rl_bottom_module?.visibility = View.GONE
            }

            // During inspection only the check-car row and the complete button are shown; the
            // button carries the return-complete text and leads to completeInspection.
            20 -> {
                tv_pay_char?.visibility = View.GONE
                rg_payment_method_type?.visibility = View.GONE
                view_line1?.visibility = View.GONE

                setCheckCarVisible(true)

                ll_already_pay_module?.visibility = View.GONE
                ll_violation_deposit_module?.visibility = View.GONE
                ll_pay_deposit_violation?.visibility = View.GONE
                ll_sign_contract_module?.visibility = View.GONE
                rl_bottom_module?.visibility = View.VISIBLE
                ll_pay_btn_module?.visibility = View.GONE
                btn_complete_order?.apply {
                    visibility = View.VISIBLE
                    text = AppContextHolder.getString(R.string.vendor_user_return_car_complete)
                }
            }

        }
    }

    /**
     * The picker is shown while client or store still owes, or when only a selected, unpaid
     * deposit remains. In every other case it is hidden.
     */
    private fun updatePaymentMethods(refreshType: Int) {
        if (clientPaid && storePaid) {
            if (depositPaid) {
                tv_pay_char?.visibility = View.GONE
                rg_payment_method_type?.visibility = View.GONE
                view_line1?.visibility = View.GONE

            } else {
                if (depositSelected) {
                    tv_pay_char?.visibility = View.VISIBLE
                    rg_payment_method_type?.visibility = View.VISIBLE
                    view_line1?.visibility = View.VISIBLE

                    refreshPayMethods()
                    // Only after a deposit selection change is the content scrolled down so the
                    // newly shown picker is visible.
                    if (refreshType == 2) {
                        sv_content_module?.fullScroll(View.FOCUS_DOWN)
                    }
                } else {
                    tv_pay_char?.visibility = View.GONE
                    rg_payment_method_type?.visibility = View.GONE
                    view_line1?.visibility = View.GONE
                }
            }
        } else {
            tv_pay_char?.visibility = View.VISIBLE
            rg_payment_method_type?.visibility = View.VISIBLE
            view_line1?.visibility = View.VISIBLE

            refreshPayMethods()
        }
    }

    /**
     * Does nothing until a detail has loaded; any flowType other than 1 or 2 leaves the row as it
     * was.
     */
    private fun updateSignContractIcon(flowType: Int) {
        returnCarDetail?.let {
            when (flowType) {
                1 -> {
                    ll_sign_contract_module?.visibility =
                        View.GONE
                }

                2 -> {
                    ll_sign_contract_module?.visibility =
                        View.VISIBLE
                    if (it.isContractSignComplete(signerStatus)) {
                        iv_sign_contract_status?.setImageResource(R.drawable.icon_readed_checked)
                    } else {
                        iv_sign_contract_status?.setImageResource(R.drawable.icon_readed_normal)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Toggles the hint, the inspection row and its divider together.
     */
    private fun setCheckCarVisible(visible: Boolean) {
        if (visible) {
            tv_check_car_hint_char?.visibility = View.VISIBLE
            rl_verify_car?.visibility = View.VISIBLE
            view_line?.visibility = View.VISIBLE
        } else {
            tv_check_car_hint_char?.visibility = View.GONE
            rl_verify_car?.visibility = View.GONE
            view_line?.visibility = View.GONE
        }
    }

    //查看/设置合同状态，进行相关应操作--------------------------------------------------------------------
    override fun clientPayIfSigned(signStatusBean: ContractSignStatus?) {
        when (signStatusBean?.signerStatus) {
            1 -> {
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            }

            2 -> {
                when (gainBackStatus) {
                    21 -> {
                        launchClientPay()
                    }
                }
            }

            else -> {
                ToastUtils.showShort(R.string.byd_detail_toast_please_sign_return_settle_contract)
            }
        }
    }

    /**
     * Same decision as clientPayIfSigned, for the store part.
     */
    override fun storePayIfSigned(signStatusBean: ContractSignStatus?) {
        when (signStatusBean?.signerStatus) {
            1 -> {
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            }

            2 -> {
                when (gainBackStatus) {
                    21 -> {
                        launchStorePay()
                    }
                }
            }

            else -> {
                ToastUtils.showShort(R.string.byd_detail_toast_please_sign_return_settle_contract)
            }
        }
    }

    /**
     * Same decision as clientPayIfSigned, for the deposit; launchDepositPay still returns early if
     * the deposit is already paid.
     */
    override fun depositPayIfSigned(signStatusBean: ContractSignStatus?) {
        when (signStatusBean?.signerStatus) {
            1 -> {
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            }

            2 -> {
                when (gainBackStatus) {
                    21 -> {
                        launchDepositPay()
                    }
                }
            }

            else -> {
                ToastUtils.showShort(R.string.byd_detail_toast_please_sign_return_settle_contract)
            }
        }
    }

    /**
     * On a signed contract it calls the presenter's completeReturn directly; the local
     * completeReturn would request the sign check again in flow 2.
     */
    override fun completeReturnIfSigned(signStatusBean: ContractSignStatus?) {
        when(signStatusBean?.signerStatus) {
            1 ->
                ToastUtils.showShort(R.string.common_toast_contract_signing)

            2 -> {
                when (gainBackStatus) {
                    21 -> {
                        orderNo?.let {
                            showLoadingDialog(true)
                            actionPresenter?.completeReturn(it)
                        }
                    }
                }
            }

            else -> {
                ToastUtils.showShort(R.string.byd_detail_toast_please_sign_return_settle_contract)
            }
        }
    }

    /**
     * Returns when the client part is paid, and needs both an order number and a loaded detail.
     * The settlement bill supplies the bill number, trade type and bill type, with trade type 0
     * when missing.
     */
    private fun launchClientPay() {
        if (clientPaid) return

        val payItem = selectedPayItem
        orderNo?.let { orderNo ->
            returnCarDetail?.let { returnCarDetail ->
                val billPayNo = clientBillPayNo
                val defaultAmount = clientAmount
                ARouter.getInstance().build("/vendor/qrcode")
                    .withInt("gain_back_type", 2)
                    .withInt("pay_channel", payItem?.payChannel ?: 0)
                    .withInt("pay_method", payItem?.payMethod ?: 0)
                    .withString("order_no", orderNo)
                    .withString("bill_no", returnCarDetail.settlementBill?.billNo)
                    .withString("bill_pay_no", billPayNo)
                    .withInt("trade_type", returnCarDetail.settlementBill?.tradeType ?: 0)
                    .withString("amount", defaultAmount)
                    .withString("bill_type", returnCarDetail.settlementBill?.financialAmountType)
                    .withString("price_code", "001")
                    .navigation(this)
            }
        }
    }

    /**
     * Same as launchClientPay, but for the store part, with the store amount, transaction number
     * and price code.
     */
    private fun launchStorePay() {
        if (storePaid) return

        val payItem = selectedPayItem
        orderNo?.let { orderNo ->
            returnCarDetail?.let { returnCarDetail ->
                val billPayNo = storeBillPayNo
                val defaultAmount = storeAmount
                ARouter.getInstance().build("/vendor/qrcode")
                    .withInt("gain_back_type", 2)
                    .withInt("pay_channel", payItem?.payChannel ?: 0)
                    .withInt("pay_method", payItem?.payMethod ?: 0)
                    .withString("order_no", orderNo)
                    .withString("bill_no", returnCarDetail.settlementBill?.billNo)
                    .withString("bill_pay_no", billPayNo)
                    .withInt("trade_type", returnCarDetail.settlementBill?.tradeType ?: 0)
                    .withString("amount", defaultAmount)
                    .withString("bill_type", returnCarDetail.settlementBill?.financialAmountType)
                    .withString("price_code", "002")
                    .navigation(this)
            }
        }
    }

    /**
     * Uses the violation deposit's own bill numbers, trade type and bill type, sends the amount as
     * text, and sends no price code; it does nothing before a deposit bill is known.
     */
    private fun launchDepositPay() {
        if (depositPaid) return

        val payItem = selectedPayItem
        orderNo?.let { orderNo ->
            depositBill?.let { depositBill ->
                ARouter.getInstance().build("/vendor/qrcode")
                    .withInt("gain_back_type", 2)
                    .withInt("pay_channel", payItem?.payChannel ?: 0)
                    .withInt("pay_method", payItem?.payMethod ?: 0)
                    .withString("order_no", orderNo)
                    .withString("bill_no", depositBill.depositBillNo)
                    .withString("bill_pay_no", depositBill.billTransNo)
                    .withInt("trade_type", depositBill.tradeType)
                    .withString("amount", depositBill.payAmount.toString())
                    .withString("bill_type", depositBill.financialAmountType)
                    .navigation(this)
            }
        }
    }

    /**
     * An empty or null address opens nothing.
     */
    override fun showSignContractUrl(returnSign: SignContractURL?) {
        val webUrl = returnSign?.url
        if (!TextUtils.isEmpty(webUrl)) {
            ARouter.getInstance().build("/thirdplatform/webview")
                .withString("url", webUrl)
                .withString("title", AppContextHolder.getString(R.string.vendor_return_car_settle_contract_char))
                .navigation()
        }
    }

    /**
     * Stores the new status first. 1 shows a toast, 2 marks the icon signed and opens the preview
     * when there is one, and any other value requests a signing address for this order with type
     * 2.
     */
    override fun showSignStatus(returnSign: ContractSignStatus?) {
        signerStatus = returnSign?.signerStatus ?: 0
        when (signerStatus) {
            1 -> ToastUtils.showShort(R.string.common_toast_contract_signing)

            2 -> {
                iv_sign_contract_status?.setImageResource(R.drawable.icon_readed_checked)
                val previewWebUrl = returnSign?.previewContractUrl
                if (!TextUtils.isEmpty(previewWebUrl)) {
                    ARouter.getInstance().build("/thirdplatform/webview")
                        .withString("url", previewWebUrl)
                        .withString("title", AppContextHolder.getString(R.string.vendor_return_car_settle_contract_char))
                        .navigation()
                }
            }

            else -> {
                orderNo?.let {
                    showLoadingDialog(true)
                    actionPresenter?.signContractWithUrl(it, 2, "carapp://returncar.example")
                }
            }
        }
    }

    /**
     * Stores the status and updates the icon only; unlike showSignStatus it never navigates or
     * sends a request.
     */
    override fun updateSignStatus(returnSign: ContractSignStatus?) {
        signerStatus = returnSign?.signerStatus ?: 0
        when (returnSign?.signerStatus) {
            1 ->
                ToastUtils.showShort(R.string.common_toast_contract_signing)

            2 ->
                iv_sign_contract_status?.setImageResource(R.drawable.icon_readed_checked)

        }
    }

    //eventbus---------------------------------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEmpty) {
        // Events that arrive after the presenter view is detached are ignored. This path uses
        // refreshSignStatus rather than loadDetail.
        if (!isAttached()) {
            return
        }
        orderNo?.let {
            showLoadingDialog(true)
            actionPresenter?.refreshSignStatus(it, 2)
        }
    }

    /**
     * Reloads the full detail so both the bills and the paid flags are rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBackFinished) {
        orderNo?.let {
            showLoadingDialog(true)
            actionPresenter?.loadDetail(it) //刷新数据+支付账单
        }
    }

    /**
     * A successful vendor payment closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPaySuccessOfVendor) {
        finish()
    }

    /**
     * Pairs with registerEventBus in onCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Lists the paid bills in the already-paid section, one item layout per entry.
     */
    internal class PayOffAdapter (data: ArrayList<BeanReturnCarPayOff>?, data1: ArrayList<BeanReturnCarPayOff>)
        : VerticalListLayout.Adapter<BeanReturnCarPayOff>(data1){

        override fun getLayoutId(): Int {
            return R.layout.byd_item_already_fee_layout
        }

        /**
         * Shows the name, the amount run through text_rmb_format, and the explanation label only
         * when isShowLabel is set; a null item or entry leaves the row unbound.
         */
        override fun bindView(position: Int, item: View?, data: BeanReturnCarPayOff?) {
            data?.let {
                if (item == null) return
                val billName = item.findViewById<TextView>(R.id.tv_deposit_bill_name)
                val billAmount = item.findViewById<TextView>(R.id.tv_deposit_bill_amount)
                val explainLabel = item.findViewById<TextView>(R.id.tv_deposit_transform)
                billName.text = it.paymentName
                val billAmountStr = String.format(AppContextHolder.getString(R.string.text_rmb_format), it.paymentAmount)
                billAmount.text = billAmountStr
                if (it.isShowLabel) {
                    explainLabel.visibility = View.VISIBLE
                } else {
                    explainLabel.visibility = View.GONE
                }
            }
        }

    }
}
