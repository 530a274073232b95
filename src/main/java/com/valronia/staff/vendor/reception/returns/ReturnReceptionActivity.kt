/*
 * Drives the return-car reception screen for one order number: it asks the presenter for the
 * reception detail and redraws the page from it. The cached stage code, flow type, contract
 * signing status and inspection status then decide what the single bottom button does. Presenter
 * callbacks and EventBus events update these fields, reload the detail or the signing status, or
 * close the screen. Until the first detail arrives every status field is 0, so the bottom button
 * does nothing and payment navigation returns early. From the signing and stage branches the flow
 * goes on to payment through the QR code route, or to settlement through the presenter.
 */
package com.valronia.staff.vendor.reception.returns

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.common.event.EventBackFinished
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.CustomLinearLayoutManager
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.VendorPayItem
import com.valronia.staff.vendor.bean.VendorReceptionDetail
import com.valronia.staff.vendor.event.EventPaySuccessOfVendor
import com.valronia.staff.vendor.widget.CardInfoView
import com.valronia.thirdplatform.event.EventEmpty
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 还车接待页
 */
@Route(path = "/vendor/reception/return")
class ReturnReceptionActivity : MvpActivity<ReturnReceptionPresenter>(), View.OnClickListener, ReturnReceptionView {

    /**
     * Last detail received; navigateToPayment and updateSignContractModule both return early while
     * this is null.
     */
    private var receptionDetail: VendorReceptionDetail? = null
    private var orderAdapter: SettleOrderAdapter? = null
    /**
     * Read from the intent in onCreated, which stops when it is null or empty; every later guard
     * tests only for null before using the value with !!.
     */
    private var orderNo: String? = ""
    private var car: CarConfig? = null
    /**
     * Inspection status copied from the detail's car, or 0 when there is no car; in stage 20 a
     * value of 0 blocks confirming the reception with a toast.
     */
    private var carCheckStatus = 0
    /**
     * Return stage code from the detail (20, 21, 22 or 23); any other value, including the initial
     * 0, matches no branch in onClick.
     */
    private var gainBackStatus = 0
    /**
     * 流程类型 (1 无需签署合同  2 需签署合同)
     */
    private var flowType = 0
    /**
     * 合同签署状态 (1 签署中  2 已签署完成)
     */
    private var signerStatus = 0
    /**
     * 当前选中的支付方式
     */
    private var selectedPayItem: VendorPayItem? = null
    /**
     * 第一种支付方式
     */
    private var firstPayItem: VendorPayItem? = null
    /**
     * 第二种支付方式
     */
    private var secondPayItem: VendorPayItem? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.vendor_activity_vendor_return_reception)
        // Registration happens before the order-number check, so it also runs when the screen
        // returns early; onDestroy always unregisters.
        registerEventBus()

        orderNo = intent?.getStringExtra("order_no")
        if(orderNo.isNullOrEmpty()) return
        initViews()

        // The card receives this activity before any data is loaded; its data is set later in
        // onReceptionDetail.
        val cardInfoView = findViewById<CardInfoView>(R.id.card_car_and_store_info)
        cardInfoView?.setActivity(this)

        showLoadingDialog(true)
        presenter.loadReceptionDetail(orderNo!!)

        // The list shows the settlement price details; scrolling is turned off on its own layout
        // manager.
        orderAdapter = SettleOrderAdapter(this, orderNo!!, 2)
        val linearLayoutManager = CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        linearLayoutManager.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.rv_order_list)?.layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_order_list)?.adapter = orderAdapter

    }

    /**
     * Coming back to the foreground, for example from the car-check editor started below, reloads
     * the detail so the inspection and stage shown are current.
     */
    override fun onRestart() {
        super.onRestart()
        if(orderNo != null) {
            showLoadingDialog(true)
            presenter.loadReceptionDetail(orderNo!!)
        }
    }

    private fun initViews() {
        findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener { finish() }

        findViewById<RelativeLayout>(R.id.rl_verify_car)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sign_contract_module)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.btn_receipt_code)?.setOnClickListener(this)

        // Maps the checked button to the cached pay item; if the second item was never filled,
        // choosing the second button sets the selection to null, and navigateToPayment then sends
        // 0 for channel and method.
        findViewById<RadioGroup>(R.id.rg_payment_method_type)?.setOnCheckedChangeListener { _: RadioGroup, checkedId: Int ->
            when(checkedId) {
                R.id.rb_pay_type1 -> {
                    selectedPayItem = firstPayItem
                }
                R.id.rb_pay_type2 -> {
                    selectedPayItem = secondPayItem
                }
            }
        }

    }

    override fun onClick(v: View?) {
        if (v != null){
            val mid = v.id
            when(mid) {
                // Opens the car-check form only after a detail has supplied the car; the order
                // number is passed as both order and record number, with form type 13 and an empty
                // store id.
                R.id.rl_verify_car -> {
                    if(orderNo != null && car != null){
                        ARouter.getInstance().build("/order/car/check/edit")
                                .withString("key_car_license", car?.vehicleLicense)
                                .withString("key_order_no", orderNo)
                                .withString("key_record_no", orderNo)
                                .withInt("key_car_check_form_type", 13)
                                .withString("key_store_id", "")
                                .withString("key_car_id", car?.carId)
                                .navigation(this)
                    }
                }
                R.id.ll_sign_contract_module -> {
                    if(orderNo == null) return
                    // Asks the presenter for the contract status with type 2, the same type used
                    // by every contract call on this screen.
                    showLoadingDialog(true)
                    //刷新合同状态 (1签署中  2已签署完成)
                    presenter.loadSignStatus(orderNo!!, 2)
                }
                // The button's action depends on the stage. For example, stage 21 with flow 2 and
                // signerStatus 1 only refreshes the signing status and does not pay. Stage 21 with
                // flow 1 goes straight to payment. Stage 20 confirms the reception once the car is
                // inspected.
                R.id.btn_receipt_code -> {
                    when(gainBackStatus) {
                        20 -> {
                            // A status of 0 means no inspection is recorded yet, so the reception
                            // cannot be confirmed.
                            if (carCheckStatus == 0) {
                                ToastUtils.showShort(R.string.vendor_toast_complete_the_inspection_first)
                                return
                            }
                            if (orderNo != null) {
                                showLoadingDialog(true)
                                presenter.confirmReception(orderNo!!)
                            }
                        }
                        21 -> {
                            // A flow type other than 1 or 2, such as 0 when the detail lacked it,
                            // leaves the button without an effect.
                            when(flowType){
                                1 -> {
                                    navigateToPayment()
                                }
                                2 -> {
                                    if(signerStatus == 2) {
                                        navigateToPayment()
                                    } else {
                                        if (orderNo != null) {
                                            showLoadingDialog(true)
                                            presenter.updateSignStatus(orderNo!!, 2)
                                        }
                                    }
                                }
                            }

                        }
                        22 -> {
                            // Stage 22 settles when no contract is needed (flow 1) or the contract
                            // is fully signed; flow 2 with any other status refreshes the signing
                            // status instead; other flow types do nothing.
                            if(flowType == 2 && signerStatus == 2) {
                                if (orderNo != null) {
                                    showLoadingDialog(true)
                                    presenter.settleVendor(orderNo!!)
                                }
                            }else if (flowType == 2) {
                                //刷新合同状态 (1签署中  2已签署完成)
                                if (orderNo != null) {
                                    showLoadingDialog(true)
                                    presenter.updateSignStatus(orderNo!!, 2)
                                }
                            }else if (flowType == 1) {
                                if (orderNo != null) {
                                    showLoadingDialog(true)
                                    presenter.settleVendor(orderNo!!)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The status is read from the result and not written to the signerStatus field. A fully signed
     * contract moves stage 21 to payment and stage 22 to settlement. Any status other than 1 or 2,
     * including a null result, shows a toast telling the user to sign first.
     */
    override fun settleIfContractSigned(result: ContractSignStatus?) {
        when (result?.signerStatus){
            //签署中
            1 -> ToastUtils.showShort(R.string.common_toast_contract_signing)

            //已签署完成
            2 -> {
                when (gainBackStatus) {

                    //待收款
                    21 -> {
                        navigateToPayment()
                    }

                    22 ->{
                        if (orderNo != null) {
                            showLoadingDialog(true)
                            presenter.settleVendor(orderNo!!)
                        }
                    }
                }
            }

            else -> {
                when (gainBackStatus) {
                    //待收款
                    21 -> ToastUtils.showShort(R.string.vendor_toast_go_to_sign_contract_later_pay)
                    22 -> ToastUtils.showShort(R.string.vendor_toast_go_to_sign_contract_later_complete_order)
                }
            }
        }
    }


    override fun onReceptionDetail(result: VendorReceptionDetail?) {
        // Stored first because updateSignContractModule, called from the stage branches below,
        // returns early while the detail is null.
        receptionDetail = result

        findViewById<CardInfoView>(R.id.card_car_and_store_info)?.setData(result)

        findViewById<TextView>(R.id.tv_total_receivable_amount)?.text = String.format(AppContextHolder.getString(R.string.vendor_text_rmb_format), result?.settlementBill?.shouldPayAmount.toString())
        findViewById<TextView>(R.id.tv_total_harvest_amount)?.text = String.format(AppContextHolder.getString(R.string.vendor_text_rmb_format), result?.settlementBill?.payedAmount.toString())

        car = result?.car
        // flowType and signerStatus have to be set before the stage branches run, since
        // updateSignContractModule reads them.
        flowType = result?.flowType ?: 0
        signerStatus = result?.signerStatus ?: 0
        if (!result?.car?.vehicleLicense.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_car_info)?.text = "${result?.car?.modelName} ${result?.car?.vehicleLicense}"
        } else {
            findViewById<TextView>(R.id.tv_car_info)?.text = resources.getString(R.string.vendor_not_yet_arranging)
        }

        //检车状态
        carCheckStatus = result?.car?.carCheckStatus ?: 0
        if (result?.car?.isAlreadyCheckCar(carCheckStatus) == true){
            findViewById<TextView>(R.id.tv_car_look_or_check)?.text = AppContextHolder.getString(R.string.vendor_already_check_car)
        } else {
            findViewById<TextView>(R.id.tv_car_look_or_check)?.text = AppContextHolder.getString(R.string.vendor_click_check_car)
        }

        //订单清单
        if (result?.settlementBill?.priceDetails?.size ?: 0 > 0) {
            // A null detail list counts as size 0, so the settlement list is shown only when it
            // has at least one entry.
            findViewById<RelativeLayout>(R.id.rl_settle_list_module)?.visibility = View.VISIBLE
            orderAdapter?.replaceItems(result?.settlementBill?.priceDetails)
        } else {
            findViewById<RelativeLayout>(R.id.rl_settle_list_module)?.visibility = View.GONE
        }

        //还车各阶段(20.接待 21.收款 22.完结 23.流程结束)
        gainBackStatus = result?.gainBackStatus ?: 0
        // Stage 20 shows the inspection row and a return-complete button. Stage 21 shows the
        // payment choices and the contract entry. Stage 22 shows the amount already received and
        // an order-complete button. Stage 23 hides the bottom bar. Any other code leaves the views
        // as they were.
        when (gainBackStatus){
            20 -> {
                findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.GONE
                findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.GONE
                findViewById<View>(R.id.view_line1)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_sign_contract_module)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_hint_char)?.visibility = View.GONE

                //显示检车
                setCheckCarVisible(true)

                //已收租车费
                findViewById<LinearLayout>(R.id.ll_total_harvest_module)?.visibility = View.GONE

                findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.VISIBLE
                findViewById<FunctionTextView>(R.id.btn_receipt_code)?.text = AppContextHolder.getString(R.string.vendor_user_return_car_complete)
            }
            21 -> {
                // Payment choices appear only when the detail lists at least one pay item;
                // otherwise the choice area is hidden and the cached items stay as they were.
                if (result?.payList != null && result.payList.size > 0){
                    findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.VISIBLE
                    findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.view_line1)?.visibility = View.VISIBLE

                    // Checking the first button through code also fires the group listener, which
                    // copies the old firstPayItem into selectedPayItem; the assignment after this
                    // block replaces it with the new value.
                    findViewById<RadioButton>(R.id.rb_pay_type1)?.isChecked = true
                    findViewById<RadioButton>(R.id.rb_pay_type2)?.isChecked = false

                    // Only lists of exactly one or two items fill the buttons and cached items;
                    // with three or more, neither is touched, so firstPayItem keeps its previous
                    // value.
                    if(result.payList.size == 1) {
                        findViewById<RadioButton>(R.id.rb_pay_type1)?.visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb_pay_type1)?.text = result.payList[0].payName
                        firstPayItem = result.payList[0]

                    } else if(result.payList.size == 2) {
                        findViewById<RadioButton>(R.id.rb_pay_type1)?.visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb_pay_type1)?.text = result.payList[0].payName
                        firstPayItem = result.payList[0]

                        findViewById<RadioButton>(R.id.rb_pay_type2)?.visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb_pay_type2)?.text = result.payList[1].payName
                        secondPayItem = result.payList[1]
                    }

                    // The first choice is the default selection, matching the first button being
                    // checked above.
                    selectedPayItem = firstPayItem

                }else {
                    findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.GONE
                    findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.GONE
                    findViewById<View>(R.id.view_line1)?.visibility = View.GONE
                }

                //收起检车
                setCheckCarVisible(false)

                //更新签署合同入口
                updateSignContractModule(flowType)

                //已收租车费
                findViewById<LinearLayout>(R.id.ll_total_harvest_module)?.visibility = View.GONE

                findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.VISIBLE
                findViewById<FunctionTextView>(R.id.btn_receipt_code)?.text = AppContextHolder.getString(R.string.vendor_generate_receipt_code)
            }
            22 -> {
                findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.GONE
                findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.GONE
                findViewById<View>(R.id.view_line1)?.visibility = View.GONE

                //收起检车
                setCheckCarVisible(false)

                //更新签署合同入口
                updateSignContractModule(flowType)

                //已收租车费
                findViewById<LinearLayout>(R.id.ll_total_harvest_module)?.visibility = View.VISIBLE

                findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.VISIBLE
                findViewById<FunctionTextView>(R.id.btn_receipt_code)?.text = AppContextHolder.getString(R.string.vendor_order_complete)
            }
            23 -> {
                findViewById<TextView>(R.id.tv_pay_char)?.visibility = View.GONE
                findViewById<RadioGroup>(R.id.rg_payment_method_type)?.visibility = View.GONE
                findViewById<View>(R.id.view_line1)?.visibility = View.GONE

                //收起检车
                setCheckCarVisible(false)

                //更新签署合同入口
                updateSignContractModule(flowType)

                //已收租车费
                findViewById<LinearLayout>(R.id.ll_total_harvest_module)?.visibility = View.VISIBLE

                findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.GONE
            }
        }
    }

    /**
     * The hint text, the inspection row and its divider are always shown or hidden together.
     */
    private fun setCheckCarVisible(visible: Boolean) {
        if(visible) {
            findViewById<TextView>(R.id.tv_check_car_hint_char)?.visibility = View.VISIBLE //是否检车提示文案
            findViewById<RelativeLayout>(R.id.rl_verify_car)?.visibility = View.VISIBLE
            findViewById<View>(R.id.view_line)?.visibility = View.VISIBLE
        } else
        {
            findViewById<TextView>(R.id.tv_check_car_hint_char)?.visibility = View.GONE //是否检车提示文案
            findViewById<RelativeLayout>(R.id.rl_verify_car)?.visibility = View.GONE
            findViewById<View>(R.id.view_line)?.visibility = View.GONE
        }
    }

    /**
     * Uses the flowType parameter for the branch but reads signerStatus from the field. Flow 1
     * hides the contract entry and hint. Flow 2 shows them and sets the icon from
     * isContractSignComplete. Any other value leaves them unchanged.
     */
    private fun updateSignContractModule(flowType: Int) {
        if(receptionDetail == null)
            return

        when (flowType) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_sign_contract_module)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_hint_char)?.visibility = View.GONE
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_sign_contract_module)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_hint_char)?.visibility = View.VISIBLE
                if(receptionDetail!!.isContractSignComplete(signerStatus)) {
                    findViewById<ImageView>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_checked)
                }else {
                    findViewById<ImageView>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_normal)
                }
            }
        }
    }

    /**
     * Presenter-triggered reload of the whole detail, with the loading dialog shown first.
     */
    override fun onDataRefresh() {
        if(orderNo != null) {
            showLoadingDialog(true)
            presenter.loadReceptionDetail(orderNo!!)
        }
    }

    /**
     * Opens the signing page in the web view route only when the result carries a non-empty URL; a
     * null result does nothing.
     */
    override fun onSignContractUrl(result: SignContractURL?) {
        val targetUrl = result?.url
        if (!TextUtils.isEmpty(targetUrl)) {
            ARouter.getInstance().build("/thirdplatform/webview")
                    .withString("url", targetUrl)
                    .withString("title", AppContextHolder.getString(R.string.vendor_return_car_settle_contract_char))
                    .navigation()
        }
    }

    /**
     * The status is saved to the field before branching. When signing is complete, the icon is
     * checked and the preview opens if a preview URL exists. Any status other than 1 or 2,
     * including 0 from a null result, requests a signing URL from the presenter.
     */
    override fun onContractSignStatus(result: ContractSignStatus?) {
        signerStatus = result?.signerStatus ?: 0
        when (signerStatus) {
            //签署中
            1 -> ToastUtils.showShort(R.string.common_toast_contract_signing)

            //已签署完成
            2 -> {
                findViewById<ImageView>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_checked)

                //跳转合同预览页
                val url = result?.previewContractUrl
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/thirdplatform/webview")
                            .withString("url", url)
                            .withString("title", AppContextHolder.getString(R.string.vendor_return_car_settle_contract_char))
                            .navigation()
                }
            }

            //未进行签署合同
            else -> {
                if(orderNo != null) {
                    showLoadingDialog(true)
                    presenter.getSignContractUrl(
                            orderNo!!, 2, "rentalapp://returncar.example")
                }
            }
        }
    }

    /**
     * Saves the status and, when it is 2, checks the contract icon; it never navigates, and
     * statuses other than 1 and 2 only change the field.
     */
    override fun onContractSigned(result: ContractSignStatus?) {
        signerStatus = result?.signerStatus ?: 0
        when (result?.signerStatus){
            //签署中
            1 -> ToastUtils.showShort(R.string.common_toast_contract_signing)

            //已签署完成
            2 -> {
                findViewById<ImageView>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_checked)
            }
        }
    }

    /**
     * Fields are copied into locals so the null checks hold for the whole call; before any detail
     * arrives this returns without navigating.
     */
    private fun  navigateToPayment() {
        val payItem = selectedPayItem
        val orderNo = orderNo
        val receptionDetail = receptionDetail

        if(orderNo == null || receptionDetail ==null) return

        // Gain-back type 2 and the settlement bill's numbers, amount and type go to the QR code
        // page; a missing pay item sends channel and method 0, and a missing trade type sends 0.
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
        // The screen closes right after starting the payment page; a later EventPaySuccessOfVendor
        // would close it too if it were still open.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBackFinished) {
        // Reloads the detail, with the loading dialog shown, when this event arrives and an order
        // number is set.
        if(orderNo != null) {
            showLoadingDialog(true)
            presenter.loadReceptionDetail(orderNo!!)
        }
    }

    /**
     * 支付成功后关闭本页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPaySuccessOfVendor) {
        finish()
    }

    /**
     * 签署合同回调, 刷新合同签署状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEmpty) {
        // Returns at once when isAttached() reports false, so no sign status is requested.
        if(!isAttached())
            return

        if(orderNo != null){
            showLoadingDialog(true)
            // Asks for the contract status again after the signing page reports back, again with
            // type 2.
            presenter.refreshSignStatus(orderNo!!, 2)
        }
    }

    companion object {}

    /**
     * Unregistering here pairs with the registration in onCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }
    
}
