/*
 * Shows a form for editing and saving a car transfer, pre-filled from a driving-license
 * recognition result passed in the intent. onCreated reads the intent extras and closes the page
 * if any required string is missing. It then shows or hides three extra rows by transfer type,
 * wires the save button and builds the dictionary loader before bindLicense attaches it to the
 * picker fields. On save, the listener reads each field and stops at the first null. It asks for
 * confirmation and hands everything to the presenter's submitTransfer. Leaving by back also needs
 * confirmation.
 */
package com.valronia.staff.assets.transfer.edit.save

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.utils.DateUtils
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.bean.OcrDrivingLicense
import com.valronia.staff.assets.bean.TransferDetailCarItem
import com.valronia.staff.assets.dialog.AssetDialogs
import com.valronia.staff.assets.select.dict.DictLoader
import com.valronia.staff.assets.select.time.SelectTimeWheelFragment
import kotlinx.android.synthetic.main.assets_activity_transfer_car_edit_save.*
import java.util.Date

@Route(path = "/assets/transfer/car/edit/save")
internal class TransferCarEditSaveActivity : MvpActivity<TransferCarEditSavePresenter>(), TransferCarEditSaveView {
    private var wheelSelectHelper: DictLoader? = null

    /**
     * Created only for e-warehouse trades; otherwise it stays null and taps on the register date
     * row do nothing.
     */
    private var datePicker: SelectTimeWheelFragment? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.assets_activity_transfer_car_edit_save)
        val intent = intent
        val transferNo = intent?.getStringExtra("key_transfer_no")
        val carId = intent?.getStringExtra("key_car_id")
        val ocrDrivingLicense = intent?.getParcelableExtra<OcrDrivingLicense>("key_driving_license_ocr")
        val drivingLicenseUrl = intent?.getStringExtra("key_driving_license_url")
        val rcPageUrl = intent?.getStringExtra("key_rc_page_url")
        val rcChangePageUrl = intent?.getStringExtra("key_rc_change_page_url")
        // A missing transfer type reads as 0 and is then classified by isNoLicenseTransfer.
        val transferType = intent?.getIntExtra("key_transfer_type", 0) ?: 0
        val isEWarehouseTrade = TransferDetailCarItem.isNoLicenseTransfer(transferType)

        // Only these five strings are required; a null OCR result just leaves fields empty, and
        // the type falls back to 0.
        if (carId == null || transferNo == null
                || drivingLicenseUrl == null || rcPageUrl == null || rcChangePageUrl == null
        ) {
            closePage()
            return
        }

        top_view_transfer_edit_save?.setLeftImageClickListener {
            onBackPressed()
        }

        // Register date, import and company owner rows are only shown for e-warehouse trades
        if (isEWarehouseTrade) {
            datePicker = SelectTimeWheelFragment.newInstance()
            ll_register_date?.visibility = View.VISIBLE
            ll_is_import?.visibility = View.VISIBLE
            ll_company_owner?.visibility = View.VISIBLE
            view_register_date_divider?.visibility = View.VISIBLE
            view_is_import_divider?.visibility = View.VISIBLE
            view_company_owner_divider?.visibility = View.VISIBLE
        } else {
            ll_register_date?.visibility = View.GONE
            ll_is_import?.visibility = View.GONE
            ll_company_owner?.visibility = View.GONE
            view_register_date_divider?.visibility = View.GONE
            view_is_import_divider?.visibility = View.GONE
            view_company_owner_divider?.visibility = View.GONE
        }

        tv_transfer_edit_save?.setOnClickListener(SaveClickListener(this, isEWarehouseTrade,
                transferNo, carId, drivingLicenseUrl, rcPageUrl, rcChangePageUrl))

        // Must be assigned before bindLicense runs, because bindLicense passes this field to each
        // picker; calling it first would hand them null.
        wheelSelectHelper = DictLoader(this,
                "MD_USENATURE,MD_PLATECOLOR,ISPARAM,MD_CHANQDW")
        bindLicense(ocrDrivingLicense)
    }

    private fun bindLicense(ocrDrivingLicense: OcrDrivingLicense?) {
        // A null OCR result or a null plate number both give an empty field.
        et_number?.setText(ocrDrivingLicense?.plateNum ?: "")
        tv_use_type?.setText(ocrDrivingLicense?.useCharacter ?: "")
        tv_use_type?.setWheelSelectHelper(wheelSelectHelper)
        // Plate colour always starts from a fixed string resource, not from the OCR data.
        tv_number_color?.setText(R.string.assets_wheel_normal_color)
        tv_number_color?.setWheelSelectHelper(wheelSelectHelper)

        tv_register_date?.setOnClickListener {
            // The listener is set again on each tap, replacing the previous one, before the picker
            // is shown.
            datePicker?.setListener(object : SelectTimeWheelFragment.OnTimeSelectedListener {
                override fun onTimeSelected(mSelectedTimestamp: Long) {
                    // Only the formatted date text is kept in the field; the timestamp itself is
                    // not stored.
                    val dateString = DateUtils.dateDash.format(Date(mSelectedTimestamp))
                    tv_register_date.setText(dateString)
                }
            })
            datePicker?.show(supportFragmentManager, "tag_transfer_register_date")
        }

        // The import and company owner rows start with a default code and name from string
        // resources, so they hold a dictItem even if the user never opens the picker.
        val isImport = DictItem()
        isImport.cldtCode = AppContextHolder.getString(R.string.assets_transfer_car_license_is_import_code)
        isImport.cldtName = AppContextHolder.getString(R.string.assets_transfer_car_license_is_import_name)
        tv_is_import?.dictItem = isImport
        tv_is_import?.setText(isImport.cldtName)
        tv_is_import?.setWheelSelectHelper(wheelSelectHelper)

        val companyOwner = DictItem()
        companyOwner.cldtCode = AppContextHolder.getString(R.string.assets_transfer_car_license_company_owner_code)
        companyOwner.cldtName = AppContextHolder.getString(R.string.assets_transfer_car_license_company_owner_name)
        tv_company_owner?.dictItem = companyOwner
        tv_company_owner?.setText(companyOwner.cldtName)
        tv_company_owner?.setWheelSelectHelper(wheelSelectHelper)
    }

    override fun onBackPressed() {
        // The page closes only when the dialog reports true; any other answer keeps the user on
        // the form.
        AssetDialogs.showBackDialog(this) {
            if (it) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Holds the values already checked as non-null in onCreated, so the submit call can pass them
     * without further checks.
     */
    private class SaveClickListener(
            private val activity: TransferCarEditSaveActivity,
            private val isEWarehouseTrade: Boolean,
            private val transferNo: String,
            private val carId: String,
            private val drivingLicenseUrl: String,
            private val rcPageUrl: String,
            private val rcChangePageUrl: String
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Drops taps that ClickThrottle blocks, so a rapid double tap cannot start two saves.
            if (ClickThrottle.isBlocked()) {
                return
            }
            // Each read below returns null to abort the save; fields after the first failing one
            // are not read.
            val carNumber = activity.et_number?.getAndCheckText() ?: return

            // These stay null for other transfer types and reach the presenter as null.
            var registerData: DictItem? = null
            var isImport: DictItem? = null
            var companyOwner: DictItem? = null
            if (isEWarehouseTrade) {
                registerData = activity.tv_register_date?.getAndCheckDict() ?: return
                isImport = activity.tv_is_import?.getAndCheckDict() ?: return
                companyOwner = activity.tv_company_owner?.getAndCheckDict() ?: return
            }

            val useType = activity.tv_use_type?.getAndCheckDict() ?: return
            val color = activity.tv_number_color?.getAndCheckDict() ?: return
            val commission = activity.et_commission?.getAndCheckText() ?: return
            // The presenter is called only when the confirmation dialog returns true.
            AssetDialogs.showSaveDialog(activity, true) {
                if (it) {
                    activity.presenter?.submitTransfer(transferNo, carId, carNumber, useType, color, commission,
                            drivingLicenseUrl, rcPageUrl, rcChangePageUrl, registerData, isImport, companyOwner)
                }
            }
        }
    }

    companion object
}
