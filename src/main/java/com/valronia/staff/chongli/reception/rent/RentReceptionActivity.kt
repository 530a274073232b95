/*
 * Shows a rental reception order to staff and walks them through user verification, car
 * inspection, and then either a deposit receipt code or a direct rent confirmation. onCreated
 * reads the order number and asks the presenter for the detail, and onRestart and each
 * EventGainFinished load it again. showReceptionDetail stores the user, car, statuses, car deposit
 * bill and pay list in fields and redraws the views from them. Tapping the deposit row sends an
 * edit request; onDepositSelectChanged then applies the requested state, rebuilds the payment
 * radio buttons and relabels the bottom button. The bottom button reads the same fields, so what
 * it does depends on the last loaded detail and deposit edit.
 */
package com.valronia.staff.chongli.reception.rent

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.OrderUser
import com.valronia.common.event.EventGainFinished
import com.valronia.common.helper.NumberFormatter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.chongli.R
import com.valronia.staff.chongli.reception.widget.DepositSelectItemLinearLayout
import com.valronia.staff.vendor.bean.VendorDepositBill
import com.valronia.staff.vendor.bean.VendorPayItem
import com.valronia.staff.vendor.bean.VendorReceptionDetail
import com.valronia.staff.vendor.widget.CardInfoView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter path under which other screens open this one; callers must put the order number in the
 * "order_no" extra.
 */
