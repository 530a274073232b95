/*
 * Edits a rental car check in a screen that must be given a car license, car id and order number.
 * Setup wires the views and asks RentCarCheckEditPresenter for the detail, which comes back
 * through showCheckDetail. That callback stores the RentCarCheck and fills the facility rows, the
 * oil, mileage and power fields, the problem marks and the remark. Submitting validates the
 * oil-and-miles widget, joins the ids of broken items and hands everything to the presenter.
 * Problem images return through onActivityResult and edit the stored problem list, and every view
 * lookup goes through the getView cache.
 */
package com.valronia.staff.check.rentcar.edit

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.widget.OilAndMilesNew
import com.valronia.common.widget.RemarkInput
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.picker.option.OptionPicker
import com.valronia.core.widget.TopView
import com.valronia.staff.R
import com.valronia.staff.bean.CarFacilityStatus
import com.valronia.staff.bean.CarPartStatus
import com.valronia.staff.bean.RentCarCheck
import com.valronia.staff.check.OrderCheckDialogs
import com.valronia.staff.check.OrderCheckItemView
import com.valronia.staff.check.OrderCheckListLabel
import com.valronia.staff.check.OrderCheckTopInfo
import com.valronia.staff.event.EventRentFinished
import com.valronia.staff.widget.CarView
import org.greenrobot.eventbus.EventBus

/**
 * The type Rent edit car check activity.
 */
class RentCarCheckEditActivity : MvpActivity<RentCarCheckEditPresenter>(), RentCarCheckEditView {
    private var orderNo: String? = null

    private var carLicense: String? = null

    private var carId: String? = null

    /**
     * Stays null until showCheckDetail runs; submitCheck reads it and updateProblemImages changes
     * its problem list in place.
     */
    private var rentCarCheck: RentCarCheck? = null

    private lateinit var rootView: FrameLayout

    /**
     * Created lazily by getView. A null lookup result is stored, but because getView treats a null
     * entry as a miss, that id is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreated(savedInstanceState: Bundle?) {

        // The check layout is inflated into this FrameLayout rather than set directly, and the
        // same rootView is handed to the oil picker dialog as its parent.
        rootView = LayoutInflater.from(this)
            .inflate(R.layout.common_selector_root, null) as FrameLayout
        setContentView(rootView)
        LayoutInflater.from(this)
            .inflate(R.layout.order_activity_rent_edit_car_check, rootView, true)

        // If any of the three extras is missing, the views are never wired and no detail request
        // is sent. Only closePage() runs.
        if (!readIntentExtras(intent)) {
            closePage()
            return
        }

        // Views are configured before requestCheckDetail so that showCheckDetail always finds them
        // ready.
        setupCarView()

        setupTopInfo()

        setupListeners()

        requestCheckDetail()
    }

    private fun requestCheckDetail() {
        presenter?.requestCheckDetail(carId, orderNo)
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing. The fields are assigned even when the
     * method returns false.
     */
    private fun readIntentExtras(intent: Intent?): Boolean {
        carLicense = intent?.getStringExtra("key_car_license")
        carId = intent?.getStringExtra("key_car_id")
        orderNo = intent?.getStringExtra("key_order_no")
        return !TextUtils.isEmpty(carLicense) && !TextUtils.isEmpty(carId) && !TextUtils.isEmpty(orderNo)
    }

    private fun setupCarView() {
        getView<CarView>(R.id.car_view_rent)!!.setCanClick(true)
        getView<CarView>(R.id.car_view_rent)!!.setCanEdit(true)
        getView<CarView>(R.id.car_view_rent)!!.setCurEditProblemType(1)
        getView<OrderCheckListLabel>(R.id.list_label)!!.decorateRightLabel()
    }

    private fun setupTopInfo() {
        getView<OrderCheckTopInfo>(R.id.top_info)!!.setCarLicense(carLicense)
    }

