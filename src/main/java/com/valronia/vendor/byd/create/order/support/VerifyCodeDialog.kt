/*
 * Shows a centred dialog where the user sends an SMS verification code to a phone number and then
 * submits that code back to the server. Pressing send disables the button and calls sendMsgCode. A
 * successful reply starts a 60-second countdown through CountdownCallback, which shows the seconds
 * left and re-enables the button at the end. Confirming checks that a code was typed, calls
 * sendValidateMsgCode and, on success, notifies the OnVerifiedListener. Both requests share one
 * loading dialog, shown before each call and hidden in its callbacks.
 */
package com.valronia.vendor.byd.create.order.support

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.BaseDialog
import com.valronia.core.dialog.RotatingLoadingDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.CountdownHelper
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.vendor.byd.BydApi
import retrofit2.Call

/**
 * 验证码弹窗
 */
class VerifyCodeDialog : BaseDialog, View.OnClickListener {

    companion object {
        /**
         * Countdown length: 60 * 1000 = 60,000 ms, or 60 seconds.
         */
        const val VERIFY_CODE_TIME: Long = 60 * 1000
    }

    /**
     * startCountDown reconfigures and starts this single timer after each successful request.
     */
    private val countDownTimer = CountdownHelper.create()
    private var countDownValue: Long? = 0L

    private var phoneNumber: String? = null
    private var listener: OnVerifiedListener? = null

    /**
     * showLoading creates this lazily, and hideLoading clears it after dismissing it, so the next
     * request builds a new one.
     */
    private var loadingDialog: RotatingLoadingDialog? = null

    constructor(context: Context) : super(context)

