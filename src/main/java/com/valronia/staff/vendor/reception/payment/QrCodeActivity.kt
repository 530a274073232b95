/*
 * Payment collection screen: it reads order and bill parameters from the launching intent, asks
 * QrCodePresenter for a collection code and shows the returned image. showQrCode keeps the serial
 * number from that response. The status button sends that number to queryPayStatus, and the result
 * comes back through showPayStatus. showPayStatus then shows a success or failure dialog, or a
 * toast, and the success dialog can move on to an order list or a return screen.
 */
package com.valronia.staff.vendor.reception.payment

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.StatusDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.CollectionCode
import com.valronia.staff.bean.PayStatusInfo
import com.valronia.staff.vendor.bean.VendorPayItem
import com.valronia.staff.vendor.event.EventPaySuccessOfVendor
import org.greenrobot.eventbus.EventBus

/**
 * Opened through ARouter at this path; the caller must supply every extra read in onCreated, or
 * the screen makes no request.
 */
@Route(path = "/vendor/qrcode")
class QrCodeActivity : MvpActivity<QrCodePresenter>(), QrCodeView {

    /**
     * 获取扫码入参，接收类型
     */
    private var gainBackType: Int? = 0

    /**
     * 获取扫码入参，支付渠道
     */
    private var payChannel: Int? = 0

    /**
     * 获取扫码入参，支付方式
     */
    private var payMethod: Int? = 0

    /**
     * 获取扫码入参，订单号
     */
    private var orderNo: String? = ""

    /**
     * 获取扫码入参，账单号
     */
    private var billNo: String? = ""

    /**
     * 获取扫码入参，账单支付号
     */
    private var billPayNo: String? = ""

    /**
     * 获取扫码入参，交易类型
     */
    private var tradeType: Int? = 0

    /**
     * 获取扫码入参，应收金额
     */
    private var amount: String? = ""

    /**
     * 获取扫码入参，账单类型
     */
    private var billType: String? = ""

    /**
     * Read from the intent but left out of the validity check, so it may be null and is passed on
     * as is.
     */
    private var priceCode: String? = ""

    /**
     * Serial number of the current collection code, overwritten by each showQrCode call; while it
     * is null the status button does nothing.
     */
    private var serialNo: String? = ""

    companion object {}

    /**
     * A missing int extra reads as 0 and a missing string extra as null, and either one fails the
     * check below. In that case only the layout is shown, with no request and no click listeners,
     * not even on the back arrow.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.vendor_activity_pay_qr_code)
        gainBackType = intent?.getIntExtra("gain_back_type", 0)
        payChannel = intent?.getIntExtra("pay_channel", 0)
        payMethod = intent?.getIntExtra("pay_method", 0)
        orderNo = intent?.getStringExtra("order_no")
        billNo = intent?.getStringExtra("bill_no")
        billPayNo = intent?.getStringExtra("bill_pay_no")
        tradeType = intent?.getIntExtra("trade_type", 0)
        amount = intent?.getStringExtra("amount")
        billType = intent?.getStringExtra("bill_type")
        priceCode = intent?.getStringExtra("price_code")
        // For example, an intent without pay_method gives payMethod 0, so the whole block is
        // skipped; price_code is the only extra that may be absent.
        if (gainBackType != 0 && payChannel != 0 && payMethod != 0
            && !orderNo.isNullOrEmpty() && !billNo.isNullOrEmpty() && !billPayNo.isNullOrEmpty()
            && tradeType != 0 && !amount.isNullOrEmpty() && !billType.isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.tv_use_platform_scan_char)?.apply {
                text = AppContextHolder.getString(R.string.vendor_pay_method_attract).format(VendorPayItem.getPayMethodLabel(payMethod ?: 0))
            }
            // While the presenter is still attached, it hides this loading dialog in each of its
            // callback branches.
            showLoadingDialog(true)
            presenter.requestQrCode(gainBackType ?: 0, payChannel ?: 0, payMethod ?: 0, orderNo, billNo, billPayNo, tradeType ?: 0, amount, billType, priceCode)
            findViewById<TopView>(R.id.top_view_back_title)?.setLeftImageClickListener {
                finish()
            }
            findViewById<TextView>(R.id.tv_look_pay_status)?.setOnClickListener {
                // A null serial number, as left by a response without one, starts no query and
                // shows no loading dialog.
                serialNo?.let {
                    showLoadingDialog(true)
                    presenter.queryPayStatus(it)
                }
            }
        }
    }

    /**
     * The serial number is stored even when code is null, which clears it and disables the status
     * query until a later response.
     */
    override fun showQrCode(code: CollectionCode?) {
        serialNo = code?.serialNo
        ImageLoader.loadUrlNoAnimation(this, findViewById<ImageView>(R.id.iv_qr_code), code?.wapPayUrl)
    }

