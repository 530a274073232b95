/*
 * Shows the return-car settlement for the order named in the intent and drives the presenter's
 * load, deposit, send and cancel calls. Each user action shows a loading dialog and calls the
 * presenter. Results come back through showSettle, onCheckChanged and onSentChanged, which update
 * the two local flags and the views. EventBus is registered in onCreated and unregistered in
 * onDestroy: a refresh event reloads the settlement, and a completion event closes the page.
 */
package com.valronia.staff.settle.returnCar

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.ConfirmDialog2
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.log.Logger
import com.valronia.core.widget.CustomLinearLayoutManager
import com.valronia.staff.StaffNavigator
import com.valronia.staff.R
import com.valronia.staff.bean.ReturnCarSettle
import com.valronia.staff.event.EventRefreshOrderConfirmList
import com.valronia.staff.event.EventSettleComplete
import kotlinx.android.synthetic.main.activity_return_car_settle.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReturnCarSettleActivity : MvpActivity<ReturnCarSettlePresenter>(), ReturnCarSettleView, View.OnClickListener {

    companion object

    /**
     * Mirrors haveAddedRepairDeposit and decides which value updateStatus sends.
     */
    private var depositChecked: Boolean = false

    private var adapter: SettleOrderAdapter? = null

    private var orderNo: String? = ""

    private var clientName: String? = ""

    /**
     * Settling stays disabled until this is true.
     */
    private var sentToUser: Boolean = false

    /**
     * Both extras are required; a missing or empty one finishes the page before any load. EventBus
     * is registered first, so the unregister in onDestroy still runs on that path.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_return_car_settle)

        registerEventBus()

        orderNo = intent.getStringExtra("order_no")
        clientName = intent.getStringExtra("client_name")
        if (orderNo.isNullOrEmpty() || clientName.isNullOrEmpty()) {
            finish()
            return
        }

        showLoadingDialog(true)
        // The non-null assertion holds because the check above returns on null or empty.
        presenter.loadSettle(orderNo!!)

        initListeners()

        // 设置无法滑动
        adapter = SettleOrderAdapter(this, orderNo, 1)
        // The constant 1 given to the adapter is forwarded as fromPlatform to each nested
        // FeeItemAdapter, where it becomes the from_platform_of_settle extra.
        val linearLayoutManager = CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        linearLayoutManager.setScrollEnabled(false)
        rv_order_list.layoutManager = linearLayoutManager
        rv_order_list.adapter = adapter
    }

    /**
     * The right title text opens the cancel confirmation, flag 11.
     */
    private fun initListeners() {
        top_view_title_back.setLeftImageClickListener {
            finish()
        }
        top_view_title_back.setRightTextClickListener {
            showActionDialog(11)
        }
        tv_add_fee_item.setOnClickListener(this)
        // 发送给用户
        tv_send_order.setOnClickListener(this)
        btn_settle_order.setOnClickListener(this)

        ll_deposit_check_module.setOnClickListener(this)
    }

    /**
     * In the branches below, `orderNo ?: return` leaves onClick without acting when there is no
     * order number.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.tv_add_fee_item -> StaffNavigator.openAddFee(this, orderNo ?: return)

            R.id.tv_send_order -> showActionDialog(10)

            R.id.btn_settle_order -> StaffNavigator.openOrderSettle(this, orderNo ?: return, clientName)

            R.id.ll_deposit_check_module -> {
                val curOrderNo = orderNo ?: return
                showLoadingDialog(false)
                // The request asks for the opposite of the current state, for example 1 when the
                // box is unchecked. The local flag is only flipped later, in onCheckChanged, once
                // the presenter reports success.
                presenter.updateStatus(curOrderNo, if (!depositChecked) 1 else 0)
            }
        }
    }

    /**
     * A null settle resets depositChecked and sentToUser to false and sets null text on the
     * fields.
     */
    override fun showSettle(settle: ReturnCarSettle?) {
        adapter?.replaceItems(settle?.priceDetailList)

        depositChecked = settle?.haveAddedRepairDeposit ?: false
        iv_check_icon.isSelected = depositChecked

        tv_maintain_deposit.text = settle?.repairDepositPriceItem?.priceName
        tv_maintain_deposit_money.text = settle?.repairDepositPriceItem?.priceAmountText

        tv_use_car_fee_money.text = settle?.totalAmountText

        tv_reduce_fee_sum.text = settle?.reductionAmountText

        tv_coupon_discount_total.text = settle?.couponDeductAmountText
        val couponName = settle?.couponName
        if (!couponName.isNullOrEmpty()) {
            tv_coupon_name.visibility = View.VISIBLE
            tv_coupon_name.text = couponName
        } else {
            tv_coupon_name.visibility = View.GONE
        }

        tv_total_receivable.text = settle?.shouldPayAmountText

        sentToUser = settle?.haveSentToUser ?: false
        btn_settle_order.isSelected = sentToUser
        // Until the bill has been sent to the user, the settle button is neither selected nor
        // clickable.
        btn_settle_order.isClickable = sentToUser

        // Only user type "B" shows the company discount module; for other types its visibility is
        // left as the layout sets it.
        if (settle?.orderUserType == "B") {
            ll_company_discounts_module.visibility = View.VISIBLE
            tv_company_discounts_money.text = settle.businessDeductAmountText
        }

        // 加油费
        tv_pay_more_fuel_fee?.let {
            it.text = settle?.oilAmountText
        }
        // 油费抵扣
        tv_fuel_fee_deduction?.let {
            it.text = settle?.oilReductionAmountText
        }
        // 多余油费退款
        tv_return_fuel_fee?.let {
            it.text = settle?.oilRefundAmountText
        }
    }

    /**
     * Only a true result flips the flag, matching the value sent in onClick; false or null leaves
     * the checkbox unchanged.
     */
    override fun onCheckChanged(data: Boolean?) {
        if (data == true) {
            depositChecked = !depositChecked
            Logger.debug("ReturnCarSettleActivity", "勾选状态：$depositChecked")
            iv_check_icon.isSelected = depositChecked
        }
    }

    /**
     * This only moves sentToUser from false to true and never back. A true result simply
     * re-enables the settle button.
     */
    override fun onSentChanged(data: Boolean?) {
        if (data == true) {
            if (!sentToUser) {
                sentToUser = !sentToUser
            }
            btn_settle_order.isSelected = sentToUser
            btn_settle_order.isClickable = sentToUser
        }
    }

    /**
     * Another screen signals a change, for example an added fee, so the settlement is fetched
     * again for the current order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventRefreshOrderConfirmList) {
        val curOrderNo = orderNo ?: return
        showLoadingDialog(true)
        presenter.loadSettle(curOrderNo)
    }

    /**
     * Closes this page when settlement has finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSettleComplete) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances registerEventBus in onCreated.
        unregisterEventBus()
    }

    /**
     * 弹出提示框
     */
    private fun showActionDialog(flag: Int) {
        val activity: Activity = this
        // No dialog is shown when the page is no longer active.
        if (!isPageActive()) return
        val finalClientName = clientName
        val dialog = ConfirmDialog2(activity)
        dialog.setTitleText(AppContextHolder.getString(R.string.text_prompt))

        when (flag) {
            // The client name is put into the resource format string; it can be null if the page
            // reached here without one.
            10 -> dialog.setMessageText(String.format(AppContextHolder.getString(R.string.send_to_customer), finalClientName))

            11 -> dialog.setMessageText(String.format(AppContextHolder.getString(R.string.cancel_user_order), finalClientName))
        }

        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        val dialogListener = object : ConfirmDialog2.ConfirmDialogListener {
            // Confirming runs the presenter call for the flag, reading the current orderNo at tap
            // time.
            override fun onRightButtonClick(dialog: ConfirmDialog2, view: View?) {
                when (flag) {
                    10 -> {
                        // 发送给用户
                        val curOrderNo = orderNo ?: return
                        showLoadingDialog(true)
                        presenter.sendBill(curOrderNo)
                    }

                    11 -> {
                        // Asks the presenter to cancel the settlement for this order.
                        val curOrderNo = orderNo ?: return
                        showLoadingDialog(true)
                        presenter.cancelSettle(curOrderNo)
                    }
                }
            }

            // Cancel performs no action of its own.
            override fun onLeftButtonClick(dialog: ConfirmDialog2, view: View?) {
            }
        }
        dialog.setOnButtonClickListener(dialogListener)
        DialogUtils.showDialog(activity, dialog)
    }
}
