/*
 * Settings screen with three tap targets: clearing stored files, opening the user agreement in the
 * web view route, and logging out. On creation it shows a zero-size label and asks for storage
 * permissions; once granted, the presenter computes the size and returns it through
 * showStorageUsed. Clearing goes through a confirmation dialog and the same permission request,
 * with clear set, before the presenter deletes. After a successful clear the presenter calls
 * loadStorageSize to recompute. Logout goes through its own confirmation and is then handed to
 * presenter.logout, which closes this page on success.
 */
package com.valronia.staff.user.settings

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenConfirmDialog
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.widget.TopView
import com.valronia.staff.user.R
import com.valronia.thirdplatform.utils.PermissionHelper

/**
 * 设置页面
 */
@Route(path = "/user/settings")
class SettingsActivity : MvpActivity<SettingsPresenter>(), View.OnClickListener, SettingsView {

    /**
     * The layout must be set before initViews and the label lookup below, since both depend on
     * findViewById finding views in it.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.user_activity_settings)
        initViews()

        val storageView = findViewById<TextView>(R.id.tv_settings_storage_used)
        // Placeholder shown until the background size calculation posts its result; it stays if
        // permission is denied.
        storageView?.text = AppContextHolder.getString(R.string.user_settings_storage_0_kb)

        // Passing false means a grant only triggers the size calculation and never a clear.
        requestStoragePermission(false)
    }

    private fun initViews() {
        findViewById<TopView>(R.id.top_view_settings)?.let {
            it.setLeftImageClickListener {
                closePage()
            }
        }

        findViewById<LinearLayout>(R.id.ll_settings_clear_storage)?.let {
            it.setOnClickListener(this)
        }

        findViewById<TextView>(R.id.tv_user_agreement)?.let {
            it.setOnClickListener(this)
        }

        findViewById<TextView>(R.id.tv_logout)?.let {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.ll_settings_clear_storage -> {
                // Only the clear and logout taps go through ClickThrottle; the agreement link
                // opens without it.
                if (!ClickThrottle.allowClick()) return
                showClearCacheDialog()
            }
            R.id.tv_user_agreement -> {
                ARouter.getInstance().build("/thirdplatform/webview")
                        .withString("url", "https://h5.rental.example/h5/APPPrivacyProtocolEmployee.html")
                        .withString("title", AppContextHolder.getString(R.string.user_settings_user_agreement))
                        .navigation()
            }
            R.id.tv_logout -> {
                if (!ClickThrottle.allowClick()) return
                showLogoutDialog()
            }
        }
    }

    /**
     * The clear flag picks the action after both permissions are granted: true runs
     * presenter.clearCache, false runs presenter.calculateStorageSize.
     */
    private fun requestStoragePermission(clear: Boolean) {
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHelper.requestPermissions(this, permissions, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                if (clear) {
                    presenter?.clearCache()
                } else {
                    presenter?.calculateStorageSize()
                }
            }

            override fun onDenied() {
                // On denial neither presenter action runs, so the label keeps its previous text
                // and nothing is deleted.
                PermissionHelper.showPermissionDialog(this@SettingsActivity, true, AppContextHolder.getString(R.string.text_open_storage_permissions))
            }
        })
    }

    /**
     * 清理确认弹窗
     */
    private fun showClearCacheDialog() {
        // Skips the dialog when the page is no longer attached, so no dialog is built for a page
        // that is going away.
        if (!isAttached) return
        val dialog = GreenConfirmDialog(this)
        dialog.setMessage(AppContextHolder.getString(R.string.user_info_clear_message))
        dialog.setLeftText(AppContextHolder.getString(R.string.user_info_clear_left_button))
        dialog.setRightText(AppContextHolder.getString(R.string.user_info_clear_right_button))
        dialog.setListener(object : GreenConfirmDialog.GreenConfirmListener {
            // The left button has no action of its own here.
            override fun onLeftClick(dialog: GreenConfirmDialog, v: View?) {}

            override fun onRightClick(dialog: GreenConfirmDialog, v: View?) {
                // Permission is requested again at confirm time, so files are deleted only after a
                // grant in this same flow.
                requestStoragePermission(true)
            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    /**
     * 退出登录弹窗
     */
    private fun showLogoutDialog() {
        // Same attachment guard as the clear dialog.
        if (!isAttached) return
        val dialog = GreenConfirmDialog(this)
        dialog.setMessage(AppContextHolder.getString(R.string.user_info_logout_message))
        dialog.setLeftText(AppContextHolder.getString(R.string.user_info_logout_left_button))
        dialog.setRightText(AppContextHolder.getString(R.string.user_info_logout_right_button))
        dialog.setListener(object : GreenConfirmDialog.GreenConfirmListener {
            override fun onLeftClick(dialog: GreenConfirmDialog, v: View?) {}

            override fun onRightClick(dialog: GreenConfirmDialog, v: View?) {
                // The presenter shows loading and, on success or on a token-invalid reply, closes
                // this page itself.
                presenter?.logout()
            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    /**
     * Called by the presenter after a successful clear, and recomputes without asking for
     * permission again.
     */
    override fun loadStorageSize() {
        presenter?.calculateStorageSize()
    }

    /**
     * The lookup is null-tolerant, so a missing label view quietly ignores the text.
     */
    override fun showStorageUsed(used: String) {
        findViewById<TextView>(R.id.tv_settings_storage_used)?.let {
            it.text = used
        }
    }

}
