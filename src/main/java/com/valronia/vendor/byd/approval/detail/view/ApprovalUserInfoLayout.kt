/*
 * Vertical section showing the applicant's name, phone and four identity images. setContent loads
 * each URL as a rounded image with a default drawable. It also sets a click on each image that
 * opens the single-image browser route with that same URL. A null user leaves the section as
 * inflated.
 */
package com.valronia.vendor.byd.approval.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanApprovalDetail
import kotlinx.android.synthetic.main.byd_layout_approval_user_info.view.*

/**
 * 审核单的用户信息
 */
class ApprovalUserInfoLayout : LinearLayout {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initViews(context, attributeSet)
    }

    private fun initViews(context: Context, attributeSet: AttributeSet?) {
        orientation = LinearLayout.VERTICAL

        LayoutInflater.from(context).inflate(R.layout.byd_layout_approval_user_info, this, true)
    }

    fun setContent(user: BeanApprovalDetail.OrderDetailUserInfoVO?) {
        // Inside let, user is smart-cast to non-null, so the fields below are read directly.
        user?.let {

            this.aivl_user_name?.setValue(user.name)
            // Unlike the name row, this view is used without a safe call, so it must exist in the
            // inflated layout.
            this.aivl_user_phone.setValue(user.phone)

            ImageLoader.loadRoundedUrl(context, this.iv_user_positive, user.idCardFrontImgUrl, R.drawable.byd_default_image, 10)
            ImageLoader.loadRoundedUrl(context, this.iv_user_negative, user.idCardBackImgUrl, R.drawable.byd_default_image, 10)
            ImageLoader.loadRoundedUrl(context, this.iv_drive_positive, user.driverLicenseFrontImgUrl, R.drawable.byd_default_image, 10)
            ImageLoader.loadRoundedUrl(context, this.iv_drive_negative, user.driverLicenseBackImgUrl, R.drawable.byd_default_image, 10)

            // Each listener captures the URL read at this call, so a later setContent replaces it
            // with the new URL.
            this.iv_user_positive?.setOnClickListener { openImageBrowser(user.idCardFrontImgUrl) }
            this.iv_user_negative?.setOnClickListener { openImageBrowser(user.idCardBackImgUrl) }
            this.iv_drive_positive?.setOnClickListener { openImageBrowser(user.driverLicenseFrontImgUrl) }
            this.iv_drive_negative?.setOnClickListener { openImageBrowser(user.driverLicenseBackImgUrl) }
        }
    }


    // The URL goes as a single string extra under key_image_url, unlike the list-and-index extras
    // used for attachments.
    private fun openImageBrowser(url: String?) {
        ARouter.getInstance().build("/order/image/single/browser").withString("key_image_url", url).navigation(context)

    }
}
