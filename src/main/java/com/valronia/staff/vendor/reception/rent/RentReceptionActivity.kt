/*
 * Shows the staff-side check-in screen for a rental order and, once the user and car checks are
 * done, hands over to the QR payment screen. The order number comes in through the intent, and the
 * presenter loads the reception detail for it. `onReceptionDetail` fills the views and caches
 * several fields: the verify and check statuses, the flow type, the signer status and the pay
 * items. `onClick` later reads those cached fields to decide what the receipt button does. The
 * detail is loaded again in `onRestart` and whenever an `EventGainFinished` arrives. The event bus
 * is registered in `onCreated` and unregistered in `onDestroy`.
 */
package com.valronia.staff.vendor.reception.rent

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.OrderUser
import com.valronia.common.event.EventGainFinished
import com.valronia.common.helper.NumberFormatter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.VendorDepositBill
import com.valronia.staff.vendor.bean.VendorPayItem
import com.valronia.staff.vendor.bean.VendorReceptionDetail
import com.valronia.staff.vendor.widget.CardInfoView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 租车接车: 核验用户信息和车辆后, 跳转二维码收款
 */
@Route(path = "/vendor/reception/rent")
class RentReceptionActivity : MvpActivity<RentReceptionPresenter>(),
    RentReceptionView, View.OnClickListener {

    /**
     * 接车详情
     */
    private var receptionDetail: VendorReceptionDetail? = null
    /**
     * 验证用户实体信息
     */
    private var orderUser: OrderUser? = null
    /**
     * 用户认证状态
     */
    private var userVerifyStatus = 0
    /**
     * 用户车辆信息
     */
    private var car: CarConfig? = null
    /**
     * 汽车检查状态
     */
    private var carCheckStatus = 0
    /**
     * 流程类型  1 直接进入二维码  2 先进行合同操作
     */
    private var flowType = 0
    /**
     * 合同操作状态  2 签署完成
     */
    private var signerStatus = 0
    /**
     * 当前选中的支付方式
     */
    private var selectedPayItem: VendorPayItem? = null
    /**
     * 第一个支付方式
     */
    private var firstPayItem: VendorPayItem? = null
    /**
     * 第二个支付方式
     */
    private var secondPayItem: VendorPayItem? = null
    /**
     * 订单编号, 所有操作与这个ID相关联
     */
    private var orderNo: String? = ""
    /**
     * GPS状态, 0正常, 1异常
     */
    private var gpsStatus = 1

    /**
     * The event bus is registered before the order number is checked, so the unregister in
     * `onDestroy` always has a matching register. If `order_no` is missing or empty, the method
     * returns with no listeners set and no loading started, and the screen stays as inflated.
     */
    override fun onCreated(saveInstanceState: Bundle?) {
        setContentView(R.layout.vendor_activity_vendor_rent_reception)

        registerEventBus()

        orderNo = intent?.getStringExtra("order_no")
        // This local copy of the mutable property lets Kotlin smart-cast it to a non-null `String`
        // for the checks and calls below.
        val orderNo = this.orderNo
        if (orderNo == null || orderNo.isEmpty()) {
            return
        }
        initListeners()
        // The card is given the activity here; its data arrives later through `setData` in
        // `onReceptionDetail`.
        findViewById<CardInfoView>(R.id.card_car_and_store_info)?.apply {
            setActivity(this@RentReceptionActivity)
        }

        //展示加载条
        showLoadingDialog(true)

        //获取接车详情数据
        presenter.loadReceptionDetail(orderNo)
    }

    private fun initListeners() {
        findViewById<TopView>(R.id.top_view_back_title)?.let { topView ->
            topView.setLeftImageClickListener { finish() }
        }
        findViewById<RelativeLayout>(R.id.rl_verify_user_info)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_verify_car)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.setOnClickListener(this)

        // A checked radio button maps to one of the cached pay items, and `navigateToQrCode` later
        // reads `selectedPayItem` to pass the pay channel and method.
        findViewById<RadioGroup>(R.id.rg_payment_method_type)?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_pay_type1 -> {
                    selectedPayItem = firstPayItem
                }

                R.id.rb_pay_type2 -> {
                    selectedPayItem = secondPayItem
                }
            }
        }
    }

    /**
     * This runs when the activity returns to the foreground after being stopped, for example on
     * coming back from a check screen opened in `onClick`. Reloading here lets the updated
     * statuses show.
     */
    override fun onRestart() {
        super.onRestart()
        val orderNo = this.orderNo
        if (orderNo != null) {
            // 刷新界面
            showLoadingDialog(true)
            presenter.loadReceptionDetail(orderNo)
        }
    }

    /**
     * 按钮点击事件
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            // All three of order, user and car must be present, and the user and car only exist
            // after a detail has loaded. A tap before that does nothing.
            R.id.rl_verify_user_info -> {
                val orderNo = this.orderNo
                if (orderNo != null) {
                    val orderUser = this.orderUser
                    if (orderUser != null) {
                        val carConfig = this.car
                        if (carConfig != null) {
                            ARouter.getInstance().build("/order/reception/check/user").withString("order_user_id",orderUser.bookingUserId)
                                    .withString("car_id", carConfig.carId).withString("order_no",orderNo)
                                    .navigation(this)
                        }
                    }
                }
            }
            // Request code 10001 and form type 12 go to the car check editor. The order number is
            // sent as both the order key and the record key.
            R.id.rl_verify_car -> {
                val orderNo = this.orderNo
                if (orderNo != null) {
                    val carConfig = this.car
                    if (carConfig != null) {
                        ARouter.getInstance().build("/order/car/check/edit").withString("key_car_license", carConfig.vehicleLicense)
                                .withString("key_order_no", orderNo).withString("key_record_no", orderNo)
                                .withInt("key_car_check_form_type", 12)
                                .withString("key_car_id", carConfig.carId).navigation(this,
                                        10001)
                    }
                }
            }
            //二维码  合同操作
            R.id.btn_receipt_code -> {
                // The checks run in a fixed order: user verification first, then the car check,
                // and each must be non-zero. For example, `userVerifyStatus` 1 with
                // `carCheckStatus` 0 shows the inspection toast and goes no further.
                val userVerifyStatus = this.userVerifyStatus
                val carCheckStatus = this.carCheckStatus
                //判断是否认证和检查完成
                if (userVerifyStatus == 0) {
                    ToastUtils.showShort(R.string.vendor_toast_user_info_no_check)
                } else if (carCheckStatus == 0) {
                    ToastUtils.showShort(R.string.vendor_toast_complete_the_inspection_first)
                } else {
                    // Flow type 1 goes straight to payment. Flow type 2 first needs a signed
                    // contract, taken from the cached `signerStatus` or otherwise fetched fresh
                    // from the presenter. Any other flow type does nothing.
                    when (flowType) {
                        1 -> {
                            navigateToQrCode()
                        }
                        2 -> {
                            if (signerStatus == 2) {
                                navigateToQrCode()
                            } else {
                                // This `return` leaves `onClick` entirely when no order number is
                                // set.
                                val orderNo2 = orderNo ?: return
                                // 刷新界面
                                showLoadingDialog(true)
                                presenter.loadContractSignStatus(orderNo2, 1)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            else -> {
            }
        }
    }



    /**
     * A fresh status of 1 means signing is still in progress, and 2 continues to the QR screen. A
     * null result or any other value prompts the user to go and sign. The cached `signerStatus` is
     * not updated here, so the next tap asks the presenter again.
     */
    override fun onContractSignStatus(status: ContractSignStatus?) {
        //获取合同签署状态
        val stateStatus = status?.signerStatus
        when {
            stateStatus == 1 -> ToastUtils.showShort(R.string.common_toast_contract_signing)
            stateStatus == 2 -> navigateToQrCode()
            else -> {
                ToastUtils.showShort(R.string.vendor_toast_go_to_sign_contract)
            }
        }
    }

    /**
     * 接车详情加载完成, 刷新界面
     */
    override fun onReceptionDetail(detail: VendorReceptionDetail?) {
        // The detail is kept for `navigateToQrCode`, which reads its deposit bills. Every read
        // below tolerates a null detail.
        receptionDetail = detail
        findViewById<CardInfoView>(R.id.card_car_and_store_info)?.setData(detail)  //车辆门店信息界面

        /*************************************************************************/
        //实体信息
        orderUser = detail?.user
        findViewById<TextView>(R.id.tv_user_name_phone)?.text =
                "${orderUser?.bookingUserName} ${orderUser?.bookingUserPhone}"

        //车辆信息
        val carConfig = detail?.car
        gpsStatus =
            if (detail == null || carConfig == null) 0 else carConfig.gpsStatus
        userVerifyStatus = detail?.user?.userVerify ?: 0
        car = detail?.car

        //获取类型判断用户检查状态, 车辆检查状态
        flowType = detail?.flowType ?: 0
        signerStatus = detail?.signerStatus ?: 0

        // Both updates read the fields assigned just above, so they must run after those
        // assignments.
        updateUserVerifyUi()
        updateCarStatusUi()

        //获取车辆状态和车辆型号
        val vehicleLicense = if (detail == null || carConfig == null) {
            null
        } else {
            carConfig.vehicleLicense
        }
        // No licence means no car has been assigned yet. The status view is hidden here, after
        // `updateCarStatusUi` has made it visible, so the hide wins.
        if (vehicleLicense.isNullOrEmpty()) {
            //没有分配车辆
            findViewById<TextView>(R.id.tv_car_info).text =
                resources.getString(R.string.vendor_not_yet_arranging)
            findViewById<TextView>(R.id.tv_car_status).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_car_info).text =
                "${detail?.car?.modelName} $vehicleLicense"
        }

        //获取车辆数据状态,车辆检查状态
        val violationStatus =
            if (detail == null || carConfig == null) 0 else carConfig.violationStatus
        // The limit-line label shows only when a car exists and `isLimitLine` accepts its
        // violation status.
        if (detail != null && carConfig != null && carConfig.isLimitLine(violationStatus)) {
            findViewById<TextView>(R.id.tv_limit_line_status).visibility = View.VISIBLE //显示
        } else {
            findViewById<TextView>(R.id.tv_limit_line_status).visibility = View.GONE //隐藏
        }

        carCheckStatus =
            if (detail == null || carConfig == null) 0 else carConfig.carCheckStatus
        // This overwrites the text that `updateCarStatusUi` set on the same view. For example,
        // with `gpsStatus` 1 and a completed check, the "already checked" text replaces the "click
        // to change" text.
        if (detail != null && carConfig != null && carConfig.isAlreadyCheckCar(carCheckStatus)) {
            findViewById<TextView>(R.id.tv_car_look_or_check).text =
                AppContextHolder.getString(R.string.vendor_already_check_car)
        } else {
            findViewById<TextView>(R.id.tv_car_look_or_check).text =
                AppContextHolder.getString(R.string.vendor_click_check_car)
        }

        //需要支付的账单
        showDepositBills(detail?.depositBillList)

        //支付金额方式显示判断
        when {
            // Status 10 shows the bottom module and, if there are pay items, the payment choices.
            // Status 11 hides both. Any other value leaves the visibility from the previous load
            // unchanged.
            detail?.gainBackStatus == 10 -> {
                val payList = detail?.payList
                if (payList != null && payList.size > 0) {
                    findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.VISIBLE
                    findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.view_line1)?.visibility = View.VISIBLE
                    findViewById<RadioButton>(R.id.rb_pay_type1)?.isChecked = true
                    findViewById<RadioButton>(R.id.rb_pay_type2)?.isChecked = false

                    // Only lists of size one or two fill the buttons. With one item,
                    // `rb_pay_type2` keeps its earlier text and visibility from the layout or a
                    // previous load.
                    if (payList.size == 1) {
                        findViewById<RadioButton>(R.id.rb_pay_type1)?.visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb_pay_type1)?.text = payList[0].payName
                        firstPayItem = payList[0]
                    } else if (payList.size == 2) {
                        findViewById<RadioButton>(R.id.rb_pay_type1)?.visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb_pay_type1)?.text = payList[0].payName
                        firstPayItem = payList[0]
                        findViewById<RadioButton>(R.id.rb_pay_type2)?.visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb_pay_type2)?.text = payList[1].payName
                        secondPayItem = payList[1]
                    }
                    selectedPayItem = firstPayItem
                } else {
                    findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.GONE
                    findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.GONE
                    findViewById<View>(R.id.view_line1)?.visibility = View.GONE
                }
                findViewById<RelativeLayout>(R.id.rl_bottom_module).visibility = View.VISIBLE
            }
            detail?.gainBackStatus == 11 -> {
                findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.GONE
                findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.GONE
                findViewById<View>(R.id.view_line1)?.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_bottom_module).visibility = View.GONE
            }
        }
    }

    /**
     * A status of 0 asks the user to check, and 1 shows the checked text. Any other value leaves
     * the text as it was, but still makes the view visible.
     */
    private fun updateUserVerifyUi() {
        //获取用户实体信息状态
        val userVerifyStatus = this.userVerifyStatus
        findViewById<TextView>(R.id.tv_check_user_info).visibility = View.VISIBLE
        if (userVerifyStatus == 0) {
            //接车待检查
            findViewById<TextView>(R.id.tv_check_user_info).text =
                resources.getString(R.string.vendor_click_check)
        } else if (userVerifyStatus == 1) {
            findViewById<TextView>(R.id.tv_check_user_info).text =
                resources.getString(R.string.vendor_already_check)
        }
    }

    /**
     * The `isSelected` flag changes the view's selected state for GPS 0 (normal) versus 1
     * (abnormal). Both branches also set the look-or-check text, which `onReceptionDetail` may
     * overwrite afterwards.
     */
    private fun updateCarStatusUi() {
        //gpsStatus 汽车gps状态
        val gpsStatus = this.gpsStatus
        findViewById<TextView>(R.id.tv_car_status).visibility = View.VISIBLE
        if (gpsStatus == 0) {

            findViewById<TextView>(R.id.tv_car_status).isSelected = true
            findViewById<TextView>(R.id.tv_car_status).text =
                resources.getString(R.string.vendor_gps_normal)
            findViewById<TextView>(R.id.tv_car_look_or_check).text =
                resources.getString(R.string.vendor_click_look)
        } else if (gpsStatus == 1) {
            findViewById<TextView>(R.id.tv_car_status).isSelected = false
            findViewById<TextView>(R.id.tv_car_status).text =
                resources.getString(R.string.vendor_gps_unusual)
            findViewById<TextView>(R.id.tv_car_look_or_check).text =
                resources.getString(R.string.vendor_click_change)
        }
    }

    /**
     * This needs an order number, a loaded detail and at least one deposit bill, and it only ever
     * uses the first bill. Without a selected pay item, both channel and method are sent as 0.
     */
    private fun navigateToQrCode() {
        val payItem = this.selectedPayItem
        val orderNo = this.orderNo
        if (orderNo != null) {
            val detail = receptionDetail
            if (detail != null) {
                //获取账单详情数据
                if (detail.depositBillList?.size ?: 0 > 0) {
                    val depositBill = detail.depositBillList?.get(0)
                    ARouter.getInstance().build("/vendor/qrcode").withInt("gain_back_type", 1)
                            .withInt("pay_channel", payItem?.payChannel ?: 0)
                            .withInt("pay_method", payItem?.payMethod ?: 0).withString("order_no", orderNo)
                            .withString("bill_no", depositBill?.depositBillNo)
                            .withString("bill_pay_no", depositBill?.billTransNo)
                            .withInt("trade_type", depositBill?.tradeType ?: 0)
                            .withString("amount", "${depositBill?.payAmount}")
                            .withString("bill_type", depositBill?.financialAmountType)
                            .navigation(this@RentReceptionActivity)
                    // The activity finishes after starting the QR screen, so going back does not
                    // return to this screen.
                    finish()
                }
            }
        }
    }

    /**
     * 接车申请单关联的账单信息
     */
    private fun showDepositBills(depositBillList: ArrayList<VendorDepositBill>?) {
        // A new adapter is built on every load and replaces the previous one. Rows are filled in
        // `DepositBillAdapter.bindView`, and the listener passed is the empty `NoOpItemBinder`.
        val adapter
                = DepositBillAdapter(depositBillList)
        adapter.setOnItemBindListener(NoOpItemBinder)
        findViewById<VerticalListLayout>(R.id.vertical_list_deposit_bill)?.apply {
            setAdapter(adapter)
        }
    }

    /**
     * 收到 EventGainFinished 事件后刷新接车详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventGainFinished) {
        // The handler runs on the main thread because of `ThreadMode.MAIN`, so the loading dialog
        // and the reload can touch the UI directly.
        val orderNo = this.orderNo
        if (orderNo != null) {
            // 刷新界面
            showLoadingDialog(true)
            presenter.loadReceptionDetail(orderNo)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in onCreated, so the bus stops delivering to a
        // destroyed activity.
        unregisterEventBus()
    }

    companion object

    /**
     * 空的条目绑定监听
     */
    object NoOpItemBinder : VerticalListLayout.OnItemBindListener<VendorDepositBill> {
        /**
         * Nothing is done per item, since each row is already filled by the adapter's `bindView`.
         */
        override fun onItemBind(index: Int, itemView: View?, data: VendorDepositBill?) {
        }
    }

    /**
     * 押金账单列表适配器
     */
    class DepositBillAdapter(dataList: ArrayList<VendorDepositBill>?)
        : VerticalListLayout.Adapter<VendorDepositBill>(dataList) {
        /**
         * Each deposit bill row is inflated from this layout.
         */
        override fun getLayoutId(): Int {
            return R.layout.vendor_item_deposit_bill_layout
        }

        /**
         * Rows with null data or a null view are left unbound. Otherwise the name is set, and the
         * amount is converted to `Double`, formatted by `NumberFormatter`, and placed into the
         * currency format string.
         */
        override fun bindView(index: Int, itemView: View?, data: VendorDepositBill?) {
            if (data == null || itemView == null) {
                return
            }

            itemView.findViewById<TextView>(R.id.tv_deposit_bill_name).apply {
                text = data.depositName
            }

            itemView.findViewById<TextView>(R.id.tv_deposit_bill_amount).apply {
                text = String.format(AppContextHolder.getString(R.string.vendor_text_rmb_format),
                            NumberFormatter.formatNumber(data.payAmount.toDouble()))
            }
        }

    }

}