@Route(path = "/chongli/reception/rent")
class RentReceptionActivity : MvpActivity<RentReceptionPresenter>(), android.view.View.OnClickListener,
        RentReceptionView, DepositSelectItemLinearLayout.OnSelectListener {
    /**
     * Empty or missing order numbers stop setup in onCreated.
     */
    private var orderNo: String? = ""
    /**
     * Overwritten from the car on every load, and set to 0 when the car is absent, so the initial
     * 1 only matters before the first load; updateGpsStatus draws it.
     */
    private var gpsStatus = 1// GPS状态:0-正常;1-异常;
    private var car: CarConfig? = null
    private var orderUser: OrderUser? = null
    /**
     * Only 0 blocks the bottom button; any non-zero value passes the check in onClick.
     */
    private var userVerifyStatus = 0 // 用户信息验证:0-未验证;1-已验证
    /**
     * Same rule as userVerifyStatus: 0 blocks the bottom button with an inspection toast, and any
     * other value lets it go on.
     */
    private var carCheckStatus = 0 // 车辆验讫状态：0-未验证
    /**
     * Payment options from the last detail whose gainBackStatus was 10; refreshPayMethods builds
     * one radio button per entry.
     */
    private var payList: ArrayList<VendorPayItem>? = null
    /**
     * Its channel and method go to the QR-code screen, and 0 is sent for both when it is null.
     */
    private var selectedPayItem: VendorPayItem? = null
    private var receptionDetail: VendorReceptionDetail? = null
    /**
     * Kept across reloads so refreshPayMethods re-checks the same position after rebuilding the
     * buttons.
     */
    private var selectedPayIndex = 0// 支付方式选择索引

    /**
     * Car deposit bill found in the last detail's depositBillList; it is the target of deposit
     * edits and the source of the receipt data.
     */
    private var selectedDepositBill: VendorDepositBill? = null
    /**
     * Decides which branch the bottom button takes, whether the payment buttons are enabled, and
     * the button label.
     */
    private var depositSelected = false//  默认没有选择
    /**
     * Target state of the pending deposit edit, copied into depositSelected only when
     * onDepositSelectChanged reports true.
     */
    private var requestedDepositSelect = false //请求中的押金选择状态

    companion object {
        /**
         * Request code sent with the car-inspection navigation.
         */
        const val REQ_CAR_CHECK = 10001
    }


    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.chongli_activity_vendor_rent_reception)
        // Registration comes before the order-number check, so the unregister in onDestroy always
        // has a matching register even when setup stops early.
        registerEventBus()
        orderNo = intent?.getStringExtra("order_no")

        // Without an order number no listeners are attached and no load starts, so the screen
        // shows only its layout.
        if (orderNo.isNullOrEmpty()) {
            return
        }
        initListeners()

        val cardInfoView = findViewById<View>(R.id.card_car_and_store_info) as CardInfoView?
        cardInfoView?.setActivity(this)
        // Same show-dialog-then-load pair as in onRestart and onEvent.
        showLoadingDialog(true)
        presenter.loadReceptionDetail(orderNo)
    }

    private fun initListeners() {
        val topView = findViewById<View>(R.id.top_view_back_title) as TopView?
        topView?.setLeftImageClickListener {
            // 点击导航栏返回按钮
            finish()
        }

        // The deposit row reports taps to onSelectStatusClick through the OnSelectListener this
        // class implements.
        val llPicker = findViewById<View>(R.id.ll_car_deposit_bill) as DepositSelectItemLinearLayout?
        llPicker?.setListener(this)

        val rlVerifyUserInfo = findViewById<View>(R.id.rl_verify_user_info) as RelativeLayout?
        rlVerifyUserInfo?.setOnClickListener(this)

        val rlVerifyCar = findViewById<View>(R.id.rl_verify_car) as RelativeLayout?
        rlVerifyCar?.setOnClickListener(this)

        val btn_receipt_code = findViewById<View>(R.id.btn_receipt_code) as FunctionTextView?
        btn_receipt_code?.setOnClickListener(this)
    }

    /**
     * Reloads whenever the screen comes back from being stopped, for example after the user or car
     * verification screens opened from onClick, so the statuses are read again.
     */
    override fun onRestart() {
        super.onRestart()

        // A local copy lets the compiler smart-cast the mutable property to non-null.
        val orderNo = orderNo
        if (orderNo != null) {
            showLoadingDialog(true)
            presenter.loadReceptionDetail(orderNo)
        }
    }

    override fun onClick(v: android.view.View?) {
        v?.let<android.view.View, Unit> {
            when (v.id) {
                // This branch and the car branch return silently until a loaded detail has
                // supplied the user and the car they need.
                R.id.rl_verify_user_info -> {
                    // 验证人员
                    val orderNo = orderNo ?: return
                    val user = orderUser ?: return
                    val curCar = car ?: return

                    val intent = ARouter.getInstance().build("/order/reception/check/user")
                            .withString("order_user_id", user.bookingUserId)
                            .withString("car_id", curCar.carId)
                            .withString("order_no", orderNo)

                    intent.navigation(this)
                }
                R.id.rl_verify_car -> {
                    // 验证车辆
                    val orderNo = orderNo ?: return
                    val curCar = car ?: return

                    // The order number is sent both as the order number and as the record number,
                    // and form type 12 is passed as it is.
                    val intent =
                            ARouter.getInstance()
                                    .build("/order/car/check/edit")
                                    .withString("key_car_license", curCar.vehicleLicense) //车牌号码
                                    .withString("key_order_no", orderNo) //订单号码
                                    .withString("key_record_no", orderNo)
                                    .withInt("key_car_check_form_type", 12)
                                    .withString("key_car_id", curCar.carId)
                    // Started with REQ_CAR_CHECK as the request code, while the user check above
                    // is started without one.
                    intent.navigation(this, REQ_CAR_CHECK)
                }
                R.id.btn_receipt_code -> {
                    // 生成收据码

                    val checkUserStatus: Int = userVerifyStatus
                    val iseAlreadyChangeCar: Int = carCheckStatus

                    // Checks run in order, user verification first and then car inspection; the
                    // first one that fails shows its toast and stops the click.
                    if (checkUserStatus == 0) {
                        ToastUtils.showShort(R.string.vendor_toast_user_info_no_check)
                        return
                    }

                    if (iseAlreadyChangeCar == 0) {
                        ToastUtils.showShort(R.string.vendor_toast_complete_the_inspection_first)
                        return
                    }

                    // The deposit path sends selectedDepositBill, the car deposit bill. With an
                    // empty list or no such bill the click does nothing and the
                    // screen stays open.
                    if (depositSelected) {
                        // 选中车辆押金，跳转页面
                        val curPayItem: VendorPayItem? = selectedPayItem
                        val orderNo = orderNo ?: return

                        val curReceptionDetail = receptionDetail ?: return
                        val depositBillList = curReceptionDetail.depositBillList
                        if (depositBillList != null && depositBillList.size > 0) {

                            val depositBill = selectedDepositBill ?: return

                            // The QR screen gets the car deposit's bill number, transaction
                            // number, trade type, amount and bill type, plus the chosen pay item's
                            // channel and method.
                            val jumpIntent = ARouter.getInstance().build("/vendor/qrcode")
                                    .withInt("gain_back_type", 1)
                                    .withInt("pay_channel", curPayItem?.payChannel ?: 0)
                                    .withInt("pay_method", curPayItem?.payMethod ?: 0)
                                    .withString("order_no", orderNo)
                                    .withString("bill_no", depositBill.depositBillNo)
                                    .withString("bill_pay_no", depositBill.billTransNo)
                                    .withInt("trade_type", depositBill.tradeType)
                                    .withString("amount", depositBill.payAmount.toString() + "")
                                    .withString("bill_type", depositBill.financialAmountType)

                            jumpIntent.navigation(this)

                            // This screen closes after opening the QR screen, so leaving that
                            // screen does not return here.
                            finish()
                        }

                    } else {
                        // 未选押金，直接提交
                        val orderNo = orderNo ?: return
                        // With no deposit there is no QR code, so the rent is confirmed straight
                        // away while the loading dialog shows.
                        showLoadingDialog(true)
                        presenter.confirmRent(orderNo)
                    }
                }
            }

        }

    }


    override fun showReceptionDetail(detail: VendorReceptionDetail?) {
        // Stored so the deposit branch in onClick can check depositBillList again at click time.
        receptionDetail = detail

        val cardInfoView = findViewById<View>(R.id.card_car_and_store_info) as CardInfoView?
        cardInfoView?.setData(detail)

        //显示用户信息
        orderUser = detail?.user
        val tvUserNamePhone = findViewById<View>(R.id.tv_user_name_phone) as TextView?
        tvUserNamePhone?.text = "${orderUser?.bookingUserName} ${orderUser?.bookingUserPhone}"

        // Missing car or user data counts as 0 here: GPS then shows as normal and the user check
        // as not done.
        gpsStatus = detail?.car?.gpsStatus ?: 0
        userVerifyStatus = detail?.user?.userVerify ?: 0

        // 保存车辆
        car = detail?.car
        // Both updates run before the car section below, which may hide tv_car_status and
        // overwrite tv_car_look_or_check, so that later code sets those views' final state.
        updateUserVerifyStatus()
        updateGpsStatus()

        val vehicleLicense = detail?.car?.vehicleLicense
        val tvCarInfo = findViewById<View>(R.id.tv_car_info) as TextView?
        if (!vehicleLicense.isNullOrEmpty()) {
            tvCarInfo?.text = "${detail?.car?.modelName} ${vehicleLicense}"
        } else {
            //显示待安排
            tvCarInfo?.text = resources.getString(R.string.vendor_not_yet_arranging)
            val tvCarStatus = findViewById<View>(R.id.tv_car_status) as TextView?
            tvCarStatus?.visibility = View.GONE
        }

        // 是否限行
        val isLimitStatus: Int = detail?.car?.violationStatus ?: 0
        val isValidCar = detail?.car
        val tvLimitLineStatus = findViewById<View>(R.id.tv_limit_line_status) as TextView?
        if (isValidCar != null && isValidCar.isLimitLine(isLimitStatus)) {
            tvLimitLineStatus?.visibility = View.VISIBLE
        } else {
            tvLimitLineStatus?.visibility = View.GONE
        }

        carCheckStatus = detail?.car?.carCheckStatus ?: 0
        // 是否已验车
        val iseAlreadyChangeCarCar = detail?.car
        // The text set here replaces the one updateGpsStatus put on the same view a few lines
        // earlier.
        if (iseAlreadyChangeCarCar != null && iseAlreadyChangeCarCar.isAlreadyCheckCar(carCheckStatus)) {

            val tvCarLookOrCheck = findViewById<View>(R.id.tv_car_look_or_check) as TextView?
            tvCarLookOrCheck?.text = AppContextHolder.getString(R.string.vendor_already_check_car)
        } else {

            val tvCarLookOrCheck = findViewById<View>(R.id.tv_car_look_or_check) as TextView?
            tvCarLookOrCheck?.text = AppContextHolder.getString(R.string.vendor_click_check_car)
        }

        // 开始展示押金账单
        val depositBillList: ArrayList<VendorDepositBill>? = detail?.depositBillList
        if (depositBillList != null && depositBillList.size > 0) {

            val llCarDepositBill = findViewById<View>(R.id.ll_car_deposit_bill) as DepositSelectItemLinearLayout?
            selectedDepositBill = null
            llCarDepositBill?.visibility = View.GONE
            val viewLineDeposit = findViewById<View>(R.id.view_line_deposit)
            viewLineDeposit?.visibility = View.GONE

            for (depositBill in depositBillList) {
                //有车押类型的单子,车押，选中状态
                val depositType = depositBill.depositType ?: ""
                // Each matching bill shows the row and overwrites the selection, so with two car
                // deposits the later one in the list wins.
                if (depositBill.isCarDeposit(depositType)) {
                    llCarDepositBill?.visibility = View.VISIBLE
                    viewLineDeposit?.visibility = View.VISIBLE
                    selectedDepositBill = depositBill
                    // The same isDefaultSelected result sets the row's checked look and
                    // depositSelected, so the two agree after each load.
                    llCarDepositBill?.bindData(depositBill.depositName, NumberFormatter.formatNumber(depositBill.payAmount.toDouble()), depositBill.isDefaultSelected(depositBill.needPay))
                    depositSelected = depositBill.isDefaultSelected(depositBill.needPay)
                }
            }

        } else {
            // A null or empty bill list hides the deposit row and its divider.
            val llCarDepositBill = findViewById<View>(R.id.ll_car_deposit_bill) as DepositSelectItemLinearLayout?
            llCarDepositBill?.visibility = View.GONE
            val viewLineDeposit = findViewById<View>(R.id.view_line_deposit)
            viewLineDeposit?.visibility = View.GONE
        }

        val gainBackStatus = detail?.gainBackStatus
        // 10 shows the payment section and the bottom module, 11 hides both, and any other value
        // leaves these views as they were.
        if (gainBackStatus == 10) {
            // 开始展示支付方式
            payList = detail?.payList
            if (payList != null && payList!!.size > 0) {
                val tvPayChar = findViewById<View>(R.id.tv_pay_char) as TextView?
                tvPayChar?.visibility = View.VISIBLE
                val rgPayMethod = findViewById<View>(R.id.rg_payment_method_type) as RadioGroup?
                rgPayMethod?.visibility = View.VISIBLE
                val line1 = findViewById<View>(R.id.view_line1)
                line1?.visibility = View.VISIBLE
            } else {
                val tvPayChar = findViewById<View>(R.id.tv_pay_char) as TextView?
                tvPayChar?.visibility = View.GONE
                val rgPayMethod = findViewById<View>(R.id.rg_payment_method_type) as RadioGroup?
                rgPayMethod?.visibility = View.GONE
                val line1 = findViewById<View>(R.id.view_line1)
                line1?.visibility = View.GONE
            }
            // 刷新支付方式
            refreshPayMethods()

            val rlBottomModule = findViewById<View>(R.id.rl_bottom_module) as RelativeLayout?
            rlBottomModule?.visibility = View.VISIBLE

        } else if (gainBackStatus == 11) {
            val tvPayChar = findViewById<View>(R.id.tv_pay_char) as TextView?
            tvPayChar?.visibility = View.GONE
            val rgPayMethod = findViewById<View>(R.id.rg_payment_method_type) as RadioGroup?
            rgPayMethod?.visibility = View.GONE
            val line1 = findViewById<View>(R.id.view_line1)
            line1?.visibility = View.GONE

            val rlBottomModule = findViewById<View>(R.id.rl_bottom_module) as RelativeLayout?
            rlBottomModule?.visibility = View.GONE
        }

    }

    /**
     * Called when the deposit row is tapped. A fully paid bill is locked to selected and no
     * request is sent; otherwise the opposite state is requested, and depositSelected keeps its
     * value until onDepositSelectChanged. With no car deposit bill the tap is ignored.
     */
    override fun onSelectStatusClick() {
        val curSelectedDepositBill = selectedDepositBill
        if (curSelectedDepositBill != null) {
            if (curSelectedDepositBill.isAlreadyAllPay(curSelectedDepositBill.status)) {
                // 已经是已支付状态不可点击
                depositSelected = true
                val llCarDepositBill = findViewById<View>(R.id.ll_car_deposit_bill) as DepositSelectItemLinearLayout?
                llCarDepositBill?.setSelectStatus(depositSelected)
            } else {
                // Example: if the deposit is selected, 0 is sent and false is recorded as the
                // requested state; if not, 1 is sent and true is recorded.
                val selectStatus: Int = if (depositSelected) 0 else 1
                requestedDepositSelect = selectStatus == 1
                presenter.editDepositBill(curSelectedDepositBill.depositBillNo, selectStatus)
            }
        }
    }

    override fun onDepositSelectChanged(result: Boolean?) {
        // Sets the flag to the state requested in onSelectStatusClick when the request succeeded.
        if (result == true) depositSelected = requestedDepositSelect
        // With a null or false result depositSelected keeps its old value, and the row is redrawn
        // from that value.
        val llCarDepositBill = findViewById<View>(R.id.ll_car_deposit_bill) as DepositSelectItemLinearLayout?
        llCarDepositBill?.setSelectStatus(depositSelected)

        // Both calls read depositSelected, so they must come after it is updated.
        refreshPayMethods()
        updateCompleteButtonText()
    }


    /**
     * 刷新支付方式
     */
    private fun refreshPayMethods() {
        val curPayList: ArrayList<VendorPayItem>? = payList

        // A null or empty list leaves the group and selectedPayItem as they are.
        if (curPayList != null && curPayList.size > 0) {
            val rgPayMethod = findViewById<View>(R.id.rg_payment_method_type) as RadioGroup?
            rgPayMethod?.removeAllViews()
            val showPayMethodIndex: Int = selectedPayIndex
            // Example: with three items, index 1 picks the second item; index 5 picks the first
            // item while the stored index stays 5.
            selectedPayItem = if (showPayMethodIndex <= curPayList.size - 1) {
                curPayList[showPayMethodIndex]
            } else {
                curPayList[0]
            }

            for (i in 0 until curPayList.size) {
                val rdbtnPayWay = RadioButton(this)
                rdbtnPayWay.setButtonDrawable(R.drawable.icon_radio)
                rdbtnPayWay.setTextColor(resources.getColor(R.color.color_black))
                rdbtnPayWay.textSize = 13f
                rdbtnPayWay.setPadding(DensityUtils.dp2px(5f), 0, 0, 0)
                rdbtnPayWay.text = curPayList[i].payName
                // Each listener captures its own i and this call's list, so a tap records that
                // position and item without a reload.
                rdbtnPayWay.setOnClickListener {
                    selectedPayIndex = i
                    selectedPayItem = curPayList[i]
                }
                rgPayMethod?.addView(rdbtnPayWay)

                val layoutParams = rdbtnPayWay.layoutParams
                // RadioGroup gives its children RadioGroup.LayoutParams, a subclass of
                // LinearLayout.LayoutParams, so this branch runs for the added buttons; the margin
                // and the enabled and checked states are set only inside it.
                if (layoutParams is LinearLayout.LayoutParams) {
                    layoutParams.setMargins(0, 0, DensityUtils.dp2px(30f), 0)
                    rdbtnPayWay.layoutParams = layoutParams

                    // Without a deposit every option is disabled and unchecked, though
                    // selectedPayItem was still set above.
                    if (depositSelected) {
                        rdbtnPayWay.isEnabled = true
                        rdbtnPayWay.isChecked = i == showPayMethodIndex
                    } else {
                        rdbtnPayWay.isChecked = false
                        rdbtnPayWay.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * 刷新用户检验状态
     */
    private fun updateUserVerifyStatus() {
        // The label is shown for any status, but only 0 and 1 change its text.
        val status: Int = userVerifyStatus
        val tvCheckUserInfo = findViewById<View>(R.id.tv_check_user_info) as TextView?

        tvCheckUserInfo?.visibility = View.VISIBLE
        if (status == 0/*未验证*/) {
            tvCheckUserInfo?.text = resources.getString(R.string.vendor_click_check)
        } else if (status == 1) {
            tvCheckUserInfo?.text = resources.getString(R.string.vendor_already_check)
        }
    }

    /**
     * GPS状态:0-正常;1-异常;
     */
    private fun updateGpsStatus() {
        //GPS状态刷新
        val status: Int = gpsStatus
        val tvCarStatus = findViewById<View>(R.id.tv_car_status) as TextView?

        tvCarStatus?.visibility = View.VISIBLE
        // isSelected switches the label's selected state between the two cases; any value other
        // than 0 and 1 leaves the text and state unchanged.
        if (status == 0/*正常*/) {
            tvCarStatus?.isSelected = true
            tvCarStatus?.text = resources.getString(R.string.vendor_gps_normal)

            val tvCarLookOrCheck = findViewById<View>(R.id.tv_car_look_or_check) as TextView?
            tvCarLookOrCheck?.text = resources.getString(R.string.vendor_click_look)
        } else if (status == 1) {
            tvCarStatus?.isSelected = false
            tvCarStatus?.text = resources.getString(R.string.vendor_gps_unusual)

            val tvCarLookOrCheck = findViewById<View>(R.id.tv_car_look_or_check) as TextView?
            tvCarLookOrCheck?.text = resources.getString(R.string.vendor_click_change)
        }
    }

    /**
     * 更新底部按钮的文案
     */
    private fun updateCompleteButtonText() {
        // Called from onDepositSelectChanged, so the label follows depositSelected as it stands
        // after a deposit edit.
        val btnReceiptCode = findViewById<View>(R.id.btn_receipt_code) as FunctionTextView?
        if (depositSelected) {
            // 生成收据码
            btnReceiptCode?.text = AppContextHolder.getString(R.string.vendor_generate_receipt_code)
        } else {
            // 完成
            btnReceiptCode?.text = AppContextHolder.getString(R.string.chong_li_reception_detail_rent_complete)
        }
    }

    /**
     * Delivered on the main thread, so the dialog and the reload start on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : EventGainFinished) {
        // 还车成功, 刷新页面
        val orderNo = orderNo
        if (orderNo != null) {
            showLoadingDialog(true)
            presenter.loadReceptionDetail(orderNo)
        }

    }

    /**
     * Pairs with registerEventBus in onCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

}
