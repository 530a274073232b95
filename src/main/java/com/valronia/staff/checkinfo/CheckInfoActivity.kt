/*
 * Displays an order user's identity-card and driver-license details and lets staff confirm them.
 * onCreated reads three ids from the intent extras and stores them in the read-only properties
 * that CheckInfoPresenter reads through CheckInfoView. It then shows a loading dialog and asks the
 * presenter to load, and the presenter answers through showCheckInfo, showError or showLoadFailed.
 * Tapping the check button opens a confirmation dialog whose right button calls confirmCheck, and
 * a successful confirmation posts an OrderEvent and closes the page. The ids must be set before
 * any presenter call, because the presenter reads them from the view when it builds each request.
 */
package com.valronia.staff.checkinfo

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.ConfirmDialog2
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.RemindDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.StaffNavigator
import com.valronia.staff.R
import com.valronia.staff.bean.CheckInfo
import com.valronia.staff.event.OrderEvent
import org.greenrobot.eventbus.EventBus

/**
 * Shows the order user's identity and driver license information for checking.
 */
@Route(path = "/order/reception/check/user")
class CheckInfoActivity : MvpActivity<CheckInfoPresenter>(), View.OnClickListener,
        CheckInfoView {

    /**
     * Set only in onCreated, and only once all three extras are non-empty; the private setters let
     * the presenter read these ids but not change them.
     */
    override var orderUserId: String? = null
        private set
    override var carId: String? = null
        private set
    override var orderNo: String? = null
        private set

    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.activity_check_info)

        val orderUserId = intent?.extras?.getString("order_user_id")
        val carId = intent?.extras?.getString("car_id")
        val orderNo = intent?.extras?.getString("order_no")
        // Any null or empty id closes the page before listeners are bound or a request is sent, so
        // in that case the properties stay null; a missing extras bundle counts as null for every
        // id.
        if (orderUserId.isNullOrEmpty() || carId.isNullOrEmpty() || orderNo.isNullOrEmpty()) {
            closePage()
            return
        }

        this.orderUserId = orderUserId
        this.carId = carId
        this.orderNo = orderNo

        initListeners()

        // Each presenter callback hides this loading dialog unless the presenter is already
        // detached.
        showLoadingDialog(true)
        // The result comes back through showCheckInfo or showError.
        this.presenter.loadCheckInfo()
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_check_info).setOnClickListener(this)
        findViewById<TopView>(R.id.top_view_check_info).setLeftImageClickListener {
            closePage()
        }
    }

    /**
     * Only the check button is registered with this listener, and the dialog asks for confirmation
     * before any request is sent.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_check_info) {
            val confirmDialog = ConfirmDialog2(this)
            confirmDialog.setTitleText(resources.getString(R.string.main_is_check_user_info))
            confirmDialog.setMessageText(resources.getString(R.string.main_check_info_readly))
            confirmDialog.setLeftButtonText(resources.getString(R.string.check_car_return_dialog_left_button))
            confirmDialog.setRightButtonText(resources.getString(R.string.check_car_return_dialog_right_button))
            confirmDialog.setOnButtonClickListener(object : ConfirmDialog2.ConfirmDialogListener {
                // Shows the loading dialog again and starts confirmation; the outcome arrives
                // through onCheckSuccess, through showLoadFailed, or as a toast raised by the
                // presenter.
                override fun onRightButtonClick(confirmDialog: ConfirmDialog2, view: View) {
                    showLoadingDialog(true)
                    presenter.confirmCheck()
                }

                override fun onLeftButtonClick(dialog: ConfirmDialog2, view: View) {
                    confirmDialog.dismiss()
                }
            })
            DialogUtils.showDialog(this, confirmDialog)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * With a null checkInfo every safe call yields null, so the text fields get null text and the
     * name format receives a null argument.
     */
    override fun showCheckInfo(checkInfo: CheckInfo?) {
        hideLoading()

        val formatString = AppContextHolder.getString(R.string.order_user_name)
        findViewById<TextView>(R.id.tv_user_name)?.text = String.format(formatString, checkInfo?.name)
        findViewById<TextView>(R.id.tv_user_phone)?.text = checkInfo?.phone
        findViewById<TextView>(R.id.tv_card_num)?.text = checkInfo?.idLicenseNum
        findViewById<TextView>(R.id.tv_card_num_active_date)?.text = formatIdValidDate(checkInfo)
        findViewById<TextView>(R.id.tv_license_num)?.text = checkInfo?.driverLicenseNum
        findViewById<TextView>(R.id.tv_drive_type)?.text = checkInfo?.driverType
        findViewById<TextView>(R.id.receipt_date)?.text = checkInfo?.issueDate
        findViewById<TextView>(R.id.license_no)?.text = checkInfo?.archiveNo

        // Only a value of exactly 1 counts as checked and hides the check button; any other value,
        // including null, shows the waiting status and the button.
        if (checkInfo?.boolCheck == 1) {
            findViewById<TextView>(R.id.tv_check_status)?.text = resources.getString(R.string.already_check)
            findViewById<TextView>(R.id.tv_check_info).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_check_status)?.text = resources.getString(R.string.wait_check)
            findViewById<TextView>(R.id.tv_check_info).visibility = View.VISIBLE
        }

        val idCardFrontImgUrl = checkInfo?.idCardFrontImgUrl
        val idCardBackImgUrl = checkInfo?.idCardBackImgUrl
        val driverLicenseFrontImgUrl = checkInfo?.driverLicenseFrontImgUrl
        val driverLicenseBackImgUrl = checkInfo?.driverLicenseBackImgUrl

        ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_user_positive_card), idCardFrontImgUrl, R.drawable.image_place_holder, 10)
        ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_user_back_card), idCardBackImgUrl, R.drawable.image_place_holder, 10)
        ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_license_front_card), driverLicenseFrontImgUrl, R.drawable.image_place_holder, 10)
        ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_license_back_card), driverLicenseBackImgUrl, R.drawable.image_place_holder, 10)

        // Collects only non-empty URLs, in display order, so the browser never receives a blank
        // entry; as a result a slot's index shifts whenever an earlier URL is missing.
        val imageUrls = ArrayList<String>()
        if (!idCardFrontImgUrl.isNullOrEmpty()) {
            imageUrls.add(idCardFrontImgUrl)
        }
        if (!idCardBackImgUrl.isNullOrEmpty()) {
            imageUrls.add(idCardBackImgUrl)
        }
        if (!driverLicenseFrontImgUrl.isNullOrEmpty()) {
            imageUrls.add(driverLicenseFrontImgUrl)
        }
        if (!driverLicenseBackImgUrl.isNullOrEmpty()) {
            imageUrls.add(driverLicenseBackImgUrl)
        }

        // indexOf yields -1 for a slot whose URL was skipped, so that slot gets no click listener.
        // Example: with the front ID URL empty and the other three set, the list has three entries
        // and the back ID image opens at index 0. Equal URLs map to the first matching index.
        bindImageClick(imageUrls, findViewById<ImageView>(R.id.iv_user_positive_card), imageUrls.indexOf(idCardFrontImgUrl))
        bindImageClick(imageUrls, findViewById<ImageView>(R.id.iv_user_back_card), imageUrls.indexOf(idCardBackImgUrl))
        bindImageClick(imageUrls, findViewById<ImageView>(R.id.iv_license_front_card), imageUrls.indexOf(driverLicenseFrontImgUrl))
        bindImageClick(imageUrls, findViewById<ImageView>(R.id.iv_license_back_card), imageUrls.indexOf(driverLicenseBackImgUrl))

        findViewById<TextView>(R.id.tv_active_date).text = formatDriverValidDate(checkInfo)
    }

    /**
     * A negative index leaves any existing click listener in place; otherwise a tap opens the
     * image browser over the whole list, starting at this image.
     */
    private fun bindImageClick(imageUrls: ArrayList<String>, imageView: View?, index: Int) {
        if (index < 0) {
            return
        }
        imageView?.setOnClickListener { StaffNavigator.openImageBrowser(this, imageUrls, "", index) }
    }

    /**
     * Only non-empty tips produce a dialog; the presenter's failure paths that pass empty tips
     * show nothing here.
     */
    override fun showError(errorCode: Int, tips: String) {
        if (tips.isNotEmpty()) {
            val remindDialog = RemindDialog(this)
            remindDialog.setMessageText(tips)

            // Back presses and outside taps cannot close the dialog, so the confirm button is the
            // only way out, and it returns to the main screen and finishes this activity.
            remindDialog.setCancelable(false)
            remindDialog.setCanceledOnTouchOutside(false)
            val confirmText = resources.getString(R.string.text_confirm)
            remindDialog.setButtonText(confirmText)
            remindDialog.setListener(object : RemindDialog.OnSingleClickListener {
                override fun onConfirmClick(remindDialog: RemindDialog, view: View) {
                    AppContextHolder.navigateToMain()
                    this@CheckInfoActivity.finish()
                }
            })
            DialogUtils.showDialog(this, remindDialog)
        }
    }

    override fun showLoadFailed() {
        hideLoading()
        ToastUtils.showLong(R.string.common_empty_request_failed)
    }

    /**
     * The result value is not inspected; any success callback posts an OrderEvent for this order
     * number on the default EventBus and then closes the page.
     */
    override fun onCheckSuccess(aBoolean: Boolean?) {
        EventBus.getDefault().post(OrderEvent.create(orderNo))
        closePage()
    }

    /**
     * Joins the driver-license validity bounds. When both are present they fill the two arguments
     * of main_active_date_value; when one is empty only the other is returned, so begin "A" with
     * an empty end gives "A"; a null info or two empty bounds give an empty string.
     */
    private fun formatDriverValidDate(userInfo: CheckInfo?): String {
        if (userInfo == null) {
            return ""
        }
        val rawBegin = userInfo.driverValidDateBegin
        val rawEnd = userInfo.driverValidDateEnd
        var begin = rawBegin
        var end = rawEnd
        // Null bounds become empty strings here, so the concatenation below never produces the
        // text "null".
        if (TextUtils.isEmpty(rawBegin)) {
            begin = ""
        }

        if (TextUtils.isEmpty(rawEnd)) {
            end = ""
        }
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            return begin + end
        }

        return getString(R.string.main_active_date_value,begin,end)
    }

    /**
     * Applies the same rules as formatDriverValidDate to the identity-card validity bounds.
     */
    private fun formatIdValidDate(userInfo: CheckInfo?): CharSequence {
        if (userInfo == null) {
            return ""
        }
        val rawBegin = userInfo.idValidDateBegin
        val rawEnd = userInfo.idValidDateEnd
        var begin = rawBegin
        var end = rawEnd
        if (TextUtils.isEmpty(rawBegin)) {
            begin = ""
        }

        if (TextUtils.isEmpty(rawEnd)) {
            end = ""
        }
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            return begin + end
        }

        return getString(R.string.main_active_date_value,begin,end)
    }
}
