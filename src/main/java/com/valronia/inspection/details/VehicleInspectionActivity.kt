/*
 * Shows a read-only detail page for one inspection record passed in the launching intent, filling
 * labelled rows and text fields from its properties. onCreated inflates the layout, reads the
 * record, wires the back button and the copy handlers, then binds the values. The copy handlers
 * read each row's label and value back from the row views when clicked, so they copy whatever is
 * on screen at that moment. copyField puts the value on the clipboard and reports success or
 * failure through the page's toast view.
 */
package com.valronia.inspection.details

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.utils.TextUtils
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.widget.TopToastView
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.core.widget.TopView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanItemInspection
import com.valronia.inspection.details.view.BasicInfoForCopyItem

@Route(path = "/inspection/details")
class VehicleInspectionActivity : MvpActivity<VehicleInspectionPresenter>(), VehicleInspectionView {

    private var mInspection: BeanItemInspection? = null

    override fun onCreated(state: Bundle?) {
        setContentView(R.layout.inspection_activity_vehicle_details)
        // The intent must carry a BeanItemInspection under the "data" key, because the non-null
        // cast throws if the extra is absent or of another type.
        mInspection = intent?.getSerializableExtra("data") as BeanItemInspection
        initViews()
        // Binding after wiring the handlers does no harm, since the handlers read the shown values
        // only when a click happens.
        bindInspection(mInspection)

    }


    private fun bindInspection(inspection: BeanItemInspection?) {
        // Copyable rows fall back to an empty string because rightText takes a non-null String,
        // and an empty value also hides that row's copy icon.
        findViewById<BasicInfoForCopyItem>(R.id.bi_car_license)?.rightText = inspection?.vehicleLicense ?: ""
        findViewById<BasicInfoForCopyItem>(R.id.bi_car_vin)?.rightText = inspection?.vehicleVin ?: ""
        findViewById<BasicInfoForCopyItem>(R.id.bi_car_no)?.rightText = inspection?.vehicleSerialNo ?: ""
        // Plain text fields take the nullable value directly, so a missing property leaves the
        // field blank.
        findViewById<TextView>(R.id.tv_car_type)?.text = inspection?.vehicleCategoryName
        // The count is turned into text only when present; a null count leaves the field blank.
        findViewById<TextView>(R.id.tv_car_person_number)?.text = inspection?.passengerCount?.toString()
        findViewById<TextView>(R.id.tv_car_color)?.text = inspection?.vehicleColor
        findViewById<TextView>(R.id.tv_car_two_status)?.text = inspection?.operateStatusName
        findViewById<TextView>(R.id.tv_car_nature)?.text = inspection?.vehicleProperty
        findViewById<TextView>(R.id.tv_car_check_year_status)?.text = inspection?.yearcheckStatusName
        findViewById<TextView>(R.id.tv_car_register_date)?.text = inspection?.registerDate
        findViewById<TextView>(R.id.tv_car_next_date)?.text = inspection?.yearcheckNextDate
        findViewById<TextView>(R.id.tv_car_user_name)?.text = inspection?.operateBussName
        findViewById<TextView>(R.id.tv_car_check_year_status_change)?.text = inspection?.yearCheckModStatus
        findViewById<TextView>(R.id.tv_car_recent_updates)?.text = inspection?.updateName
        findViewById<TextView>(R.id.tv_car_update_time)?.text = inspection?.updateTime


    }


    private fun initViews() {
        findViewById<TopView>(R.id.top_view_inspection_details_tab)?.setLeftImageClickListener { closePage() }
        // The handler goes on the row's inner ll_click layout rather than on the row itself, so
        // only that area starts a copy.
        findViewById<BasicInfoForCopyItem>(R.id.bi_car_license)?.findViewById<LinearLayout>(R.id.ll_click)?.setOnClickListener {
            val leftText = findViewById<BasicInfoForCopyItem>(R.id.bi_car_license)?.leftText
            val rightText = findViewById<BasicInfoForCopyItem>(R.id.bi_car_license)?.rightText
            // Nothing is copied and no toast is shown when the row is empty.
            if (TextUtils.isEmpty(rightText)) {
                return@setOnClickListener
            }
            copyField(leftText, rightText)
        }

        findViewById<BasicInfoForCopyItem>(R.id.bi_car_vin)?.findViewById<LinearLayout>(R.id.ll_click)?.setOnClickListener {
            val leftText = findViewById<BasicInfoForCopyItem>(R.id.bi_car_vin)?.leftText
            val rightText = findViewById<BasicInfoForCopyItem>(R.id.bi_car_vin)?.rightText
            if (TextUtils.isEmpty(rightText)) {
                return@setOnClickListener
            }
            copyField(leftText, rightText)
        }

        findViewById<BasicInfoForCopyItem>(R.id.bi_car_no)?.findViewById<LinearLayout>(R.id.ll_click)?.setOnClickListener {
            val leftText = findViewById<BasicInfoForCopyItem>(R.id.bi_car_no)?.leftText
            val rightText = findViewById<BasicInfoForCopyItem>(R.id.bi_car_no)?.rightText
            if (TextUtils.isEmpty(rightText)) {
                return@setOnClickListener
            }
            copyField(leftText, rightText)
        }
    }


    /**
     * The toast text is the row label followed by the outcome string, so a row labelled "VIN"
     * shows "VIN" with the success or failure text appended.
     */
    private fun copyField(leftText: String?, rightText: String?) {
        val copySuccess = AppContextHolder.getString(R.string.inspection_details_basic_copy_success)
        val copyFail = AppContextHolder.getString(R.string.inspection_details_basic_copy_failed)
        if (ValidationUtils.copyToClipboard(rightText)) {
            findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(leftText + copySuccess)
        } else {
            findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(leftText + copyFail)
        }
    }

    companion object

}
