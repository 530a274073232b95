/*
 * Hosts the second save step of editing a received car: it reads the car and person IDs and image
 * URLs from the launching intent, shows the owner, user and lease purpose, and hands the rest of
 * the form to an EditSecondSaveBinder. Pressing save checks the form fields one by one and, after
 * a confirmation dialog, passes their values to the presenter's saveCarInfo. The presenter can
 * call showDuplicateCar to raise a VIN mismatch dialog whose replace button closes the page. Back
 * navigation, from the system or the title bar, goes through a confirmation dialog first.
 */
package com.valronia.staff.assets.receive.car.edit.second.save

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.OcrDrivingLicense
import com.valronia.staff.assets.dialog.AssetDialogs
import com.valronia.staff.assets.widget.AssetsEditText
import com.valronia.staff.assets.widget.AssetsSelectTextView

/**
 * 编辑接车-第二次保存页
 * - VIN 不一致时显示提示弹窗
 */
@Route(path = "/assets/receive/edit/second/save")
internal class EditSecondSaveActivity : MvpActivity<EditSecondSavePresenter>(), EditSecondSaveView {

    /**
     * This stays null when onCreated finishes early, and the lifecycle overrides use ?. so they do
     * nothing in that case.
     */
    private var delegate: EditSecondSaveBinder? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        val intent = getIntent()
        val carId = intent?.getStringExtra("key_car_id")
        val drivingLicenseOcrData = intent?.getParcelableExtra<OcrDrivingLicense>(
            "key_driving_license_ocr"
        )
        val rcImageUrl = intent?.getStringExtra("key_rc_image_url")
        val drivingLicenseImageUrl = intent?.getStringExtra(
            "key_driving_license_image_url"
        )
        val carUsePeopleId = intent?.getStringExtra("key_car_use_people_id")
        val carUsePeopleName = intent?.getStringExtra(
            "key_car_use_people_name"
        )
        val carOwnerId = intent?.getStringExtra("key_car_owner_id")
        val carOwnerName = intent?.getStringExtra("key_car_owner_name")
        val leasePurposeName = intent?.getStringExtra(
            "key_lease_purpose_name"
        )

        // These five extras are required, while the driving licence OCR data and the three display
        // names may be missing. When any required value is absent the activity finishes before
        // setContentView, so no views, binder or save listener are set up.
        if (carId == null || carUsePeopleId == null || carOwnerId == null
            || rcImageUrl == null || drivingLicenseImageUrl == null) {
            finish()
            return
        }

        setContentView(R.layout.assets_activity_edit_second_save)

        // The back icon goes through the overridden onBackPressed, so it shows the same
        // confirmation dialog as the system back action.
        findViewById<TopView>(R.id.top_view_edit_second_save)?.setLeftImageClickListener {
            onBackPressed()
        }

        // The binder is created after setContentView so the layout exists when initView runs. It
        // receives savedInstanceState, the same bundle its onSaveState writes into on the way out.
        delegate = EditSecondSaveBinder(this, drivingLicenseOcrData, carUsePeopleId, carOwnerId)
        delegate?.initView(savedInstanceState)

        // 展示车主、使用人和租赁用途
        findViewById<TextView>(R.id.tv_car_owner)?.text = carOwnerName ?: ""
        // A missing name shows as empty text rather than the literal null.
        findViewById<TextView>(R.id.tv_car_use_people)?.text = carUsePeopleName ?: ""
        findViewById<TextView>(R.id.tv_lease_purpose)?.text = leasePurposeName ?: ""