    private fun setupListeners() {
        getView<TopView>(R.id.top_view)!!.setLeftImageClickListener {
            closePage()
        }
        // Both the left image and the right text leave without submitting anything.
        getView<TopView>(R.id.top_view)!!.setRightTextClickListener { closePage() }
        getView<TextView>(R.id.tv_rent_commit)!!.setOnClickListener {
            submitCheck()
        }

        // The picked option is written into the widget, and submitCheck later reads it back
        // through getOilContent.
        getView<OilAndMilesNew>(R.id.oil_and_miles)!!.setOilClickListener(object :
            OilAndMilesNew.OilClickListener {
            override fun onOilReturnClick() {
                OrderCheckDialogs.showOilQuantityCheck(this@RentCarCheckEditActivity,
                    object : OptionPicker.OptionSelectedListener {
                    override fun onOptionSelected(
                        optionsIndex: Int,
                        optionsContent: String?,
                        requestCode: Int,
                    ) {
                        getView<OilAndMilesNew>(R.id.oil_and_miles)!!.setOilContent(optionsContent)
                    }
                }, rootView)
            }
        })
    }

    private fun submitCheck() {
        // validate() returns an error message, so a null or empty result means the input is valid.
        val validateContent = oilValue
        if (TextUtils.isEmpty(validateContent)) {
            val carRentGaincarCheckDetailDTOS = rentCarCheck?.carRentGaincarCheckDetailList
            var itemList = ""
            if (carRentGaincarCheckDetailDTOS != null && carRentGaincarCheckDetailDTOS.size > 0) {
                val stringBuilder = StringBuilder()
                // A comma follows each broken id that is not at the last index, so a trailing
                // comma can remain. For ids 3, 5 and 7 with only 3 and 5 broken, the builder holds
                // "3,5," and removeSuffix turns it into "3,5".
                for (i in carRentGaincarCheckDetailDTOS.indices) {
                    val carRentCheckDetailDTO = carRentGaincarCheckDetailDTOS[i]
                    if (carRentCheckDetailDTO.isRentBroke()) {
                        stringBuilder.append(carRentCheckDetailDTO.itemId)
                        if (i < carRentGaincarCheckDetailDTOS.size - 1) {
                            stringBuilder.append(",")
                        }
                    }
                }
                itemList = stringBuilder.toString().removeSuffix(",")
            }
            val oilAndMiles = getView<OilAndMilesNew>(R.id.oil_and_miles)
            // Before any detail has loaded, rentCarCheck is null, so gaincarNo is sent as null and
            // itemList as "".
            presenter!!.submitCheck(rentCarCheck?.gaincarNo,
                1,
                itemList,
                oilAndMiles!!.getOilContent(),
                oilAndMiles.getMilesContent(), getView<RemarkInput>(R.id.remark_input)!!.remark,
                oilAndMiles.getPowerCount())
        } else {
            // The validation message is shown and no request is sent.
            ToastUtils.showLong(validateContent)
        }
    }

    override fun showCheckDetail(check: RentCarCheck?) {
        // Callbacks that arrive after the view is detached are dropped.
        if (!isAttached) {
            return
        }
        // This must be assigned before refreshProblemViews, which reads the problem list from
        // rentCarCheck rather than from check.
        rentCarCheck = check
        showFacilities(check?.carRentGaincarCheckDetailList)
        fillOilAndMiles(check?.carRentGaincarCheckSpecialList)
        refreshProblemViews()
        getView<RemarkInput>(R.id.remark_input)!!.setText(check?.remark)
        val oilAndMiles = getView<OilAndMilesNew>(R.id.oil_and_miles)
        oilAndMiles?.updateOilType(check?.oilTypeStr, check?.oilType)
        getView<OrderCheckTopInfo>(R.id.top_info)!!.setCarName(check?.carModelDTO?.modelName)
        getView<CarView>(R.id.car_view_rent)!!.setCurGainCarNo(check?.gaincarNo)
    }

    private fun refreshProblemViews() {
        val carView = getView<CarView>(R.id.car_view_rent)
        carView!!.updateStatuses(rentCarCheck?.carRentGaincarProblemList)
    }

