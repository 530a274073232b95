/*
 * Shows a centered dialog for one device, sized to 84% of screen width, and switches between two
 * modes on the bean's deviceStatus. Status 1 is the unbind mode: it shows the message and car
 * number, hides the VIN search row, and confirm calls handleDialog with an empty string. Any other
 * status is the install mode: the car number is hidden, the VIN search row is shown, and confirm
 * passes the trimmed input text on. The left button dismisses, but confirm never dismisses the
 * dialog itself.
 */
package com.valronia.staff.assets.device.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.BeanDeviceList

/**
 * handleDialog defaults to a no-op, so a dialog built without it does nothing on confirm.
 */
class HandleDeviceDialog(
        context: Context, private var deviceBean: BeanDeviceList,
        private var handleDialog: (String) -> Unit = {}
) : Dialog(context, R.style.DialogStyle), View.OnClickListener {
    private var title: String? = null
    private var leftButtonText: String? = null
    private var rightButtonText: String = ""
    private var titleView: TextView? = null
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.assets_dialog_handle_device)
        // Outside touches do not close the dialog; the left button still dismisses it.
        setCanceledOnTouchOutside(false)
        val window = window
        if (null != window) {
            val decorView = window.decorView;
            // Zero padding lets the content fill the width set below.
            decorView.setPadding(0, 0, 0, 0)
            val defaultWindowLayoutParam = window.attributes
            window.setGravity(Gravity.CENTER)
            // The width is truncated to an int: a 1080 px wide screen gives 1080 * 0.84 = 907.2,
            // so 907 px.
            defaultWindowLayoutParam.width = (ScreenUtils.getScreenWidth() * 0.84f).toInt()
            defaultWindowLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = defaultWindowLayoutParam
        }
        titleView = findViewById<View>(R.id.tvDialogTitle) as TextView
        leftButton = findViewById<View>(R.id.tvDialogLeftButton) as TextView
        rightButton = findViewById<View>(R.id.tvDialogRightButton) as TextView
        // These are applied only when set, and the mode branch below overwrites the title text in
        // either case.
        title?.let { titleView?.text = it }
        leftButtonText?.let { leftButton?.text = it }
        rightButton?.text = AppContextHolder.getString(R.string.text_confirm)
        leftButton?.setOnClickListener(this)
        rightButton?.setOnClickListener(this)

        val tvDeviceNo = findViewById<TextView>(R.id.tv_device_no)
        tvDeviceNo?.text = java.lang.String.format(AppContextHolder.getString(R.string.assets_list_dialog_device_no), deviceBean.deviceNo)

        val tvCarNumber = findViewById<TextView>(R.id.tv_car_number)
        tvCarNumber?.text = java.lang.String.format(AppContextHolder.getString(R.string.assets_transfer_detail_car_number_format), deviceBean.vehicleLicense)

        // Status 1 selects unbind mode; any other value, including 0, selects install mode.
        if (deviceBean.deviceStatus == 1) {
            titleView?.text = AppContextHolder.getString(R.string.assets_list_device_unbind)
            findViewById<TextView>(R.id.tv_dialog_message)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search_vin)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_car_number)?.visibility = View.VISIBLE
        } else {
            titleView?.text = AppContextHolder.getString(R.string.assets_list_device_install)
            findViewById<TextView>(R.id.tv_dialog_message)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search_vin)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_car_number)?.visibility = View.GONE
        }
    }

    override fun show() {
        // Returns early when already visible, so repeated show calls are no-ops.
        if (isShowing) return
        super.show()
    }

    override fun dismiss() {
        // Likewise, dismiss on a hidden dialog returns early.
        if (!isShowing) return
        super.dismiss()
    }

    override fun onClick(v: View) {
        if (R.id.tvDialogLeftButton == v.id) dismiss()
        else if (R.id.tvDialogRightButton == v.id) {
            // Unbind needs no input, so the callback gets an empty string.
            if (deviceBean.deviceStatus == 1) {
                handleDialog("")
            } else {
                val editText = findViewById<EmojiEditText>(R.id.et_car_number)
                var text = editText?.text.toString().trim()
                // Whitespace-only input trims to empty, so for example "  " shows the format-error
                // toast and the callback is not called; the dialog stays open.
                if (text.isEmpty()) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.assets_license_num_format_error))
                } else {
                    handleDialog(text)
                }
            }
        }
    }

    companion object
}