        bindSaveButton(carId, drivingLicenseOcrData, drivingLicenseImageUrl, rcImageUrl)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The binder writes its state before super, so that state is in the bundle the framework
        // keeps.
        delegate?.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The binder is torn down before the activity's own teardown runs.
        delegate?.onDestroy()
        super.onDestroy()
    }

    private fun bindSaveButton(
        carId: String,
        drivingLicenseOcrData: OcrDrivingLicense?,
        drivingLicenseImageUrl: String,
        rcImageUrl: String
    ) {
        val btnSave = findViewById<TextView>(R.id.tv_edit_second_save)
        // The listener is a separate nested class that holds the activity and only the values
        // saveCarInfo needs beyond the form fields.
        btnSave?.setOnClickListener(SaveClickListener(
            this@EditSecondSaveActivity,
            carId, drivingLicenseImageUrl, rcImageUrl
        ))
    }

    /** 保存按钮点击：逐项校验表单，确认后提交保存 */
    private class SaveClickListener(
        private val activity: EditSecondSaveActivity,
        private val carId: String,
        private val drivingLicenseImageUrl: String,
        private val rcImageUrl: String
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // When ClickThrottle reports blocked, the tap is ignored and no checks or dialog run.
            if (ClickThrottle.isBlocked()) return

            // Fields are checked top to bottom, and the first failure ends the click. A missing
            // view or a null from getAndCheckDict or getAndCheckText returns without saving; for
            // example, a valid usage nature with an empty plate number stops at the plate number
            // and never reaches the later fields.
            val usageNature = activity
                .findViewById<AssetsSelectTextView>(R.id.tv_car_usage_nature)
                ?.getAndCheckDict() ?: return
            val plateNumber = activity
                .findViewById<AssetsEditText>(R.id.et_car_plate_number)
                ?.getAndCheckText() ?: return
            val carLincenseOwner = activity
                .findViewById<AssetsSelectTextView>(R.id.tv_car_license_owner)
                ?.getAndCheckDict() ?: return
            val vin = activity
                .findViewById<AssetsEditText>(R.id.et_car_vin)
                ?.getAndCheckText() ?: return
            val registerDate = activity
                .findViewById<AssetsSelectTextView>(R.id.tv_car_register_date)
                ?.getAndCheckDict() ?: return
            val plateNumberColor = activity
                .findViewById<AssetsSelectTextView>(R.id.tv_car_plate_number_color)
                ?.getAndCheckDict() ?: return
            val ownerShop = activity
                .findViewById<AssetsSelectTextView>(R.id.tv_car_owner_shop)
                ?.getAndCheckDict() ?: return
            val useDepartment = activity
                .findViewById<AssetsSelectTextView>(R.id.tv_car_use_department)
                ?.getAndCheckDict() ?: return
            val isImported = activity
                .findViewById<AssetsSelectTextView>(R.id.tv_car_is_imported)
                ?.getAndCheckDict() ?: return

            // saveCarInfo runs only when the save dialog reports its left button; any other choice
            // leaves the form as it is with nothing sent.
            AssetDialogs.showSaveDialog(activity, false) { leftButtonClick ->
                if (leftButtonClick) {
                    activity.presenter?.saveCarInfo(
                        carId,
                        usageNature, plateNumber, carLincenseOwner, vin,
                        registerDate, plateNumberColor, ownerShop,
                        useDepartment, isImported,
                        drivingLicenseImageUrl, rcImageUrl
                    )
                }
            }
        }
    }

    /** 显示 VIN 不一致提示弹窗 */
    override fun showDuplicateCar() {
        // The call is ignored once the activity is no longer attached, so a late presenter
        // callback cannot show a dialog on a closing page.
        if (!isAttached()) return
        showVinMismatchDialog()
    }

    /** VIN 不一致弹窗 */
    private fun showVinMismatchDialog() {
        val dialog = GreenDialog(this)
        dialog.setTitleText(AppContextHolder.getString(R.string.assets_vin_not_same_title))
        dialog.setMessageText(AppContextHolder.getString(R.string.assets_vin_not_same_message))
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.assets_vin_not_same_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.assets_vin_not_same_replace))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            // Only the replace button acts, by closing the page; the cancel listener below is
            // empty.
            override fun onRightButtonClick(dialog: GreenDialog, v: View) {
                closePage()
            }

            override fun onLeftButtonClick(dialog: GreenDialog, v: View) {}
        })
        DialogUtils.showDialog(this, dialog)
    }

    override fun onBackPressed() {
        // The activity is left only when the dialog reports ok; otherwise the user stays on the
        // form.
        AssetDialogs.showBackDialog(this) { ok ->
            if (ok) super.onBackPressed()
        }
    }
}