    /**
     * Item ids other than 12, 13 and 15 are ignored. The oil value is written only when it is
     * non-empty, while mileage and power are written even when null or empty.
     */
    private fun fillOilAndMiles(carFacilityStatuses: ArrayList<CarFacilityStatus>?) {
        if (carFacilityStatuses != null && carFacilityStatuses.size > 0) {
            // Item 12 holds the oil value, 13 the mileage and 15 the power value
            for (status in carFacilityStatuses) {
                if (status.itemId == 12) {
                    if (!TextUtils.isEmpty(status.itemValue)) {
                        getView<OilAndMilesNew>(R.id.oil_and_miles)!!.setOilContent(status.itemValue)
                    }
                } else if (status.itemId == 13) {
                    if (!TextUtils.isEmpty(status.itemValue)) {
                        status.itemValue
                    }
                    getView<OilAndMilesNew>(R.id.oil_and_miles)!!.setMilesInputContent(status.itemValue)
                } else if (status.itemId == 15) {
                    if (!TextUtils.isEmpty(status.itemValue)) {
                        status.itemValue
                    }
                    getView<OilAndMilesNew>(R.id.oil_and_miles)!!.setPowerContent(status.itemValue)
                }
            }
        }
    }

    private fun showFacilities(carFacilityStatuses: ArrayList<CarFacilityStatus>?) {
        // Clearing the container first keeps a repeated detail load from duplicating rows. An
        // empty or null list hides both the container and its divider.
        getView<LinearLayout>(R.id.ll_rent_facility)!!.removeAllViews()
        if (carFacilityStatuses == null || carFacilityStatuses.size <= 0) {
            getView<LinearLayout>(R.id.ll_rent_facility)!!.visibility = View.GONE
            getView<View>(R.id.divider_rent_facility)!!.visibility = View.GONE
            return
        }
        getView<LinearLayout>(R.id.ll_rent_facility)!!.visibility = View.VISIBLE
        getView<View>(R.id.divider_rent_facility)!!.visibility = View.VISIBLE
        for (status in carFacilityStatuses) {
            getView<LinearLayout>(R.id.ll_rent_facility)!!
                .addView(createFacilityView(status))
        }
    }

    private fun createFacilityView(carFacilityStatus: CarFacilityStatus): View {
        val item = OrderCheckItemView(this)
        // The row receives the same status object that sits in rentCarCheck's detail list, which
        // is the list submitCheck reads isRentBroke from.
        carFacilityStatus.setLocalTypeAsRent()
        item.showEditableStatus(carFacilityStatus)
        return item
    }

    override fun onSubmitSuccess() {
        ToastUtils.showLong(R.string.order_check_modify_success)
        // The event is posted before the page closes.
        EventBus.getDefault().post(EventRentFinished.create())
        closePage()
    }

    private val oilValue: String?
        get() {
            val oilAndMiles = getView<OilAndMilesNew>(R.id.oil_and_miles)
            return oilAndMiles?.validate()
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1200 is handled. A missing problem id arrives as -100, and
        // updateProblemImages ignores that value.
        if (1200 == requestCode) {
            updateProblemImages(data?.getIntExtra("key_problem_id", -100),
                data?.getStringExtra(
                    "key_image_urls"))
        }
    }

    /**
     * Empty image urls remove the matching problem; otherwise its urls are updated or a new problem is added.
     */
    private fun updateProblemImages(problemId: Int?, imageUrls: String?) {
        // A null id or the -100 fallback leaves the problem list untouched.
        if (problemId == null || problemId == -100) {
            return
        }
        var updated = false
        // When rentCarCheck is null, this fallback list is not stored anywhere.
        val carPartStatuses = rentCarCheck?.carRentGaincarProblemList ?: ArrayList()
        for (status in carPartStatuses) {
            if (problemId != status.problemId) {
                continue
            }
            if (TextUtils.isEmpty(imageUrls)) {
                // The method returns right after removing the entry so that the for-each loop
                // never advances over the modified list, which would throw
                // ConcurrentModificationException.
                carPartStatuses.remove(status)
                refreshProblemViews()
                return
            }
            // imageUrls is non-empty at this point, so the "" fallback only satisfies the non-null
            // type.
            status.problemUrls = imageUrls ?: ""
            updated = true
            break
        }
        // For example, id 4 with urls "a" and no existing id 4 adds a new entry, while id 4 with
        // empty urls and no match changes nothing before the refresh.
        if (!updated && !TextUtils.isEmpty(imageUrls)) {
            var carPartStatus = CarPartStatus()
            carPartStatus.problemUrls = imageUrls ?: ""
            carPartStatus.problemId = problemId
            carPartStatuses.add(carPartStatus)
        }
        refreshProblemViews()
    }

    /**
     * Finds a view by id, caching the lookup.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        // The cast to T is unchecked, so a wrong T fails only where the caller uses the result.
        return view as T?
    }

}