    /**
     * Builds a new dialog on each call and picks the branch by tradeStatus. 12 shows the success
     * dialog and 13 the failure dialog with a retry action. Any other value, including a null
     * payStatus, falls to the toast branch.
     */
    override fun showPayStatus(payStatus: PayStatusInfo?) {
        val tradeStatus = payStatus?.tradeStatus
        // This local shadows the field, which is why the retry listener further down reaches the
        // field through this@QrCodeActivity.
        val gainBackType = this.gainBackType ?: 0
        val dialog = StatusDialog(this)
        when(tradeStatus) {
            12 -> {
                dialog.setIconResource(R.drawable.icon_pay_success)
                dialog.setMessageText(AppContextHolder.getString(R.string.vendor_pay_success))
                // Any other gainBackType keeps the dialog's default operation text, and a click
                // then matches neither branch of the listener.
                when(gainBackType) {
                    1 -> dialog.setOperationText(AppContextHolder.getString(R.string.vendor_look_order_char))
                    2 -> dialog.setOperationText(AppContextHolder.getString(R.string.vendor_go_to_settle))
                    else -> {}
                }
                dialog.setListener(object: StatusDialog.OnOperationClickListener {

                    override fun onOperationClick(dialog: StatusDialog, view: View) {
                        // With no order number the click returns without posting, navigating or
                        // finishing.
                        val orderNo = orderNo ?: return
                        if (gainBackType == 1) {
                            // 查看订单，跳转到订单列表界面
                            EventBus.getDefault().post(EventPaySuccessOfVendor.create())
                            ARouter.getInstance().build("/vendor/order/query/list")
                                .withString("key_order_no", orderNo)
                                .withBoolean("is_from_return_pay_success", true)
                                .navigation(this@QrCodeActivity)
                            finish()
                        } else if (gainBackType == 2) {
                            val user = UserStore.getInstance().user
                            // Role codes 3, 6 and 7 each open their own return route with the
                            // order number; any other role opens nothing, yet the screen still
                            // finishes.
                            when (user.roleCode) {
                                "3" -> {
                                    // 供应商交车
                                    ARouter.getInstance().build("/vendor/reception/return")
                                        .withString("order_no", orderNo)
                                        .navigation(this@QrCodeActivity)
                                }
                                "6" -> {
                                    ARouter.getInstance().build("/chongli/reception/return")
                                        .withString("order_no", orderNo)
                                        .navigation(this@QrCodeActivity)
                                }
                                "7" -> {
                                    ARouter.getInstance().build("/byd/reception/return")
                                        .withString("order_no", orderNo)
                                        .navigation(this@QrCodeActivity)
                                }
                            }
                            finish()
                        }
                    }
                })
                DialogUtils.showDialog(this@QrCodeActivity, dialog)
            }
            // The retry action repeats the QR code request with the same parameters; its response
            // replaces the image and serial number through showQrCode.
            13 -> {
                dialog.setIconResource(R.drawable.icon_pay_fail)
                dialog.setMessageText(AppContextHolder.getString(R.string.vendor_pay_fail))
                dialog.setOperationText(AppContextHolder.getString(R.string.vendor_receipt_again_char))
                dialog.setListener(object: StatusDialog.OnOperationClickListener {
                    override fun onOperationClick(dialog: StatusDialog, view: View) {
                        showLoadingDialog(true)
                        presenter.requestQrCode(this@QrCodeActivity.gainBackType ?: 0, payChannel ?: 0, payMethod ?: 0, orderNo, billNo, billPayNo, tradeType ?: 0, amount, billType, priceCode)
                    }
                })
                DialogUtils.showDialog(this@QrCodeActivity, dialog)
            }
            else -> {
                // Other statuses only show statusName from the response, and nothing at all when
                // it is empty.
                val statusName = payStatus?.statusName
                if (!statusName.isNullOrEmpty()) {
                    ToastUtils.showShort(statusName)
                }
            }
        }
    }
}
