/*
 * Shows a payment QR code for an order and bill, and lets staff check whether it was paid.
 * onCreated reads the route extras. A code passed in qr_code_info is shown at once; otherwise the
 * page finishes unless bizType, qrType, orderNo and billNo are all set, and asks the presenter for
 * a new code. Each shown code stores its serialNo, which the status button needs before it queries
 * anything. showPayStatus opens a dialog for failure and for success: failure requests a code
 * again, and success posts an event and closes the page.
 */
package com.valronia.staff.payment

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.StatusDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.R
import com.valronia.staff.bean.CollectionCode
import com.valronia.staff.bean.PayStatusInfo
import com.valronia.staff.event.EventPaySuccessOfVendor
import org.greenrobot.eventbus.EventBus

/**
 * 二维码页
 */
@Route(path = "/staff/payment/qrcode")
class QrCodeActivity : MvpActivity<PaymentPresenter>(), PaymentView {

    /**
     * Zero means missing. With no qr_code_info, onCreated finishes the page if bizType or qrType
     * stays 0.
     */
    private var bizType: Int = 0

    private var qrType: Int = 0

    /**
     * orderNo and billNo are reused unchanged when a failed payment asks for a new code in
     * showPayStatus.
     */
    private var orderNo: String? = null

    private var billNo: String? = null

    /**
     * Read only in onCreated, to choose between showing this code and requesting one.
     */
    private var qrCodeInfo: CollectionCode? = null

    /**
     * Set by showCollectionCode. While it is null, the status button does nothing.
     */
    private var serialNo: String? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.staff_activity_pay_qr_code)
        // The elvis fallback covers a null intent; a missing extra already gives 0.
        bizType = intent?.getIntExtra("biz_type", 0) ?: 0
        qrType = intent?.getIntExtra("qr_type", 0) ?: 0
        orderNo = intent?.getStringExtra("order_no")
        billNo = intent?.getStringExtra("bill_no")
        qrCodeInfo = intent?.getParcelableExtra("qr_code_info")
        // Values 103 and 203 each pick a string resource, as the inline comments mark. Any other
        // qrType, including 0, formats the hint with an empty string.
        val attractChar = when (qrType) {
            // 微信
            103 -> {
                AppContextHolder.getString(R.string.we_chat_char)
            }
            // 支付宝
            203 -> {
                AppContextHolder.getString(R.string.alipay_char)
            }
            else -> {
                ""
            }
        }

        // With ?., a layout without this TextView simply skips the hint.
        findViewById<TextView>(R.id.tv_use_platform_scan_char)?.let {
            it.text = String.format(
                    AppContextHolder.getString(R.string.staff_pay_method_attract),
                    attractChar)
        }

        // A passed-in code skips the checks below, so the extras need not be present in that case.
        if (qrCodeInfo == null) {
            if (bizType == 0 || qrType == 0) {
                finish()
                return
            }
            if (orderNo.isNullOrEmpty()) {
                finish()
                return
            }
            if (billNo.isNullOrEmpty()) {
                finish()
                return
            }
            // The presenter calls hideLoading on every outcome while it is attached.
            showLoadingDialog(true)
            presenter.requestCollectionCode(bizType, qrType, orderNo, billNo)
        } else {
            showCollectionCode(qrCodeInfo)
        }

        findViewById<TopView>(R.id.top_view_back_title)?.apply {
            setLeftImageClickListener {
                finish()
            }
        }

        // A tap before any code has loaded does nothing, because serialNo is still null.
        findViewById<TextView>(R.id.tv_look_pay_status)?.setOnClickListener {
            serialNo?.let {
                showLoadingDialog(true)
                presenter.requestPayStatus(it)
            }
        }
    }

    // View

    override fun showCollectionCode(code: CollectionCode?) {
        // A null code clears serialNo, which stops status queries until the next code is shown.
        this.serialNo = code?.serialNo
        // The QR image is loaded from wapPayUrl, and a null code passes a null URL.
        ImageLoader.loadUrlNoAnimation(this,
                findViewById<ImageView>(R.id.iv_qr_code),
                code?.wapPayUrl)
    }

    override fun showPayStatus(info: PayStatusInfo?) {
        // A null info gives a null status, which falls into the else branch.
        val status = info?.tradeStatus
        val statusDialog = StatusDialog(this)
        when (status) {
            // For status 13, failure per its comment, the button shows loading and requests a code
            // with the original bizType, qrType, orderNo and billNo.
            13 -> {
                // 付款失败
                statusDialog.run {
                    setIconResource(R.drawable.icon_pay_fail)
                    setMessageText(AppContextHolder.getString(R.string.staff_pay_fail))
                    setOperationText(AppContextHolder.getString(R.string.staff_receipt_again_char))
                }
                statusDialog.setListener(object : StatusDialog.OnOperationClickListener {
                    override fun onOperationClick(dialog: StatusDialog, view: View) {
                        showLoadingDialog(true)
                        presenter.requestCollectionCode(bizType, qrType, orderNo, billNo)
                    }
                })
                DialogUtils.showDialog(this, statusDialog)
            }
            // For status 12, success per its comment, the button posts EventPaySuccessOfVendor to
            // the default EventBus and then finishes the page.
            12 -> {
                // 付款成功
                statusDialog.run {
                    setIconResource(R.drawable.icon_pay_success)
                    setMessageText(AppContextHolder.getString(R.string.staff_pay_success))
                    setOperationText(AppContextHolder.getString(R.string.common_dialog_know))
                }
                statusDialog.setListener(object : StatusDialog.OnOperationClickListener {
                    override fun onOperationClick(dialog: StatusDialog, view: View) {
                        EventBus.getDefault().post(EventPaySuccessOfVendor.create())
                        finish()
                    }
                })
                DialogUtils.showDialog(this, statusDialog)
            }
            else -> {
                // 其他状态直接提示
                val statusName = info?.statusName
                // Any other status only toasts statusName, and a null or empty name shows nothing.
                if (statusName.isNullOrEmpty()) return
                ToastUtils.showShort(statusName)
            }
        }
    }
}
