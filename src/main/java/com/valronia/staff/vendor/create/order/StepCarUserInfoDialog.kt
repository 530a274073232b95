/*
 * Shows a customer's identity and licence details in a centred dialog sized to a fraction of the
 * screen width. The constructor keeps the StepCarUserInfo. onCreate then inflates the layout,
 * sizes the window, wires click listeners on the close button and four card images, copies the
 * info into boundInfo, and fills the views. Missing text fields show a placeholder string and
 * missing dates show a bar, so a null userInfo still renders the full layout.
 */
package com.valronia.staff.vendor.create.order

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.widget.StepCarItemTextView
import com.valronia.core.widget.TypesetTextView
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.StepCarUserInfo

class StepCarUserInfoDialog(context: Context, private val userInfo: StepCarUserInfo?) :
    Dialog(
        context, R.style.DialogStyle
    ), View.OnClickListener {

    /**
     * Set in onCreate to the constructor's userInfo. bindUserInfo reads text from its argument and
     * image URLs from this field, which hold the same value when it is called from onCreate.
     */
    private var boundInfo: StepCarUserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vendor_dialog_step_car_user_info)
        // Clears the decor view padding so the content fills the width computed below.
        window?.decorView?.setPadding(0, 0, 0, 0)
        // The attributes object is edited and then assigned back, because the window applies the
        // changes only when it is set again.
        val layoutParams = window?.attributes
        window?.setGravity(Gravity.CENTER)
        // Example: on a screen 1080 pixels wide, 1080 * 0.84 = 907.2, which is truncated to 907
        // pixels; the height follows the content.
        layoutParams?.width = (ScreenUtils.getScreenWidth() * SCREEN_WIDTH_RATIO).toInt()
        layoutParams?.height = FrameLayout.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams

        findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_user_front_card).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_user_back_card).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_license_front_card).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_license_back_card).setOnClickListener(this)

        boundInfo = userInfo
        bindUserInfo(boundInfo)
    }

    private fun bindUserInfo(userInfo: StepCarUserInfo?) {

        // Fallback for the name, phone and number fields when they are null or empty; a null
        // userInfo makes every one of them fall back.
        val placeHolder = AppContextHolder.getString(R.string.vendor_nothing_char)
        findViewById<StepCarItemTextView>(R.id.stv_user_name).setRightText(
            if (userInfo?.name.isNullOrEmpty()) placeHolder else userInfo?.name)
        findViewById<StepCarItemTextView>(R.id.stv_phone).setRightText(
            if (userInfo?.phone.isNullOrEmpty()) placeHolder else userInfo?.phone)

        findViewById<StepCarItemTextView>(R.id.stv_id_card_number).setRightText(
            if (userInfo?.idCardNum.isNullOrEmpty()) placeHolder else userInfo?.idCardNum)
        // Missing dates are shown as a horizontal bar
        val idValidBegin = if (userInfo?.idValidDateBegin.isNullOrEmpty())
            "\u2015"
        else userInfo?.idValidDateBegin
        val idValidUntil = if (userInfo?.idValidDateEnd.isNullOrEmpty())
            "\u2015"
        else userInfo?.idValidDateEnd
        // The format string takes the begin date first and the end date second, so a missing end
        // date gives the begin date followed by the bar.
        findViewById<TypesetTextView>(R.id.tv_id_card_valid).text =
            AppContextHolder.getString(R.string.vendor_x_until_x_char).format(idValidBegin, idValidUntil)

        findViewById<StepCarItemTextView>(R.id.stv_license_number).setRightText(
            if (userInfo?.driveNum.isNullOrEmpty()) placeHolder else userInfo?.driveNum)
        val licenseValidBegin =
            if (userInfo?.driverValidDateBegin.isNullOrEmpty()) "\u2015" else userInfo?.driverValidDateBegin
        val licenseValidAfter =
            if (userInfo?.driverValidDateEnd.isNullOrEmpty()) "\u2015" else userInfo?.driverValidDateEnd
        findViewById<TypesetTextView>(R.id.tv_license_valid).text =
            AppContextHolder.getString(R.string.vendor_x_until_x_char).format(
                licenseValidBegin,
                licenseValidAfter
            )

        // Each card image loads its URL with a corner value of 10 and image_place_holder as the
        // placeholder; a null boundInfo passes a null URL.
        ImageLoader.loadRoundedUrl(
            context,
            findViewById(R.id.iv_user_front_card),
            boundInfo?.idFrontImgUrl,
            R.drawable.image_place_holder,
            10
        )
        ImageLoader.loadRoundedUrl(
            context, findViewById(R.id.iv_user_back_card),
            boundInfo?.idBackImgUrl,
            R.drawable.image_place_holder, 10
        )
        ImageLoader.loadRoundedUrl(
            context, findViewById(R.id.iv_license_front_card),
            boundInfo?.driverFrontImgUrl,
            R.drawable.image_place_holder, 10
        )
        ImageLoader.loadRoundedUrl(
            context, findViewById(R.id.iv_license_back_card),
            boundInfo?.driverBackImgUrl,
            R.drawable.image_place_holder, 10
        )

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_dismiss -> {
                dismiss()
            }
            R.id.iv_user_front_card -> {}
            R.id.iv_user_back_card -> {}
            R.id.iv_license_front_card -> {}
            R.id.iv_license_back_card -> {}
        }
    }

    /**
     * This is an instance property set at construction, so it already holds 0.84 when onCreate
     * reads it, even though it is declared last.
     */
    private val SCREEN_WIDTH_RATIO: Float = 0.84F


}
