/*
 * Shows a staff invite page. On creation it wires the top bar and a pop-up menu with share,
 * protocol and save-to-gallery actions, loads the background image, and then asks InvitePresenter
 * for share data. The presenter answers through the InviteView methods, and showShareInfo stores
 * the ShareInfo that the share and save taps read later. Saving checks storage permissions first,
 * then hands the root layout to the presenter, which hides and re-shows the save button around the
 * capture. While the menu is open, a touch outside it closes it.
 */
package com.valronia.staff.invite

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.RemindDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.permission.PermissionManager
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.core.widget.TopView
import com.valronia.share.ShareBottomSheetFragment
import com.valronia.staff.R
import com.valronia.staff.bean.ShareInfo

/**
 * ARouter opens this screen by this path, so any change must also be made wherever the path is
 * built.
 */
@Route(path = "/order/invite/share")
class InviteActivity : MvpActivity<InvitePresenter>(), ShareBottomSheetFragment.ShareCallback, InviteView {
    /**
     * Built on the first share tap and reused after that. onActivityResult also forwards results
     * to it.
     */
    private var shareDialog: ShareBottomSheetFragment? = null
    /**
     * Null until showShareInfo runs, so share and save taps do nothing before the fetch succeeds.
     */
    private var shareInfo: ShareInfo? = null
    /**
     * Reused by every dispatchTouchEvent call, so no Rect is allocated per touch.
     */
    private val hitRect = Rect()

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_invite)
        findViewById<TopView>(R.id.top_view_invite).apply {
            setLeftImageClickListener { finish() }
            // The right top-bar icon only opens the menu. Closing it is left to dispatchTouchEvent
            // or to the menu actions.
            setRightImageClickListener {
                val linearLayout: LinearLayout? = this@InviteActivity.findViewById(R.id.ll_invite_more_layout)
                if (linearLayout?.visibility != View.VISIBLE) {
                    this@InviteActivity.findViewById<LinearLayout>(R.id.ll_invite_more_layout)?.visibility = View.VISIBLE
                }
            }
        }
        findViewById<TextView>(R.id.tv_invite_share)?.setOnClickListener {
            shareInfo?.let {
                // All four fields are needed to build the share sheet. If any one is null, the tap
                // is ignored.
                if (it.activityIconUrl != null &&
                    it.activityUrl != null &&
                    it.title != null &&
                    it.summary != null
                ) {
                    // Reuses the existing sheet, so later taps show it with the text from the
                    // first build.
                    val dialog = shareDialog ?: ShareBottomSheetFragment.newInstance(
                        it.title,
                        it.summary,
                        it.activityIconUrl,
                        it.activityUrl
                    ).also { dialog -> shareDialog = dialog }
                    dialog.setShareCallback(this)
                    dialog.show(supportFragmentManager, "shareFragmentTag")
                    // Each menu action closes the menu after it starts its work.
                    findViewById<LinearLayout?>(R.id.ll_invite_more_layout)?.visibility = View.GONE
                }
            }
        }
        findViewById<TextView>(R.id.tv_invite_protocol)?.setOnClickListener {
            // Opens the web view route with a fixed rules page and a localized title.
            ARouter.getInstance().build("/thirdplatform/webview")
                .withString("url", "https://h5.rentco.example/h5/laxinRules.html")
                .withString("title", AppContextHolder.getString(R.string.invite_protocol_title))
                .navigation(this@InviteActivity)
            findViewById<LinearLayout?>(R.id.ll_invite_more_layout)?.visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_invite_save_to_gallery)?.setOnClickListener {
            // Throttled because each accepted tap starts a permission check and a capture.
            if (!ClickThrottle.allowClick()) return@setOnClickListener
            shareInfo?.qrcodeUrl?.let {

                when {

                    // A missing or empty QR code URL means nothing is saved.
                    it.isNotEmpty() -> {

                        requestAllPermission(it)

                    }

                }

            }
        }
        ImageLoader.loadResourceNoAnimation(
            this,
            findViewById(R.id.iv_invite_bg),
            R.drawable.invite_bg
        )
        // Called last, so every listener that reads shareInfo is already in place when the data
        // arrives.
        presenter.fetchShareInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Does nothing if the share sheet was never opened.
        shareDialog?.handleIntent(data)
    }

    override fun onSuccess() {
        if (isAttached()) {
            showLoadingDialog(true)
        }
    }

    override fun onFailure() {
        if (isAttached()) hideLoading()
    }

    /**
     * When the menu is visible, a touch inside its hit rect is passed on as usual. A touch
     * anywhere else hides the menu and is consumed, so that same touch does not reach the view
     * underneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (findViewById<LinearLayout>(R.id.ll_invite_more_layout).visibility == View.VISIBLE) {
            if (ev != null) {
                findViewById<LinearLayout>(R.id.ll_invite_more_layout).getHitRect(hitRect)
                if (hitRect.contains(ev.x.toInt(), ev.y.toInt())) {
                    return super.dispatchTouchEvent(ev)
                } else {
                    findViewById<LinearLayout>(R.id.ll_invite_more_layout).visibility = View.GONE
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
    }

    /**
     * Both storage permissions are checked together. If any is missing, they are requested, and a
     * refusal leads to a dialog pointing to app settings.
     */
    private fun requestAllPermission(url:String) {
        val deniedPermissions = ArrayList<String>().apply {
            add(Manifest.permission.READ_EXTERNAL_STORAGE)
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        PermissionManager.checkPermissionsAsync(this, deniedPermissions) { permissions, allGranted ->
            if (isFinishing || isDestroyed) return@checkPermissionsAsync
            if (!allGranted) {
                PermissionManager.requestPermissions(this, permissions) { _, result ->
                    if (isFinishing || isDestroyed) return@requestPermissions
                    if (!result) buildStoragePermissionDialog()
                    else {
                        showSaveSuccessDialog(url)
                    }
                }
                return@checkPermissionsAsync
            }else{
                // All permissions are already granted, so saving starts right away with no prompt.
                showSaveSuccessDialog(url)
            }
        }
    }

    /**
     * The presenter calls this before capturing, so the button is left out of the saved image.
     */
    override fun hideSaveButton() {
        findViewById<TextView>(R.id.tv_invite_save_to_gallery)?.visibility = View.GONE
    }

    override fun showSaveButton() {
        findViewById<TextView>(R.id.tv_invite_save_to_gallery)?.visibility = View.VISIBLE
    }

    private fun showSaveSuccessDialog(url: String) {
        // Captures the whole root layout. The presenter does the file work off the UI thread.
        presenter.saveViewToGallery(findViewById<ConstraintLayout>(R.id.cl_invite_root))
    }

    private fun buildStoragePermissionDialog() {
        val dialog = RemindDialog(this)
        dialog.setMessageText(getString(R.string.text_open_storage_permissions))
        dialog.setButtonText(getString(R.string.text_i_know))
        dialog.setListener(object : RemindDialog.OnSingleClickListener {
            override fun onConfirmClick(dialog: RemindDialog, view: View) {
                // Sends the user to the app's settings page, where storage access can be turned on
                // by hand.
                IntentUtil.openAppSettings(this@InviteActivity)
            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    override fun showShareInfo(data: ShareInfo) {
        // Stored before the attach check, so the taps still see the data when the views are not
        // updated.
        shareInfo = data
        if (!isAttached()) return
        val staffNameFormat = AppContextHolder.getString(
            R.string.invite_staff_name_format
        )
        val staffNoFormat = AppContextHolder.getString(
            R.string.invite_staff_no_format
        )
        findViewById<ImageView>(R.id.iv_invite_qrcode)?.let {
            ImageLoader.loadUrlNoAnimation(this@InviteActivity, it, data.qrcodeUrl)
        }
        // A null name or number is formatted as an empty string, so the label keeps its fixed
        // text.
        findViewById<TextView>(R.id.tv_invite_staff_name)?.text =
            String.format(staffNameFormat, data.empName ?: "")
        findViewById<TextView>(R.id.tv_invite_staff_no)?.text =
            String.format(staffNoFormat, data.empNum ?: "")
    }
}
