/*
 * Screen that records or edits one vehicle's inspection by showing the vehicle's details,
 * collecting the actual check date and a fee, and sending them to the presenter after a
 * confirmation dialog. onCreated reads the mode and ids from the intent and queries the vehicle's
 * inspection. The presenter answers through showInspection, which fills the form and, in change
 * mode, asks for the stored records so that showInspectionList can prefill them. selectedCheckDate
 * is the state shared between the picker, that prefill and the submit check.
 */
package com.valronia.inspection.information

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.date.picker.SelectDateFragment
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.input.CustomEditText
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanItemInspection
import java.util.Calendar
import java.util.Date

/**
 * Opened through ARouter at this path, with the caller supplying function_module_type, vehicle_id
 * and, in change mode, year_check_id.
 */
@Route(path = "/inspection/information/new/change/info")
class ChangeInfoActivity : MvpActivity<InspectionInformationPresenter>(),InspectionInformationView {

    /**
     * Replaces the content area when no inspection comes back, and its reload callback repeats the
     * query.
     */
    private var emptyViewManager: EmptyViewManagerV2? = null
    private var datePicker: SelectDateFragment? = null
    /**
     * Actual check date exactly as shown in its field, set by the picker or the change-mode
     * prefill, and it must be non-empty to submit.
     */
    private var selectedCheckDate: String? = null
    /**
     * Also picks the dialog message and whether submit calls saveInspection or updateInspection,
     * and values other than 1 and 2 match no branch of those when blocks.
     */
    private var functionModuleType = 0 //1-新增 2-修改
    private var vehicleId: String? = null
    private var yearCheckId: String? = null


    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.inspection_activity_change_info)

        functionModuleType = intent?.getIntExtra("function_module_type", 0)?:0
        vehicleId = intent?.getStringExtra("vehicle_id")
        yearCheckId = intent?.getStringExtra("year_check_id")

        // Sets the title per mode and closes the screen when a needed id is null or empty: mode 1
        // needs vehicle_id, and mode 2 needs both vehicle_id and year_check_id.
        when(functionModuleType){
            1 -> {
                val keepBack = findViewById<TopView>(R.id.top_view_back_title)
                keepBack?.setTitle(AppContextHolder.getString(R.string.inspection_info_new_inspection_title))
                if (functionModuleType == 0) {
                    finish()
                    return
                }
                if (vehicleId == null || vehicleId!!.isEmpty()) {
                    finish()
                    return
                }
            }
            2 -> {
                val keepBack = findViewById<TopView>(R.id.top_view_back_title)
                keepBack?.setTitle(AppContextHolder.getString(R.string.inspection_info_change_inspection_title))
                if (functionModuleType == 0) {
                    finish()
                    return
                }
                if (vehicleId == null || vehicleId!!.isEmpty()) {
                    finish()
                    return
                }
                if (yearCheckId == null || yearCheckId!!.isEmpty()) {
                    finish()
                    return
                }
            }
        }


        // A retry shows the loading dialog and reruns the same query, so the result goes back
        // through showInspection.
        emptyViewManager = EmptyViewManagerV2(layoutInflater, findViewById(R.id.fl_group_module), object : EmptyViewManagerV2.OnReloadListener {
            override fun onReload(type: EmptyViewManagerV2.ReloadType) {
               showLoadingDialog(true)
                presenter?.queryInspection(vehicleId)
            }
        })

        // Content starts visible with the empty view hidden until showInspection learns whether
        // data exists.
        findViewById<ScrollView>(R.id.sv_content_module)?.visibility = View.VISIBLE
        emptyViewManager?.hide()

        initListeners()
        initDatePicker()
        showLoadingDialog(true)
        presenter?.queryInspection(vehicleId)
    }

    private fun initListeners() {

        val keepBack = findViewById<TopView>(R.id.top_view_back_title)
        keepBack?.setLeftImageClickListener {
            finish()
        }

        val tvThisTimeRealityCheckDate = findViewById<TextView>(R.id.tv_this_time_reality_check_date)
        tvThisTimeRealityCheckDate?.setOnClickListener {
            datePicker?.show(supportFragmentManager, "tag_inspection_new_change_info_select_date")
        }

        val tvSubmit = findViewById<FunctionTextView>(R.id.tv_submit)
        // The checks run in order, date then fee, and stop at the first failure with a toast; the
        // request itself is sent only from the confirmation dialog.
        tvSubmit?.setOnClickListener {
            if (selectedCheckDate == null || selectedCheckDate!!.isEmpty()) {
                ToastUtils.showShort(AppContextHolder.getString(R.string.text_please_select) + AppContextHolder.getString(R.string.inspection_info_this_time_reality_check_date))
                return@setOnClickListener
            }
            val checkFee = findViewById<CustomEditText>(R.id.tv_check_fee)

            // A fee of only spaces, such as "  ", trims to empty and is rejected.
            var fee = checkFee?.text.toString()
            if (fee.trim().isEmpty()) {
                ToastUtils.showShort(AppContextHolder.getString(R.string.inspection_info_hint_please_edit_fee))
                return@setOnClickListener
            }

            showLeaveDialog()
        }
    }


    /**
     * Callback for queryInspection: a null item means there is nothing to show, so the empty view
     * replaces the content; otherwise the form is filled from the item.
     */
    override fun showInspection(item: BeanItemInspection?) {
        if (item == null) {
            findViewById<ScrollView>(R.id.sv_content_module)?.visibility = View.GONE
            emptyViewManager?.showEmpty()
        } else {
            findViewById<ScrollView>(R.id.sv_content_module)?.visibility = View.VISIBLE
            emptyViewManager?.hide()

            showVehicleInfo(item)

            // Actual date and fee are cleared whenever data arrives, so add mode starts blank, and
            // change mode refills them in showInspectionList.
            val thisTimeRealityCheckDate = findViewById<TextView>(R.id.tv_this_time_reality_check_date)
            thisTimeRealityCheckDate?.text = ""
            val checkFee = findViewById<CustomEditText>(R.id.tv_check_fee)
            checkFee?.setText("")

            val tvThisTimeSouldCheckDate = findViewById<TextView>(R.id.tv_this_time_should_check_date)
            tvThisTimeSouldCheckDate?.text = item.yearcheckDate

            // Only change mode needs the stored record, looked up by vehicleId and yearCheckId,
            // and because this query starts after the first has returned, its values land on top
            // of those set above.
            if (functionModuleType == 2) {
                showLoadingDialog(true)
                presenter?.queryInspectionList(vehicleId, yearCheckId)
            }
        }
    }
    /**
     * Callback for queryInspectionList, which uses only the first element, while a null or empty
     * list leaves the form as showInspection set it.
     */
    override fun showInspectionList(item: ArrayList<BeanItemInspection>?) {
        if (item != null && item.size > 0) {
            val thisTimeRealityCheckDate = findViewById<TextView>(R.id.tv_this_time_reality_check_date)
            thisTimeRealityCheckDate?.text = item[0].currentCheckDate

            val checkFee = findViewById<CustomEditText>(R.id.tv_check_fee)
            checkFee?.setText(item[0].yearcheckFeeAmount)

            val thisTimeSouldCheckDate = findViewById<TextView>(R.id.tv_this_time_should_check_date)
            // Replaces the should-check date that showInspection took from yearcheckDate with this
            // record's thisCheckDate.
            thisTimeSouldCheckDate?.text = item[0].thisCheckDate

            // Seeding selectedCheckDate lets submit pass its date check without the user reopening
            // the picker.
            selectedCheckDate = item[0].currentCheckDate
        }
    }

    /**
     * Copies the item's vehicle fields into read-only text views, and it is called only with a
     * non-null item from showInspection.
     */
    private fun showVehicleInfo(item: BeanItemInspection?) {
        val carLicense = findViewById<TextView>(R.id.tv_car_license)
        carLicense?.text = item?.vehicleLicense

        val carFrame = findViewById<TextView>(R.id.tv_car_frame)
        carFrame?.text = item?.vehicleVin

        val carNumber = findViewById<TextView>(R.id.tv_car_number)
        carNumber?.text = item?.vehicleSerialNo

        val carType = findViewById<TextView>(R.id.tv_car_type)
        carType?.text = item?.vehicleCategoryName

        val seatingCapacity = findViewById<TextView>(R.id.tv_seating_capacity)
        seatingCapacity?.text = item?.passengerCount.toString()

        val carColor = findViewById<TextView>(R.id.tv_car_color)
        carColor?.text = item?.vehicleColor

        val recordDate = findViewById<TextView>(R.id.tv_record_date)
        recordDate?.text = item?.registerDate

        val carOwner = findViewById<TextView>(R.id.tv_car_owner)
        carOwner?.text = item?.belongBussName

        val carUserName = findViewById<TextView>(R.id.tv_car_user_name)
        carUserName?.text = item?.operateBussName

        val nextTimeSouldCheckDate = findViewById<TextView>(R.id.tv_next_time_should_check_date)
        nextTimeSouldCheckDate?.text = item?.yearcheckNextDate
    }

    /**
     * The null check keeps a single picker instance, while the listener is attached on every call,
     * and onCreated calls this once.
     */
    private fun initDatePicker() {
        if (datePicker == null) {
            datePicker = SelectDateFragment.create()
            datePicker?.setLeftText(AppContextHolder.getString(R.string.text_affirm))
            datePicker?.setRightText(AppContextHolder.getString(R.string.text_cancel))

            // Only year, month and day are set, so the lower bound is 1 January 1970 at the
            // current time of day in the default time zone, and the range passed to the picker
            // ends at the current moment.
            val calendar = Calendar.getInstance()
            calendar?.set(Calendar.YEAR, 1970)
            calendar?.set(Calendar.MONTH, Calendar.JANUARY)
            calendar?.set(Calendar.DAY_OF_MONTH, 1)
            datePicker?.setRange(calendar?.timeInMillis, System.currentTimeMillis())
        }
        datePicker?.setListener(object : SelectDateFragment.DateSelectListener {
            override fun onSelected(dateInMillis: Long?) {
                // A null selection is ignored, and otherwise the date formatted with
                // DateUtils.dateDash is both shown and stored, so the submitted value matches the
                // field.
                dateInMillis?.let {
                    val date = DateUtils.dateDash.format(Date(dateInMillis))
                    val tvThisTimeRealityCheckDate = findViewById<TextView>(R.id.tv_this_time_reality_check_date)
                    tvThisTimeRealityCheckDate?.text = date
                    selectedCheckDate = date
                }
            }

            override fun onConfirmed() {

            }
        })
    }

    /**
     * Confirmation step: the message depends on the mode, and the right button rereads and trims
     * the fee at click time, then calls saveInspection for mode 1 or updateInspection for mode 2.
     */
    private fun showLeaveDialog() {
        val dialog = GreenDialog(this)
        dialog.setTitleText(AppContextHolder.getString(R.string.text_prompt))

        when (functionModuleType) {
            1 -> dialog.setMessageText(AppContextHolder.getString(R.string.inspection_info_new_pop_msg))
            2 -> dialog.setMessageText(AppContextHolder.getString(R.string.inspection_info_change_pop_msg))
        }

        dialog.setLeftButtonText(AppContextHolder.getString(R.string.common_text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.common_text_confirm))

        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            override fun onRightButtonClick(dialog: GreenDialog?, view: View?) {
                val checkFee = findViewById<CustomEditText>(R.id.tv_check_fee)
                var fee = checkFee?.text.toString()
                fee = fee.trim()
                when (functionModuleType) {
                    1 -> {
                        showLoadingDialog(true)
                        presenter?.saveInspection(vehicleId, selectedCheckDate, fee)
                    }
                    2 -> {
                        showLoadingDialog(true)
                        presenter?.updateInspection(vehicleId, yearCheckId, selectedCheckDate, fee)
                    }
                }

            }

            // The left button only dismisses the dialog, so nothing is sent.
            override fun onLeftButtonClick(clickedDialog: GreenDialog?, view: View?) {
                dialog.dismiss()
            }
        })

        DialogUtils.showDialog(this, dialog)
    }

    companion object

}