    /**
     * 设置手机号
     *
     * @param number 手机号
     */
    fun setPhoneNumber(number: String?): VerifyCodeDialog {
        // If the view is not there yet, the safe call skips it. onCreate copies the stored number
        // in later, so this can be called before show.
        this.phoneNumber = number
        findViewById<TextView>(R.id.tv_phone_number)?.text = phoneNumber
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.byd_dialog_verify_code)
        // Touching outside does not close the dialog. The window is 80% of the screen width, for
        // example 864 px on a 1080 px screen, and as tall as its content.
        setCanceledOnTouchOutside(false)
        window?.let {
            val decorView = it.decorView
            decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            it.setGravity(Gravity.CENTER)
            lp.width = (ScreenUtils.getScreenWidth() * 0.8f).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
        findViewById<TextView>(R.id.tv_send_verify_code)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.tv_cancel)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.tv_affirm)?.setOnClickListener(this)
        // Selected, enabled and clickable are always toggled together on this button.
        findViewById<TextView>(R.id.tv_send_verify_code)?.isSelected = true
        findViewById<TextView>(R.id.tv_send_verify_code)?.isEnabled = true
        findViewById<TextView>(R.id.tv_send_verify_code)?.isClickable = true
        findViewById<TextView>(R.id.tv_phone_number)?.text = phoneNumber
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_send_verify_code -> {
                // The number is read from the text view rather than from the field, then trimmed.
                // The button is disabled once the request is queued, so a second tap cannot send
                // another while it is pending.
                val phoneNumber = findViewById<TextView>(R.id.tv_phone_number)?.text.toString()
                sendVerifyCode(phoneNumber.trim())
                findViewById<TextView>(R.id.tv_send_verify_code)?.isSelected = false
                findViewById<TextView>(R.id.tv_send_verify_code)?.isEnabled = false
                findViewById<TextView>(R.id.tv_send_verify_code)?.isClickable = false
            }

            // The cancel button does nothing when autoDismiss is off.
            R.id.tv_cancel -> if (autoDismiss) {
                dismiss()
            }

            R.id.tv_affirm -> {
                val phoneNumber = findViewById<TextView>(R.id.tv_phone_number)?.text.toString()
                val phone = phoneNumber.trim()
                // An empty or whitespace-only code stops here with a toast and sends no request.
                val code = findViewById<EditText>(R.id.et_verify_code)?.text.toString()
                val tmpCode = code.trim()
                if (tmpCode.isEmpty()) {
                    ToastUtils.showShort(R.string.byd_toast_verification_code_empty)
                    return
                }
                submitVerifyCode(phone, tmpCode)
            }
        }
    }

    private fun startCountDown() {
        // Nothing starts if the send button is missing. The callback gets the dialog so it can
        // record the time left.
        findViewById<TextView>(R.id.tv_send_verify_code)?.let {
            countDownTimer.setDuration(VERIFY_CODE_TIME)
                .setInterval(1000)
                .setListener(CountdownCallback(it, this))
                .start()
        }
    }

    private class CountdownCallback constructor(
        private val view: TextView,
        private val dialog: VerifyCodeDialog
    ) : CountdownHelper.CountdownListener {

        /**
         * Each tick disables the button again and shows the whole seconds left, so 42,700 ms shows
         * as 42.
         */
        override fun onTick(millisUntilFinished: Long) {
            dialog.countDownValue = millisUntilFinished
            view.isSelected = false
            view.isEnabled = false
            view.isClickable = false
            val value = AppContextHolder.getContext()
                .getString(R.string.byd_create_order_dialog_countdown_timer_num)
            view.text = String.format(value, millisUntilFinished / 1000)
        }

        /**
         * When the countdown ends, the button is usable again and shows the resend text.
         */
        override fun onFinish() {
            dialog.countDownValue = 0
            view.isSelected = true
            view.isEnabled = true
            view.isClickable = true
            view.text = view.resources.getString(R.string.byd_create_order_dialog_resend_char)
        }
    }

    /**
     * 发送验证码
     *
     * @param phoneNumber 手机号
     */
    private fun sendVerifyCode(phoneNumber: String) {
        // onData hides the loading dialog, starts the countdown and shows the server message if
        // there is one.
        showLoading()
        val call: Call<BaseResponse<String?>> = ServiceCache.getService(BydApi::class.java)
            .sendMsgCode(phoneNumber)
        call.enqueue(object : SimpleHttpCallback<String?>(false, false) {
            override fun onData(data: String?) {
                hideLoading()
                startCountDown()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }

            // onResult re-enables the send button so the user can retry, and shows any server
            // message as a toast.
            override fun onResult(code: Int?, error: Throwable?, showError: Boolean) {
                hideLoading()
                findViewById<TextView>(R.id.tv_send_verify_code)?.isSelected = true
                findViewById<TextView>(R.id.tv_send_verify_code)?.isEnabled = true
                findViewById<TextView>(R.id.tv_send_verify_code)?.isClickable = true
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * 提交验证码
     *
     * @param phoneNumber 手机号
     * @param verifyCode 验证码
     */
    private fun submitVerifyCode(phoneNumber: String, verifyCode: String) {
        showLoading()
        val call: Call<BaseResponse<String?>> = ServiceCache.getService(BydApi::class.java)
            .sendValidateMsgCode(phoneNumber, verifyCode)
        call.enqueue(object : SimpleHttpCallback<String?>(false, false) {
            override fun onData(data: String?) {
                hideLoading()
                startCountDown()
                // The listener is told before the dialog is dismissed. Dismissal only happens when
                // autoDismiss is on.
                listener?.onVerified()
                if (autoDismiss) {
                    dismiss()
                }
            }

            // Nothing on this path closes the dialog or clears the code field, so the user can
            // correct the code and confirm again.
            override fun onResult(code: Int?, error: Throwable?, showError: Boolean) {
                hideLoading()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }
        })
    }


    private fun showLoading() {
        // Loading is shown only on the main thread. On any other thread the call returns, and
        // hideLoading has the same guard.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        var dialog = loadingDialog
        if (dialog == null) {
            dialog = RotatingLoadingDialog(context)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            loadingDialog = dialog
        }
        // The isShowing check stops a repeat show on a dialog that is already visible.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    private fun hideLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        val dialog = loadingDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
            loadingDialog = null
        }
    }

    /**
     * 设置校验成功监听
     *
     * @param listener 回调
     */
    fun setListener(listener: OnVerifiedListener): VerifyCodeDialog {
        // Only one listener is kept, so a later call replaces the earlier one. It returns this so
        // calls can be chained with setPhoneNumber.
        this.listener = listener
        return this
    }

    interface OnVerifiedListener {
        /**
         * 验证成功
         */
        fun onVerified()
    }
}
