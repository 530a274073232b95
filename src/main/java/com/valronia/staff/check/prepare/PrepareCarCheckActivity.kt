/*
 * Shows and edits the pickup check for one record. The record number comes from the launching
 * intent, and the presenter loads the check. showCheckDetail then stores it in carCheck, the
 * shared state that facility rows, problem updates and submission all read. Problem photos
 * returned through onActivityResult are merged into its problem list. Submitting validates the oil
 * widget, joins the ids of broken facility items and hands everything to the presenter. Success or
 * cancellation closes the page.
 */
package com.valronia.staff.check.prepare

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.event.EventRentReceived
import com.valronia.common.widget.OilAndMilesNew
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.picker.option.OptionPicker
import com.valronia.staff.R
import com.valronia.staff.bean.CarFacilityStatus
import com.valronia.staff.bean.CarPartStatus
import com.valronia.staff.bean.RentCarCheck
import com.valronia.staff.check.OrderCheckDialogs
import com.valronia.staff.check.OrderCheckItemView
import kotlinx.android.synthetic.main.order_activity_prepare_car_check.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * 待提车检查
 */
class PrepareCarCheckActivity : MvpActivity<PrepareCarCheckPresenter>(), PrepareCarCheckView {

    /**
     * Last check delivered by showCheckDetail, null until then; submit, cancel and updateProblem
     * all read it.
     */
    private var carCheck: RentCarCheck? = null
    private var recordNo: String? = null
    private var mRoot: FrameLayout? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        // Content is a FrameLayout root with the page layout attached inside it, so the synthetic
        // view properties used later can find those views.
        mRoot = LayoutInflater.from(this).inflate(R.layout.common_selector_root, null) as FrameLayout
        setContentView(mRoot)
        LayoutInflater.from(this).inflate(R.layout.order_activity_prepare_car_check, mRoot, true)
        // Without a record number nothing can be loaded, so the page closes before any setup or
        // request.
        if (!readRecordNo(intent)) {
            closePage()
            return
        }
        initCarView()
        bindTopInfo()
        initListeners()
        presenter?.loadCheck(recordNo)
    }

    /**
     * Returns false for a null intent, a missing extra or an empty string; recordNo is assigned in
     * every case.
     */
    fun readRecordNo(intent: Intent?): Boolean {
        recordNo = intent?.getStringExtra("key_record_no")
        return !recordNo.isNullOrEmpty()
    }

    private fun initListeners() {
        top_view_check_prepare.setLeftImageClickListener { closePage() }
        top_view_check_prepare.setRightTextClickListener { presenter.cancelCarIssue(carCheck?.gaincarNo) }
        oil_and_miles.setOilClickListener(object : OilAndMilesNew.OilClickListener {
            override fun onOilReturnClick() {
                // The chosen picker value goes straight into the oil field; it is only validated
                // at submit.
                OrderCheckDialogs.showOilQuantityCheck(this@PrepareCarCheckActivity,
                        OptionPicker.OptionSelectedListener { _, selectData, _ -> oil_and_miles.setOilContent(selectData) }, mRoot)
            }
        })
        tv_rent_commit.setOnClickListener { submitCheck() }
    }

    private fun bindTopInfo() {
        top_info?.setAssignId(recordNo)
    }

    private fun initCarView() {
        car_view_rent.setCanClick(true)
        car_view_rent.setCanEdit(true)
        car_view_rent.setCurEditProblemType(1)
        list_label.decorateRightLabel()
    }

    private fun submitCheck() {
        // validate() yields an error message, or empty when the oil widget input is acceptable; a
        // message is toasted and nothing is sent.
        val oilInput = getOilInput()
        if (TextUtils.isEmpty(oilInput)) {
            val sb = StringBuilder()
            val itemList = carCheck?.carRentGaincarCheckDetailList
            if (itemList != null && itemList.isNotEmpty()) {//表格无故障时，传空
                // Comma-joins ids of items whose isRentBroke() is true, e.g. broken itemIds 3 and
                // 7 give "3,7"; these are the same objects the facility rows were built from.
                itemList.forEachIndexed { index, partStatus ->
                    if (partStatus.isRentBroke()) {
                        if (sb.isNotEmpty()) {
                            sb.append(",")
                        }
                        sb.append(partStatus.itemId)
                    }
                }
            }
            // The record is identified by gaincarNo from the loaded check, not by the intent's
            // record number.
            presenter.commitCheck(carCheck?.gaincarNo, 1, sb.toString(), oil_and_miles.getOilContent(),
                    oil_and_miles.getMilesContent(), remark_input.remark, oil_and_miles?.getPowerCount())
        } else ToastUtils.showLong(oilInput)
    }

    override fun showCheckDetail(carCheck: RentCarCheck?) {
        // A response arriving after the view is gone is ignored.
        if (!isAttached()) return
        this.carCheck = carCheck
        showFacilities(this.carCheck?.carRentGaincarCheckDetailList)
        fillOilAndMiles(this.carCheck?.carRentGaincarCheckSpecialList)
        car_view_rent.updateStatuses(this.carCheck?.carRentGaincarProblemList)
        refreshCarView()
        remark_input.setText(this.carCheck?.remark)
        car_view_rent.setCurGainCarNo((carCheck?.gaincarNo))
        top_info.setCarName(this.carCheck?.carModelDTO?.modelName)
        top_info.setCarLicense(this.carCheck?.carModelDTO?.vehicleLicense)
        oil_and_miles?.updateOilType(carCheck?.oilTypeStr, carCheck?.oilType)
    }

    private fun fillOilAndMiles(oilComponents: ArrayList<CarFacilityStatus>?) {
        if (oilComponents != null && oilComponents.size > 0) {
            // Each special item is routed by itemId into one field of the oil widget; other ids
            // are ignored, and a repeated id overwrites the earlier value.
            for (component in oilComponents) {
                if (component.itemId == 12/**油量**/) {
                    oil_and_miles.setOilContent(component.itemValue)
                } else if (component.itemId == 13/**公里数**/) {
                    oil_and_miles.setMilesInputContent(component.itemValue)
                } else if (component.itemId == 15/**电量**/) {
                    oil_and_miles?.setPowerContent(component.itemValue)
                }
            }
        }
    }

    private fun showFacilities(facilities: ArrayList<CarFacilityStatus>?) {
        // Rows are cleared first so a repeated load does not duplicate them; an empty or null list
        // hides the list and its divider.
        ll_rent_facility.removeAllViews()
        if (facilities.isNullOrEmpty()) {
            ll_rent_facility.visibility = View.GONE
            divider_rent_facility.visibility = View.GONE
        } else {
            ll_rent_facility.visibility = View.VISIBLE
            divider_rent_facility.visibility = View.VISIBLE
            facilities?.forEach {
                val v = createFacilityView(it, ll_rent_facility)
                ll_rent_facility.addView(v)
            }
        }
    }

    private fun createFacilityView(dto: CarFacilityStatus, parent: ViewGroup?): View? {
        val itemView = OrderCheckItemView(this)
        dto.setLocalTypeAsRent()
        itemView.showEditableStatus(dto)
        return itemView
    }

    override fun onModifySuccess() {
        ToastUtils.showLong(R.string.order_check_modify_success)
        EventBus.getDefault().post(EventRentReceived.create())
        closePage()
    }

    override fun onCancelSuccess() {
        ToastUtils.showLong(R.string.order_check_cancel_car_issue_success)
        EventBus.getDefault().post(EventRentReceived.create())
        closePage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1200 carries problem data; a null intent leaves problemType null, so
        // updateProblem does nothing.
        if (1200 == requestCode) {
            updateProblem(data?.getIntExtra("key_problem_id", -100), data?.getStringExtra("key_image_urls"))
        }
    }

    private fun updateProblem(problemType: Int?, urls: String?) {
        // Merges one problem by problemId. For example, if the list holds problem 4, a result (4,
        // "") removes it, (4, "a.jpg") replaces its urls, and (9, "a.jpg") appends a new
        // CarPartStatus.
        if (problemType != null && problemType != -100) {
            var problems = carCheck?.carRentGaincarProblemList
            if (problems == null) {
                problems = ArrayList()
                carCheck?.carRentGaincarProblemList = problems
            }
            var isSelected = false
            problems.forEach {
                if (problemType == it.problemId) {
                    isSelected = true
                    if (TextUtils.isEmpty(urls)) problems.remove(it)
                    else it.problemUrls = urls ?: ""
                    refreshCarView()
                    // forEach is inline, so this return leaves updateProblem at once, which also
                    // stops iterating right after a removal.
                    return
                }
            }
            if (!isSelected) {
                val status = CarPartStatus()
                status.problemUrls = urls ?: ""
                status.problemId = problemType
                problems.add(status)
            }
            refreshCarView()
        }
    }

    private fun refreshCarView() {
        car_view_rent.updateStatuses(carCheck?.carRentGaincarProblemList)
    }


    /**
     * Null when the widget is absent, which TextUtils.isEmpty treats as valid.
     */
    private fun getOilInput(): String? {
        return oil_and_miles?.validate()
    }


}
