/*
 * Runs the reception screen for handing over a rental car. On creation and on every restart it
 * asks the presenter for the rent detail of the intent's order number. showCarDetail then caches
 * the user, car, deposit bills and pay list in fields and fills the views. Clicks on user
 * verification, car check and the bottom button either route through ARouter or call presenter
 * methods, and the bottom button first checks ID and driver verification, then user confirmation,
 * then the car check. The car deposit bill's depositNeedPayConfig (1, 2 or 3) decides whether the
 * deposit row shows, what the button says, and whether the rent is confirmed directly or the
 * receipt QR page opens. Deposit toggles and signing checks go out through the presenter and come
 * back through onDepositSelectResult and openReceiptCodeIfSigned.
 */
package com.valronia.vendor.byd.rent

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.OrderUser
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.SafeHandler
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanRentCarDetail
import com.valronia.vendor.byd.widget.DepositSelectItemLinearLayout
import kotlinx.android.synthetic.main.byd_activity_vendor_rent_reception.*
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registers this screen with ARouter under this path; callers must supply an "order_no" string
 * extra.
 */
@Route(path = "/byd/reception/rent")
class RentReceptionActivity : MvpActivity<RentReceptionPresenter>(), View.OnClickListener,
    RentCarView, DepositSelectItemLinearLayout.SelectListener {

    companion object {}

    /**
     * Every request and navigation is keyed on the order number, so it is read first; a null or
     * empty extra finishes the activity before any views are wired.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.byd_activity_vendor_rent_reception)
        orderNo = intent?.getStringExtra("order_no")
        if (orderNo.isNullOrEmpty()) {
            finish()
            return
        }
        // orderNo is non-empty here, so this block always runs; the handler is created before the
        // first request so later scroll posts have a target.
        orderNo?.let {
            rentApi = SafeHandler()
            initViews()
            // Given the activity before the first request, so the card already has it when
            // showCarDetail calls bindOrder.
            card_car_and_store_info?.activity = this
            showLoadingDialog(true)
            presenter.requestRentCarDetail(it)
        }
    }

    /**
     * Last loaded detail; it stays null until the first showCarDetail, so click branches guarded
     * by rentDetail?.let do nothing before then.
     */
    private var rentDetail: BeanRentCarDetail? = null
    private var orderUser: OrderUser? = null
    /**
     * Payment options from the detail; refreshPayMethods builds one radio button per entry.
     */
    private var payList: ArrayList<BeanRentCarDetail.BeanPayItem>? = null
    /**
     * Deposit bills of the last load, scanned by onClick and updateReceiptButton for the car
     * deposit bill.
     */
    private var depositBills: ArrayList<BeanRentCarDetail.BeanDepositBill>? = null
    /**
     * Handler used only to post the bottom scroll; its pending callbacks are cleared in onDestroy.
     */
    private var rentApi: SafeHandler? = null
    /**
     * Last bill in the list for which isCarDeposit is true; reset on each load with a non-empty
     * list, but kept when the list is null or empty.
     */
    private var carDepositBill: BeanRentCarDetail.BeanDepositBill? = null
    private var carDetailCar: CarConfig? = null
    /**
     * Index of the chosen pay option; it survives reloads, and refreshPayMethods falls back to
     * item 0 when it is past the end of the list.
     */
    private var selectedPayIndex: Int = 0
    private var selectedPayItem: BeanRentCarDetail.BeanPayItem? = null
    private var orderNo: String? = ""
    /**
     * Copied from the detail and checked with isContractSignComplete in onSelectClick.
     */
    private var signerStatus: Int = 0
    /**
     * For deposit configs 1 and 3, value 1 opens the QR page directly, 2 asks the presenter to
     * check signing first, and any other value does nothing on button press.
     */
    private var flowType: Int = 0
    /**
     * Whether the car deposit is selected; set from isDefaultSelected on each load and from
     * requestedDepositSelect after a successful select result.
     */
    private var depositSelected: Boolean = false
    /**
     * Target state held while a selectDeposit request is pending.
     */
    private var requestedDepositSelect: Boolean = false
    /**
     * True hides the deposit row and the payment choices; set true when there are no bills or the
     * car bill has config 2.
     */
    private var depositAllPaid: Boolean = false

    /**
     * The deposit row reports taps to onSelectClick through the SelectListener interface.
     */
    private fun initViews() {
        top_view_back_title?.setLeftImageClickListener {
            finish()
        }

        ll_car_deposit_bill?.listener = this

        tv_else_require?.setOnClickListener(this)
        rl_verify_user_info?.setOnClickListener(this)
        rl_verify_car?.setOnClickListener(this)
        btn_receipt_code?.setOnClickListener(this)
    }

    /**
     * Reloads the detail whenever the activity returns to the foreground, such as after the
     * verification or car-check pages it opens, so the statuses shown are refreshed.
     */
    override fun onRestart() {
        super.onRestart()
        orderNo?.let {
            showLoadingDialog(true)
            presenter.requestRentCarDetail(it)
        }
    }

    override fun onClick(v: View?) {
        // A null view is ignored.
        if (v == null) return
        when (v.id) {
            R.id.tv_else_require -> {
                orderNo?.let {
                    ARouter.getInstance()
                        .build("/byd/order/other/request")
                        .withString("key_order_no", it)
                        .navigation(this)
                }
            }
            // Opens the first unfinished step: ID upload, then license upload, else the user check
            // page. With a null user both comparisons to false fail (null == false is false), so
            // the final branch is taken.
            R.id.rl_verify_user_info -> {
                rentDetail?.let {
                    val idStatus = it.user?.idStatus ?: 0
                    val driverStatus = it.user?.driverStatus ?: 0
                    if (it.user?.isAlreadyIdVerify(idStatus) == false) {
                        ARouter.getInstance().build("/user/verified/upload")
                            .withString("user_id", it.user?.bookingUserId)
                            .navigation(this)
                    } else if (it.user?.isAlreadyDriverVerify(driverStatus) == false) {
                        ARouter.getInstance().build("/user/verified/license")
                            .withString("user_id", it.user?.bookingUserId)
                            .navigation(this)
                    } else {
                        // Needs orderNo, orderUser and carDetailCar all non-null; with no car in
                        // the detail nothing opens.
                        orderNo?.let { orderNo ->
                            orderUser?.let { user ->
                                carDetailCar?.let { car ->
                                    ARouter.getInstance().build("/order/reception/check/user")
                                        .withString("order_user_id", user.bookingUserId)
                                        .withString(
                                            "car_id",
                                            car.carId
                                        )
                                        .withString(
                                            "order_no",
                                            orderNo
                                        )
                                        .navigation(this)
                                }
                            }
                        }
                    }
                }
            }
            R.id.rl_verify_car -> {
                orderNo?.let { orderNo ->
                    carDetailCar?.let { car ->
                        rentDetail?.let {
                            // A missing GPS status defaults to 1, the value updateCarGpsStatus
                            // labels as unusual.
                            val carGpsStatus = it.car?.gpsStatus ?: 1
                            if (it.car?.isNormalGPS(carGpsStatus) == false) {
                                ToastUtils.showShort(R.string.byd_detail_toast_gps_abnormal_unable_rent)
                            } else {
                                // Car-check form type 12, with the order number passed as both
                                // order and record number, started for a result with request code
                                // 10001.
                                ARouter.getInstance().build("/order/car/check/edit")
                                    .withString(
                                        "key_car_license",
                                        car.vehicleLicense
                                    )
                                    .withString("key_order_no", orderNo)
                                    .withString("key_record_no", orderNo)
                                    .withInt(
                                        "key_car_check_form_type",
                                        12
                                    )
                                    .withString("key_car_id", car.carId)
                                    .navigation(this, 10001)
                            }
                        }
                    }
                }
            }
            // Gates run in order: ID and driver verification, user confirmation, car check; the
            // first failure shows a toast and stops.
            R.id.btn_receipt_code -> {
                rentDetail?.let {
                    val idStatus = it.user?.idStatus ?: 0
                    val driverStatus = it.user?.driverStatus ?: 0
                    // 用户是否认证完毕
                    if (it.user?.isAlreadyIdVerify(idStatus) == false ||
                        it.user?.isAlreadyDriverVerify(driverStatus) == false
                    ) {
                        ToastUtils.showShort(R.string.vendor_rent_detail_toast_user_info_not_certified)
                    } else if (it.user?.isAlreadyUserVerify(it.user?.userVerify ?: 0) == false) {
                        //用户信息是否确认完毕
                        ToastUtils.showShort(R.string.vendor_toast_user_info_no_check)
                    } else if (it.car?.isAlreadyCheckCar(
                            it.car?.carCheckStatus ?: 0
                        ) == false
                    )  //车辆是否检查完毕
                    {
                        ToastUtils.showShort(R.string.vendor_toast_complete_the_inspection_first)
                    } else {
                        // Per car deposit bill, config 1 goes to the signing or QR path, 2
                        // confirms the rent, and 3 depends on selection. Example: config 3 with
                        // the deposit deselected calls confirmRent; selected with flowType 2 calls
                        // checkSignBeforeReceiptCode.
                        val bills = depositBills
                        // With no car deposit bill the rent is confirmed directly.
                        if (bills != null && bills.any { it.isCarDeposit(it.depositType ?: "") }) {
                            // The action runs once for each car deposit bill in the list.
                            for (dItem in bills) {
                                if (dItem.isCarDeposit(dItem.depositType ?: "")) {
                                    when (dItem.depositNeedPayConfig) {
                                        1 -> {
                                            when (flowType) {
                                                2 -> {
                                                    // return@let leaves the rentDetail block when
                                                    // orderNo is null; the signing result comes back
                                                    // through openReceiptCodeIfSigned.
                                                    presenter.checkSignBeforeReceiptCode(orderNo ?: return@let, 1)
                                                }
                                                1 -> {
                                                    // flowType 1 opens the QR page without a signing
                                                    // check.
                                                    openReceiptCode()
                                                }
                                            }
                                        }
                                        // Optional deposit: without a selection the rent is
                                        // confirmed with no payment.
                                        3 -> {
                                            if (!depositSelected) {
                                                val currentOrderNo = orderNo ?: return@let
                                                showLoadingDialog(true)
                                                presenter.confirmRent(currentOrderNo)
                                            } else {
                                                when (flowType) {
                                                    2 -> {
                                                        presenter.checkSignBeforeReceiptCode(orderNo ?: return@let, 1)
                                                    }
                                                    1 -> {
                                                        openReceiptCode()
                                                    }
                                                }
                                            }
                                        }
                                        // Config 2 never collects the deposit here, matching
                                        // depositAllPaid being true for it.
                                        2 -> {
                                            val currentOrderNo = orderNo ?: return@let
                                            showLoadingDialog(true)
                                            presenter.confirmRent(currentOrderNo)
                                        }
                                    }
                                }
                            }
                        } else {
                            //没有押金项
                            val currentOrderNo = orderNo ?: return@let
                            // No car deposit bill, so nothing is collected and the rent is
                            // confirmed.
                            showLoadingDialog(true)
                            presenter.confirmRent(currentOrderNo)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns without navigating when the detail is missing, its bill list is empty or no car
     * deposit bill was found; the bare return leaves openReceiptCode from inside the let.
     */
    private fun openReceiptCode() {
        val payItem = selectedPayItem
        orderNo?.let {
            val detail = rentDetail ?: return
            val bills = detail.depositBillList
            if (bills != null && bills.size > 0) {
                // The bill fields sent to the QR page come from carDepositBill.
                val depositBill = carDepositBill ?: return
                // Pay channel and method come from selectedPayItem and default to 0 when nothing
                // was chosen, for example when payList was empty.
                ARouter.getInstance().build("/vendor/qrcode")
                    .withInt("gain_back_type", 1)
                    .withInt("pay_channel", payItem?.payChannel ?: 0)
                    .withInt("pay_method", payItem?.payMethod ?: 0)
                    .withString("order_no", it)
                    .withString("bill_no", depositBill?.depositBillNo)
                    .withString("bill_pay_no", depositBill?.billTransNo)
                    .withInt("trade_type", depositBill?.tradeType ?: 0)
                    .withString(
                        "amount",
                        depositBill?.payAmount.toString()
                    )
                    .withString("bill_type", depositBill?.financialAmountType)
                    .navigation(this)
                // Finishes after opening the QR page, so Back from it skips this screen.
                finish()
            }
        }
    }

    /**
     * On failure or null only the row is reset to the unchanged depositSelected, so it shows the
     * real state; flag 2 also scrolls to the payment choices.
     */
    override fun onDepositSelectResult(success: Boolean?) {
        // Sets the local selection to the state requested in onSelectClick when it succeeded.
        if (success == true) depositSelected = requestedDepositSelect
        ll_car_deposit_bill?.setSelectStatus(depositSelected)
        updatePaymentVisibility(2)
        updateReceiptButton()
    }

    /**
     * Signer status 2 opens the QR page, 1 shows a signing-in-progress toast, and anything else,
     * null included, asks for the contract to be signed. The local signerStatus shadows the field
     * and leaves it unchanged.
     */
    override fun openReceiptCodeIfSigned(signStatus: ContractSignStatus?) {
        val signerStatus = signStatus?.signerStatus
        when (signerStatus) {
            1 -> {
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            }
            2 -> {
                openReceiptCode()
            }
            else-> {
                ToastUtils.showShort(R.string.common_toast_please_sign_rent_contract)
            }
        }
    }

    /**
     * Runs on every load; fields are overwritten before the update helpers run, because those
     * helpers read rentDetail.
     */
    override fun showCarDetail(rentCarResult: BeanRentCarDetail?) {
        rentDetail = rentCarResult
        card_car_and_store_info?.bindOrder(rentCarResult?.user, rentCarResult?.order, rentCarResult?.car)
        // Both default to 0 when absent, which matches neither flow in onClick.
        flowType = rentCarResult?.flowType ?: 0
        signerStatus = rentCarResult?.signerStatus ?: 0
        orderUser = rentCarResult?.user

        tv_user_name_phone?.text = "${orderUser?.bookingUserName} ${orderUser?.bookingUserPhone}"

        carDetailCar = rentCarResult?.car

        updateUserVerifyStatus()

        // Runs before the license check, so with no license the GPS status view ends up hidden
        // whatever isShowGPS says.
        updateCarGpsStatus()

        // 车辆信息
        val vehicleLicense = rentCarResult?.car?.vehicleLicense
        if (!vehicleLicense.isNullOrEmpty()) {
            tv_car_info?.text = "${rentCarResult?.car?.modelName} $vehicleLicense"
        } else {
            tv_car_info?.text = resources.getString(R.string.vendor_not_yet_arranging)
            tv_car_status?.visibility = View.GONE
        }

        //是否存在限行记录
        val violationStatus = rentCarResult?.car?.violationStatus ?: 0
        // The restriction tag shows only when isLimitLine is true for the violation status, which
        // defaults to 0.
        val isLimitLine = rentCarResult?.car?.isLimitLine(violationStatus) == true
        tv_limit_line_status?.visibility = if (isLimitLine) View.VISIBLE else View.GONE
        // 查看车辆
        if (rentCarResult?.car?.isAlreadyCheckCar(
                rentCarResult.car?.carCheckStatus ?: 0
            ) == true
        ) {
            // Overwrites the look-or-check text set by updateCarGpsStatus, so the car-check state
            // wins.
            tv_car_look_or_check?.text = AppContextHolder.getString(R.string.vendor_already_check_car)
        } else {
            tv_car_look_or_check?.text = AppContextHolder.getString(R.string.vendor_click_check_car)
        }


        depositBills = rentCarResult?.depositBillList

        val bills = depositBills
        if (bills != null && bills.size > 0) {
            // Cleared so a car bill from an earlier load does not linger when the new list has
            // none.
            carDepositBill = null
            for (bill in bills) {
                if (bill.isCarDeposit(bill.depositType ?: "")) {
                    carDepositBill = bill

                    // Configs 1 and 3 take the paid flag from the bill status, 2 counts as paid,
                    // and only 3 shows the divider; other configs leave depositAllPaid unchanged.
                    val isShowDivider = when (bill.depositNeedPayConfig) {
                        1 -> {
                            depositAllPaid = bill.isAlreadyAllPay(bill.status)
                            View.GONE
                        }
                        2 -> {
                            depositAllPaid = true
                            View.GONE
                        }
                        3 -> {
                            depositAllPaid = bill.isAlreadyAllPay(bill.status)
                            View.VISIBLE
                        }
                        else -> View.GONE
                    }

                    ll_car_deposit_bill?.bindItem(
                        bill.depositName,
                        bill.payAmount,
                        R.color.color_FFF9382B,
                        bill.isDefaultSelected(bill.needPay),
                        isShowDivider
                    )

                    // The selection is reset to the bill's default on each load.
                    depositSelected = bill.isDefaultSelected(bill.needPay)
                }
            }
        } else {
            // No bills at all means nothing to collect.
            depositAllPaid = true
        }
        if (depositAllPaid) {
            ll_car_deposit_bill?.visibility = View.GONE
            view_line_deposit?.visibility = View.GONE
        } else {
            // While unpaid, the row shows for configs 1 and 3 and hides for 2 or a missing car
            // bill; other values leave visibility untouched.
            when (carDepositBill?.depositNeedPayConfig) {
                1 -> {
                    ll_car_deposit_bill?.visibility = View.VISIBLE
                    view_line_deposit?.visibility = View.VISIBLE
                }
                3 -> {
                    ll_car_deposit_bill?.visibility = View.VISIBLE
                    view_line_deposit?.visibility = View.VISIBLE
                }
                2 -> {
                    ll_car_deposit_bill?.visibility = View.GONE
                    view_line_deposit?.visibility = View.GONE
                }
                null -> {
                    ll_car_deposit_bill?.visibility = View.GONE
                    view_line_deposit?.visibility = View.GONE
                }
            }
        }
        payList = rentCarResult?.payList
        val gainBackStatus = rentCarResult?.gainBackStatus
        // Status 10 shows payment choices without scrolling (flag 1) and the bottom module; 11
        // hides both; other values change neither.
        if (gainBackStatus == 10) {
            updatePaymentVisibility(1)
            rl_bottom_module?.visibility = View.VISIBLE
            updateReceiptButton()
        } else if (gainBackStatus == 11) {
            tv_pay_char?.visibility = View.GONE
            rg_payment_method_type?.visibility = View.GONE
            view_line1?.visibility = View.GONE
            //取消显示底部模块
            rl_bottom_module?.visibility = View.GONE
        }
    }

    /**
     * Labels "not certified" if either the ID or driver check fails, else click-to-check or
     * already-checked by userVerify; a null user makes every comparison fail and leaves the label
     * unchanged.
     */
    private fun updateUserVerifyStatus() {
        // 客户信息确认
        val userVerify = rentDetail?.user?.userVerify ?: 0
        val idStatus = rentDetail?.user?.idStatus ?: 0
        val driverStatus = rentDetail?.user?.driverStatus ?: 0

        //是否认证
        if (rentDetail?.user?.isAlreadyIdVerify(idStatus) == false ||
            rentDetail?.user?.isAlreadyDriverVerify(driverStatus) == false
        ) {
            tv_check_user_info?.text = resources.getString(R.string.vendor_rent_detail_not_certified)
        } else {
            //是否确认
            if (rentDetail?.user?.isAlreadyUserVerify(userVerify) == false) {
                tv_check_user_info?.text = resources.getString(R.string.vendor_click_check)
            } else if (rentDetail?.user?.isAlreadyUserVerify(userVerify) == true) {
                tv_check_user_info?.text = resources.getString(R.string.vendor_already_check)
            }
        }
    }

    /**
     * Visibility follows isShowGPS, and the label follows gpsStatus, with a missing status counted
     * as 1; values other than 0 and 1 leave the texts unchanged.
     */
    private fun updateCarGpsStatus() {
        if (rentDetail == null) return
        val isShowGPS = rentDetail?.car?.isShowGPS
        val carGpsStatus = rentDetail?.car?.gpsStatus ?: 1
        if (isShowGPS == true) {
            tv_car_status?.visibility = View.VISIBLE
        } else {
            tv_car_status?.visibility = View.GONE
        }
        when (carGpsStatus) {
            0 -> {
                tv_car_status?.isSelected = true
                tv_car_status?.text = resources.getString(R.string.vendor_gps_normal)
                tv_car_look_or_check?.text = resources.getString(R.string.vendor_click_look)
            }
            1 -> {
                tv_car_status?.isSelected = false
                tv_car_status?.text = resources.getString(R.string.vendor_gps_unusual)
                tv_car_look_or_check?.text = resources.getString(R.string.vendor_click_change)
            }
        }
    }

    /**
     * Payment choices show only when the deposit is unpaid and selected. Flag 2 posts the scroll
     * to the handler so it runs after this call returns, once the rebuilt buttons are added.
     */
    private fun updatePaymentVisibility(flag: Int) {
        if (depositAllPaid) {
            tv_pay_char?.visibility = View.GONE
            rg_payment_method_type?.visibility = View.GONE
            view_line1?.visibility = View.GONE
        } else {
            if (depositSelected) {
                tv_pay_char?.visibility = View.VISIBLE
                rg_payment_method_type?.visibility = View.VISIBLE
                view_line1?.visibility = View.VISIBLE

                refreshPayMethods()

                if (flag == 2) {
                    rentApi?.post(Runnable {
                        sv_content_module?.fullScroll(ScrollView.FOCUS_DOWN)
                    })
                }
            } else {
                tv_pay_char?.visibility = View.GONE
                rg_payment_method_type?.visibility = View.GONE
                view_line1?.visibility = View.GONE
            }
        }
    }

    // DepositSelectItemLinearLayout.SelectListener
    override fun onSelectClick() {
        // A fully paid bill is forced to selected, and in flowType 2 a completed contract blocks
        // changes; otherwise the presenter is asked to toggle.
        rentDetail?.let {
            carDepositBill?.let { depositBill ->
                if (depositBill.isAlreadyAllPay(depositBill.status)) {
                    depositSelected = true
                    ll_car_deposit_bill?.setSelectStatus(depositSelected)
                    // Labelled return leaves onSelectClick itself, not only the let.
                    return@onSelectClick
                }

                // 判断合同是否已签
                if (flowType == 2
                    && it.isContractSignComplete(signerStatus)
                ) {
                    ToastUtils.showShort(R.string.byd_detail_toast_contract_signed_no_alter)
                    return
                }

                // Sends 0 to deselect when currently selected and 1 to select. depositSelected
                // itself only changes later, in onDepositSelectResult.
                requestedDepositSelect = !depositSelected
                // Sends 0 to deselect and 1 to select.
                presenter.selectDeposit(depositBill.depositBillNo, if (depositSelected) 0 else 1)
            }
        }
    }

    /**
     * Rebuilds the radio group on every call; a null or empty list returns early and leaves the
     * old buttons.
     */
    private fun refreshPayMethods() {
        if (payList == null || payList?.size == 0) {
            return
        }
        rg_payment_method_type?.removeAllViews()
        val list = payList ?: return
        // Example: index 2 with a two-item list selects list[0].
        selectedPayItem = if (selectedPayIndex > list.size - 1) {
            list[0]
        } else {
            list[selectedPayIndex]
        }
        for (i in list.indices) {
            val radioButton = RadioButton(this)
            radioButton.setButtonDrawable(R.drawable.icon_radio)
            radioButton.setTextColor(resources.getColor(R.color.color_black))
            radioButton.textSize = 13f
            radioButton.setPadding(DensityUtils.dp2px(5f), 0, 0, 0)
            radioButton.text = list[i].payName

            // Updates both index and item so the next rebuild keeps the choice.
            radioButton.setOnClickListener {
                selectedPayIndex = i
                selectedPayItem = list[i]
            }

            rg_payment_method_type?.addView(radioButton)
            val layoutParams = radioButton.layoutParams

            // Margins and checked or enabled state are applied only when the group supplies
            // LinearLayout params.
            if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(30f), 0)
                radioButton.layoutParams = layoutParams

                if (depositSelected) {
                    radioButton.isEnabled = true
                    radioButton.isChecked = i == selectedPayIndex
                } else {
                    radioButton.isChecked = false
                    radioButton.isEnabled = false
                }
            }
        }
    }

    /**
     * Label matches the action onClick will take: "generate receipt code" for config 1, or 3 when
     * selected, and "rent complete" otherwise; with several car bills the last one sets the text.
     */
    private fun updateReceiptButton() {
        val bills = depositBills
        if (bills != null && bills.any { it.isCarDeposit(it.depositType ?: "") }) {
            for (bill in bills) {
                if (bill.isCarDeposit(bill.depositType ?: "")) {
                    when (bill.depositNeedPayConfig) {
                        1 -> {
                            btn_receipt_code?.text =
                                AppContextHolder.getString(R.string.vendor_generate_receipt_code)
                        }
                        3 -> {
                            if (depositSelected) {
                                btn_receipt_code?.text =
                                    AppContextHolder.getString(R.string.vendor_generate_receipt_code)
                            } else {
                                btn_receipt_code?.text =
                                    AppContextHolder.getString(R.string.byd_reception_detail_rent_complete)
                            }
                        }
                        2 -> {
                            btn_receipt_code?.text =
                                AppContextHolder.getString(R.string.byd_reception_detail_rent_complete)
                        }
                    }
                }
            }
        } else {
            btn_receipt_code?.text =
                AppContextHolder.getString(R.string.byd_reception_detail_rent_complete)
        }
    }

    /**
     * Drops any pending scroll post so it does not run on a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        rentApi?.removeCallbacksAndMessages(null)
    }

}
