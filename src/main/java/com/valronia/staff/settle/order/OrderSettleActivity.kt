/*
 * Drives the order settlement screen for one order number taken from the intent. Each load or
 * reload of settle info goes through the presenter into showSettleInfo, which caches the bill
 * numbers and codes and then redraws every section. The three pay-type lists and the settle and
 * sign buttons read those cached fields later, so they behave by the last loaded data. Presenter
 * results come back through the view callbacks: deductions trigger a reload, errors and POS
 * numbers open dialogs, and contract-sign results update the icon or navigate. EventBus events
 * trigger a recheck of sign status or a reload after payment, and registration spans onCreated to
 * onDestroy.
 */
package com.valronia.staff.settle.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.common.widget.FlowLayoutManager
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.ConfirmDialog2
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.CollectionUtils
import com.valronia.core.widget.CustomLinearLayoutManager
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.R
import com.valronia.staff.bean.BeanPayType
import com.valronia.staff.bean.CollectionCode
import com.valronia.staff.bean.SettleInfo
import com.valronia.staff.bean.SettleInfoItem
import com.valronia.staff.bean.UncollectedPayDetailItem
import com.valronia.staff.event.EventPaySuccessOfVendor
import com.valronia.staff.payment2.CollectionCallback
import com.valronia.staff.payment2.CollectionCodeRepo
import com.valronia.staff.payment2.PayTypeAdapter
import com.valronia.thirdplatform.event.EventEmpty
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单结算页面Activity
 *
 */
class OrderSettleActivity : MvpActivity<OrderSettlePresenter>(), View.OnClickListener, SettleOrderView {

    /**
     * Dialog type codes. showConfirmDialog and showPosMachineDialog receive one of them and match
     * it again in the right-button handler to choose the action.
     */
    companion object {


        // 确认是否使用押金抵扣车辆费用对话框
        private const val CONFIRM_IS_USE_CAR_DEPOSIT = 8

        // 确认是否使用押金抵扣非法金额对话框
        private const val CONFIRM_IS_USE_BREAK_RULE_DEPOSIT = 9

        // 确认是否使用押金抵扣维修金额对话框
        private const val CONFIRM_IS_USE_REPAIR_DEPOSIT = 10

        // 确认完成结算
        private const val CONFIRM_COMPLETE_SETTLE_ORDER = 11

        // 异常信息对话框
        private const val CONFIRM_ERROR_MESSAGE = 12

        // pos机号
        private const val CONFIRM_POS_MACHINE_MSG = 13

    }

    /**
     * flowType, channelCode and signerStatus keep their 0 defaults until the first showSettleInfo.
     * The settle button reads channelCode and flowType, so before a load, tapping it does nothing.
     */
    private var flowType = 0
    private var channelCode = 0
    private var signerStatus = 0
    /**
     * Read once from the intent in onCreated. Every presenter request and every refresh uses this
     * value.
     */
    private var orderNo: String? = ""
    private var clientName: String? = ""
    private var errorMessage: String? = ""
    private var posMachineNum: String? = ""
    /**
     * Bill numbers copied from the last SettleInfo. The fee list pays against consumeBillNo, the
     * illegal-deposit list against illegalDeposit and the maintenance list against repairDeposit.
     * carDeposit is passed into every deposit deduction.
     */
    private var consumeBillNo: String? = ""
    private var carDeposit: String? = ""
    private var illegalDeposit: String? = ""
    private var repairDeposit: String? = ""
    /**
     * Kept so updateSignContractModule can call isContractSignComplete; showSettleInfo must set it
     * before that call.
     */
    private var settleInfo: SettleInfo? = null
    private var feePayAdapter: PayTypeAdapter? = null
    private var illegalDepositAdapter: PayTypeAdapter? = null
    private var maintainDepositAdapter: PayTypeAdapter? = null
    private var prepayAdapter: SettlePrepayFeeAdapter? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_return_car_order_settle)

        // Registration happens before the order-number check, so it also runs on the early-finish
        // path; onDestroy unregisters.
        registerEventBus()

        orderNo = intent.getStringExtra("order_no")
        clientName = intent.getStringExtra("client_name")

        // A missing or empty order number ends the page before any view or presenter setup,
        // because every later request needs it.
        if (orderNo.isNullOrEmpty()) {
            finish()
            return
        }
        initRecyclerViews()
        initTopBarAndButtons()
        initPayTypeLists()

        // 请求结算信息
        showLoadingDialog(true)
        presenter.loadSettleInfo(orderNo)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }


    /**
     * 初始化结算信息RecyclerView和SmartRefreshLayout。
     */
    private fun initRecyclerViews() {
        // The prepay list's layout manager has scrolling turned off. Its rows are only replaced
        // when a load brings a non-empty paymentAdvanceList.
        prepayAdapter = SettlePrepayFeeAdapter(this)
        val layoutManager = CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layoutManager.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.recycler_prepay_fee)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_prepay_fee)?.adapter = prepayAdapter

        // Load-more is disabled. A pull reloads settle info for the same order number.
        findViewById<RefreshLayout>(R.id.srl_order_list)?.setEnableLoadMore(false)
        findViewById<RefreshLayout>(R.id.srl_order_list)?.setOnRefreshListener {
            // 更新结算信息
            val num = orderNo
            if (num != null) {
                presenter.loadSettleInfo(num)
            }
        }
    }

    /**
     * 初始化顶部标题栏和按钮监听
     */
    private fun initTopBarAndButtons() {
        findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener {
            finish()
        }

        // Both clicks go to onClick, which picks the action by view id.
        findViewById<FunctionTextView>(R.id.btn_settle_order)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sign_contract_module)?.setOnClickListener(this)
    }

    /**
     * 初始化费用支付列表、非法押金列表、维修押金列表
     */
    private fun initPayTypeLists() {
        // Each of the three pay-type lists maps the tapped payTypeCode to an action, and codes
        // missing from its when are ignored. Every branch checks that the order and bill numbers
        // are non-null first, because they stay null or empty until settle info loads.
        feePayAdapter = PayTypeAdapter(this)
        findViewById<RecyclerView>(R.id.rv_recycler_fee_pay_type_list)?.layoutManager = FlowLayoutManager(this, true)
        findViewById<RecyclerView>(R.id.rv_recycler_fee_pay_type_list)?.adapter = feePayAdapter
        feePayAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanPayType> {
            override fun onItemClick(position: Int, item: BeanPayType) {
                when (item.payTypeCode) {
                    // 收款码支付
                    103 -> if (orderNo != null && consumeBillNo != null) {
                        // The fee list passes bizType 5 with consumeBillNo; both deposit lists
                        // pass 4 with their own bill number.
                        requestCollectionCode(5, 103, orderNo!!, consumeBillNo!!)
                    }
                    // 收款码支付
                    203 -> if (orderNo != null && consumeBillNo != null) {
                        requestCollectionCode(5, 203, orderNo!!, consumeBillNo!!)
                    }
                    // POS机支付
                    401 -> if (orderNo != null && consumeBillNo != null) {
                        showLoadingDialog(true)
                        // Fee POS payment calls queryPosTransactionNum, whereas the deposit lists
                        // call requestPosOrderNum or requestRealPayPosOrderNum.
                        presenter.queryPosTransactionNum(orderNo!!, consumeBillNo!!)
                    }
                    // 押金抵扣
                    701 -> showConfirmDialog(CONFIRM_IS_USE_CAR_DEPOSIT)
                }
            }
        })

        illegalDepositAdapter = PayTypeAdapter(this)
        findViewById<RecyclerView>(R.id.rv_recycler_illegal_deposit_type_list)?.layoutManager = FlowLayoutManager(this, true)
        findViewById<RecyclerView>(R.id.rv_recycler_illegal_deposit_type_list)?.adapter = illegalDepositAdapter
        // The illegal-deposit list pays against illegalDeposit and is the only list that handles
        // 402, the POS real pay.
        illegalDepositAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanPayType> {
            override fun onItemClick(position: Int, item: BeanPayType) {
                when (item.payTypeCode) {
                    // 收款码支付
                    103 -> if (orderNo != null && illegalDeposit != null) {
                        requestCollectionCode(4, 103, orderNo!!, illegalDeposit!!)
                    }
                    // 收款码支付
                    203 -> if (orderNo != null && illegalDeposit != null) {
                        requestCollectionCode(4, 203, orderNo!!, illegalDeposit!!)
                    }
                    // POS机支付
                    401 -> if (orderNo != null && illegalDeposit != null) {
                        showLoadingDialog(true)
                        presenter.requestPosOrderNum(orderNo!!, illegalDeposit!!)
                    }
                    // POS机支付（实收）
                    402 -> if (orderNo != null && illegalDeposit != null) {
                        showLoadingDialog(true)
                        presenter.requestRealPayPosOrderNum(orderNo!!, illegalDeposit!!)
                    }
                    // 押金抵扣
                    701 -> showConfirmDialog(CONFIRM_IS_USE_BREAK_RULE_DEPOSIT)
                }
            }
        })

        // Mirrors the illegal-deposit list, but pays against repairDeposit and offers no 402
        // option.
        maintainDepositAdapter = PayTypeAdapter(this)
        findViewById<RecyclerView>(R.id.rv_recycler_maintain_deposit_type_list)?.layoutManager = FlowLayoutManager(this, true)
        findViewById<RecyclerView>(R.id.rv_recycler_maintain_deposit_type_list)?.adapter = maintainDepositAdapter
        maintainDepositAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanPayType> {
            override fun onItemClick(position: Int, item: BeanPayType) {
                when (item.payTypeCode) {
                    // 收款码支付
                    103 -> if (orderNo != null && repairDeposit != null) {
                        requestCollectionCode(4, 103, orderNo!!, repairDeposit!!)
                    }
                    // 收款码支付
                    203 -> if (orderNo != null && repairDeposit != null) {
                        requestCollectionCode(4, 203, orderNo!!, repairDeposit!!)
                    }
                    // POS支付
                    401 -> if (orderNo != null && repairDeposit != null) {
                        showLoadingDialog(true)
                        presenter.requestPosOrderNum(orderNo!!, repairDeposit!!)
                    }
                    // 押金抵扣
                    701 -> showConfirmDialog(CONFIRM_IS_USE_REPAIR_DEPOSIT)
                }
            }
        })
    }

    /**
     * 请求收款支付码, 直接跳转到二维码页面
     *
     * @param bizType
     * @param qrType
     * @param orderNumber
     * @param billNo
     */
    private fun requestCollectionCode(bizType: Int, qrType: Int, orderNumber: String, billNo: String) {
        // Both callbacks hide the loading dialog, so either path dismisses it. When a code is
        // received, the page opens the QR page with the code and the four request values.
        // onFinished(true) reloads settle info for orderNumber, and false only hides loading.
        showLoadingDialog(true)
        CollectionCodeRepo.requestCollectionCode(bizType, qrType, orderNumber, billNo, object : CollectionCallback {
            override fun onCodeReceived(collectionCode: CollectionCode?) {
                hideLoading()
                // 跳转到付款码页面
                val postcard = ARouter.getInstance().build("/staff/payment/qrcode")
                postcard.withParcelable("qr_code_info", collectionCode)
                postcard.withInt("biz_type", bizType)
                postcard.withInt("qr_type", qrType)
                postcard.withString("order_no", orderNumber)
                postcard.withString("bill_no", billNo)
                postcard.navigation(this@OrderSettleActivity)
            }

            override fun onFinished(success: Boolean) {
                hideLoading()
                if (success) {
                    // 请求成功，刷新结算信息
                    presenter.loadSettleInfo(orderNumber)
                }
            }
        })
    }


    /**
     * A null view or id returns. For the settle button, channelCode 1 asks for confirmation at
     * once. Channel 2 with flowType 1 only asks the user to sign. Channel 2 with flowType 2
     * refreshes contract sign status through the presenter first. Other combinations do nothing;
     * for example, channelCode 0 before the first load.
     */
    override fun onClick(v: View?) {
        val id = v?.id ?: return
        when (id) {
            R.id.btn_settle_order -> {
                when (channelCode) {
                    1 -> showConfirmDialog(CONFIRM_COMPLETE_SETTLE_ORDER)
                    2 -> when (flowType) {
                        1 -> ToastUtils.showShort(R.string.common_toast_please_sign_settle_contract)
                        2 -> {
                            val num = orderNo ?: return
                            showLoadingDialog(true)
                            presenter.refreshContractSignStatus(num, 3)
                        }
                    }
                }
            }
            // The sign module queries the contract sign status for this order, with loading shown.
            R.id.ll_sign_contract_module -> {
                val num = orderNo
                if (num != null) {
                    showLoadingDialog(true)
                    presenter.queryContractSignStatus(num, 3)
                }
            }
        }
    }

    /**
     * Ends any pull-to-refresh, caches the info and its codes, and then redraws each section. Null
     * info sets the codes to 0, hides the conditional modules, and blanks the text fields.
     */
    override fun showSettleInfo(info: SettleInfo?) {
        findViewById<RefreshLayout>(R.id.srl_order_list)?.finishRefresh()

        settleInfo = info

        consumeBillNo = info?.consumeBillNo
        carDeposit = info?.carDepositBillNo
        illegalDeposit = info?.breakRuleDepositBillNo
        repairDeposit = info?.repairDepositBillNo

        // Missing channelCode, flowType or signerStatus become 0, which matches no branch in
        // onClick or the sign-module logic.
        channelCode = info?.channelCode?:0

        flowType = info?.flowType?:0
        signerStatus = info?.signerStatus?:0
        // Channel 1 hides the sign module. Channel 2 delegates to updateSignContractModule, which
        // depends on settleInfo and signerStatus being assigned above. Other channels leave the
        // module's visibility as it was.
        when (channelCode) {
            1 -> findViewById<LinearLayout>(R.id.ll_sign_contract_module)?.visibility = View.GONE
            2 -> {
                updateSignContractModule(flowType)
            }
        }

        // 预付费用
        if (CollectionUtils.isNotEmpty(info?.paymentAdvanceList)) {
            prepayAdapter?.replaceItems(info?.paymentAdvanceList)
        }

        /**
         * 费用信息
         */
        if (info != null && info.canDisplayUnpayDetail && CollectionUtils.isNotEmpty(info.payDetailList)) {
            findViewById<TextView>(R.id.tv_uncollected_char)?.visibility = View.VISIBLE
            findViewById<CardView>(R.id.card_view_uncollected)?.visibility = View.VISIBLE
            showUncollectedPayDetails(info.payDetailList)
        } else {
            findViewById<TextView>(R.id.tv_uncollected_char)?.visibility = View.GONE
            findViewById<CardView>(R.id.card_view_uncollected)?.visibility = View.GONE
        }

        // Always rebuilt, even for a null list, so deposit rows always reflect the latest load.
        showDepositInfo(info?.depositDetailList)

        findViewById<TextView>(R.id.tv_use_car_fee_money)?.text = info?.totalAmountText
        findViewById<TextView>(R.id.tv_reduce_fee_sum)?.text = info?.reductionAmountText
        findViewById<TextView>(R.id.tv_coupon_discount_total)?.text = info?.couponDeductAmountText

        // 优惠券
        val couponName = info?.couponName
        if (!couponName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_coupon_name)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_coupon_name)?.text = couponName
        } else {
            findViewById<TextView>(R.id.tv_coupon_name)?.visibility = View.GONE
        }

        // 应收合计
        findViewById<TextView>(R.id.tv_total_receivable)!!.text = info?.shouldPayAmountText

        // 应退款/应收款
        when(info?.handleType){
            1->{
                // 1-未收款
                findViewById<TextView>(R.id.tv_retreat_or_uncollected)?.text = AppContextHolder.getString(R.string.uncollected_amount)
                findViewById<TextView>(R.id.tv_retreat_or_uncollected_amount)?.text = info?.unpaidAmountText
            }
            2->{
                // 2-应退款
                findViewById<TextView>(R.id.tv_retreat_or_uncollected)?.text = AppContextHolder.getString(R.string.amount_refunded)
                findViewById<TextView>(R.id.tv_retreat_or_uncollected_amount)?.text = info?.refundAmountText
            }
            else ->{
                // 其它-未收款0
                findViewById<TextView>(R.id.tv_retreat_or_uncollected)?.text = AppContextHolder.getString(R.string.uncollected_amount)
                findViewById<TextView>(R.id.tv_retreat_or_uncollected_amount)?.text = "¥0"
            }
        }


        /**
         * 实际需支付
         */
        if (info != null && info.canDisplayPayPrice) {
            findViewById<LinearLayout>(R.id.ll_fee_pay_module)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_fee_pay_amount)?.text = String.format(AppContextHolder.getString(R.string.common_text_rmb_format), info.feePayAmount)
            val feePayType = info.feePayType
            if (feePayType != null && feePayType.size > 0) {
                feePayAdapter?.replaceItems(feePayType)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_fee_pay_module)?.visibility = View.GONE
        }

        /**
         * 非法押金
         */
        if (info != null && info.canDisplayPayBreakRule) {
            findViewById<LinearLayout>(R.id.ll_illegal_deposit_module)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_illegal_deposit_amount)?.text = String.format(AppContextHolder.getString(R.string.common_text_rmb_format), info.illegalDepositAmount)
            val illegalDepositPayType = info.illegalDepositPayType
            if (illegalDepositPayType != null && illegalDepositPayType.size > 0) {
                illegalDepositAdapter?.replaceItems(illegalDepositPayType)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_illegal_deposit_module)?.visibility = View.GONE
        }

        /**
         * 维修押金
         */
        if (info != null && info.canDisplayPayRepair) {
            findViewById<LinearLayout>(R.id.ll_maintain_deposit_module)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_maintain_deposit_deduction_amount)?.text = String.format(AppContextHolder.getString(R.string.common_text_rmb_format), info.maintainDepositAmount)
            val maintainDepositPayType = info.maintainDepositPayType
            if (maintainDepositPayType != null && maintainDepositPayType.size > 0) {
                maintainDepositAdapter?.replaceItems(maintainDepositPayType)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_maintain_deposit_module)?.visibility = View.GONE
        }

        // 个人还是企业用户
        if (info?.orderUserType == "B") {
            // 企业用户，显示企业用户抵扣
            findViewById<LinearLayout>(R.id.ll_company_discounts_module)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_company_discounts_money)?.text = info.businessDeductAmountText
        }

        // 油费相关
        findViewById<TextView>(R.id.tv_pay_more_fuel_fee)?.text = info?.oilAmountText
        findViewById<TextView>(R.id.tv_fuel_fee_deduction)?.text = info?.oilReductionAmountText
        findViewById<TextView>(R.id.tv_return_fuel_fee)?.text = info?.oilRefundAmountText

    }

    /**
     * 根据流程类型更新签署合同模块的UI显示
     *
     * @param flowType 流程类型
     */
    private fun updateSignContractModule(flowType: Int) {
        // Returns while settleInfo is null. flowType 1 hides the module. flowType 2 shows it and
        // picks the checked or normal icon by isContractSignComplete(signerStatus). Other values
        // leave the module unchanged.
        val info = settleInfo ?: return
        when (flowType) {
            1 -> findViewById<LinearLayout>(R.id.ll_sign_contract_module)?.visibility = View.GONE
            2 -> {
                findViewById<LinearLayout>(R.id.ll_sign_contract_module)?.visibility = View.VISIBLE
                if (info.isContractSignComplete(signerStatus)) {
                    findViewById<ImageView>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_checked)
                } else {
                    findViewById<ImageView>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_normal)
                }
            }
        }
    }

    /**
     * Only ends the refresh indicator; the previously shown data and cached fields stay as they
     * are.
     */
    override fun onSettleInfoLoadFailed() {
        findViewById<RefreshLayout>(R.id.srl_order_list)?.finishRefresh()
    }

    override fun showError(code: Int, msg: String?) {
        // Stored in a field because showConfirmDialog receives only the type. A null or empty
        // message leaves the dialog body unset.
        errorMessage = msg
        showConfirmDialog(CONFIRM_ERROR_MESSAGE)
    }

    /**
     * The POS order number is shown as the POS machine number in its own dialog.
     */
    override fun showPosOrderNo(posOrderNo: String?) {
        posMachineNum = posOrderNo
        showPosMachineDialog(CONFIRM_POS_MACHINE_MSG)
    }

    override fun onDepositDeducted(deducted: Boolean?) {
        // Only an explicit true reloads settle info. False or null does nothing more.
        if (deducted == true) {
            val num = orderNo
            if (num != null) {
                showLoadingDialog(true)
                presenter.loadSettleInfo(num)
            }
        }
    }

    /**
     * 展示待缴费用列表
     *
     * @param list
     */
    private fun showUncollectedPayDetails(list: ArrayList<UncollectedPayDetailItem>?) {
        // A fresh adapter is set on each load, replacing the old rows entirely.
        val adapter = UncollectedPayAdapter(list)
        adapter.setOnItemBindListener(NoOpUncollectedListener)
        findViewById<VerticalListLayout>(R.id.vertical_list_no_take_amount)?.setAdapter(adapter)
    }

    private fun showDepositInfo(list: ArrayList<SettleInfoItem>?) {
        val adapter = DepositInfoAdapter(list)
        adapter.setOnItemBindListener(NoOpDepositInfoListener)
        findViewById<VerticalListLayout>(R.id.vertical_list_deposit_info)?.setAdapter(adapter)
    }

    /**
     * 显示确认对话框
     *
     * @param type 对话框类型
     */
    private fun showConfirmDialog(type: Int) {
        // 当前窗口是否可用
        if (!isPageActive()) {
            return
        }

        val dialog = ConfirmDialog2(this)
        dialog.setTitleText(AppContextHolder.getString(R.string.text_prompt))

        // All three deduction types share one message. The settle type formats clientName into its
        // text.
        when (type) {
            CONFIRM_IS_USE_CAR_DEPOSIT, CONFIRM_IS_USE_BREAK_RULE_DEPOSIT, CONFIRM_IS_USE_REPAIR_DEPOSIT -> dialog.setMessageText(AppContextHolder.getString(R.string.confirm_is_deposit_deduction))
            CONFIRM_COMPLETE_SETTLE_ORDER -> dialog.setMessageText(String.format(AppContextHolder.getString(R.string.confirm_settle_x_order), clientName))
            CONFIRM_ERROR_MESSAGE -> {
                val message = errorMessage
                if (!message.isNullOrEmpty()) {
                    dialog.setMessageText(message)
                }
            }
        }

        // Cancel only dismisses. The confirm handler below runs the action tied to the type
        // captured when the dialog was built.
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setOnButtonClickListener(object : ConfirmDialog2.ConfirmDialogListener {
            override fun onLeftButtonClick(dialog: ConfirmDialog2, view: View) {
                // Nothing to do
            }

            override fun onRightButtonClick(dialog: ConfirmDialog2, view: View) {
                when (type) {
                    // Car-deposit deduction goes through deductDepositToSettle with consumeBillNo.
                    // The other two deductions go through deductDepositToDeposit and also pass carDeposit
                    // first.
                    CONFIRM_IS_USE_CAR_DEPOSIT -> if (orderNo != null && carDeposit != null && consumeBillNo != null) {
                        showLoadingDialog(true)
                        presenter.deductDepositToSettle(orderNo!!, carDeposit!!, consumeBillNo!!)
                    }
                    CONFIRM_IS_USE_BREAK_RULE_DEPOSIT -> if (orderNo != null && carDeposit != null && illegalDeposit != null) {
                        showLoadingDialog(true)
                        presenter.deductDepositToDeposit(orderNo!!, carDeposit!!, illegalDeposit!!)
                    }
                    CONFIRM_IS_USE_REPAIR_DEPOSIT -> {
                        if (orderNo != null && carDeposit != null && repairDeposit != null) {
                            showLoadingDialog(true)
                            presenter.deductDepositToDeposit(orderNo!!, carDeposit!!, repairDeposit!!)
                        }
                    }
                    // Completing settlement needs only the order number. Contract checks, where
                    // needed, already happened in onClick or confirmSettleIfSigned.
                    CONFIRM_COMPLETE_SETTLE_ORDER -> {
                        if (orderNo != null) {
                            showLoadingDialog(true)
                            presenter.completeSettle(orderNo!!)
                        }
                    }
                }
            }
        })

        DialogUtils.showDialog(this, dialog)
    }

    /**
     * 展示POS机号
     *
     * @param type
     */
    private fun showPosMachineDialog(type: Int) {
        // 当前窗口是否可用
        if (!isPageActive()) {
            return
        }

        // Without a POS number, no dialog is shown.
        val num = posMachineNum ?: return

        val dialog = NoTitleDialog(this)
        when (type) {
            CONFIRM_POS_MACHINE_MSG -> {
                dialog.setMessageText(String.format(AppContextHolder.getString(R.string.pos_machine_num_x), num))
            }
        }
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            override fun onLeftButtonClick(dialog: NoTitleDialog, view: View) {
                // Nothing to do
            }

            // Confirm hides the loading dialog, but cancel does not call hideLoading.
            override fun onRightButtonClick(dialog: NoTitleDialog, view: View) {
                when (type) {
                    CONFIRM_POS_MACHINE_MSG -> hideLoading()
                }
            }
        })

        DialogUtils.showDialog(this, dialog)
    }

    /**
     * Only signerStatus 2 leads to the final settle confirmation. Status 1 shows the
     * signing-in-progress toast, and any other value, including null info, asks the user to sign.
     * The cached signerStatus field is not updated here.
     */
    override fun confirmSettleIfSigned(info: ContractSignStatus?) {
        when (info?.signerStatus) {
            1 -> // 电子合同生成中
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            2 -> // 电子合同签署完成
                showConfirmDialog(CONFIRM_COMPLETE_SETTLE_ORDER)
            else -> // 电子合同未签署
                ToastUtils.showShort(R.string.common_toast_please_sign_settle_contract)
        }
    }

    /**
     * Opens the signing URL in the web view page with the contract title. An empty or null URL
     * does nothing.
     */
    override fun showSignContractUrl(urlBean: SignContractURL?) {
        val url = urlBean?.url
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance()
                    .build("/thirdplatform/webview")
                    .withString("url", url)
                    .withString("title", AppContextHolder.getString(R.string.staff_settle_contract_char))
                    .navigation()
        }
    }

    /**
     * Caches the new status, defaulting to 0 for null info. Status 1 shows a toast. Status 2 ticks
     * the icon and opens the preview if a URL exists. Any other value, including 0, requests a
     * signing URL for this order.
     */
    override fun showSignStatus(info: ContractSignStatus?) {
        signerStatus = info?.signerStatus ?: 0
        when (signerStatus) {
            1 -> // 电子合同生成中
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            2 -> {
                findViewById<ImageView>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_checked)// 电子合同签署完成
                val previewUrl = info?.previewContractUrl
                if (!TextUtils.isEmpty(previewUrl)) {
                    ARouter.getInstance()
                            .build("/thirdplatform/webview")
                            .withString("url", previewUrl)
                            .withString("title", AppContextHolder.getString(R.string.staff_settle_contract_char))
                            .navigation()
                }
            }
            else -> {
                // 电子合同未签署
                val num = orderNo
                if (num != null) {
                    showLoadingDialog(true)
                    presenter.requestSignContractUrl(num, 3, "exampleapp://settle.example")
                }
            }
        }
    }

    /**
     * Caches the status like showSignStatus, but only ticks the icon or shows a toast. It never
     * navigates or requests a URL, and other statuses change nothing on screen.
     */
    override fun showSignedStatus(info: ContractSignStatus?) {
        signerStatus = info?.signerStatus ?: 0
        when (signerStatus) {
            1 -> // 电子合同生成中
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            2 -> findViewById<ImageView>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_checked)// 电子合同签署完成
        }
    }


    /**
     * 接收事件: 重新查询合同签署状态
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEmpty) {
        // Ignored when the view is not attached. Otherwise it rechecks contract sign status for
        // this order, with loading shown.
        if (!isAttached) {
            return
        }
        val num = orderNo
        if (num != null) {
            showLoadingDialog(true)
            presenter.checkContractSignStatus(num, 3)
        }
    }

    /**
     * 接收事件: 支付成功后，需要刷新页面
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLicense(event: EventPaySuccessOfVendor) {
        // Reloads settle info after any vendor payment-success event, so the amounts and pay
        // options reflect the new payment.
        val num = orderNo
        if (num != null) {
            showLoadingDialog(true)
            presenter.loadSettleInfo(num)
        }
    }

}
