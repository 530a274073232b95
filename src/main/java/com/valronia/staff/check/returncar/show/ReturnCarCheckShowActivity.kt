/*
 * Shows the result of a return-car check for one car and order, with editing turned off on the car
 * view and an entry that opens the edit page. Creation reads the license, car id and order number
 * from the intent, sets up the views and listeners, then asks the presenter to load. The presenter
 * calls back showCheck, which rebuilds the facility rows, the oil and mileage rows, the problem
 * markers and the remarks. A return-finished event runs the same load again, so each render must
 * clear what the previous one added.
 */
package com.valronia.staff.check.returncar.show

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valronia.base.mvp.MvpActivity
import com.valronia.staff.R
import com.valronia.staff.StaffNavigator
import com.valronia.staff.bean.CarFacilityStatus
import com.valronia.staff.bean.CarPartStatus
import com.valronia.staff.bean.ReturnCarCheck
import com.valronia.staff.check.OrderCheckItemView
import com.valronia.staff.event.EventReturnFinished
import kotlinx.android.synthetic.main.order_activity_return_show_car_check.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 还车检查结果显示
 */
class ReturnCarCheckShowActivity : MvpActivity<ReturnCarCheckShowPresenter>(),
    ReturnCarCheckShowView {

    private var carLicense: String? = null
    private var carId: String? = null
    private var orderNo: String? = null

    private var returnCarCheck: ReturnCarCheck? = null
    /**
     * Rent-time problems followed by return-time problems, each tagged with its type; it is
     * rebuilt on every showCheck and handed whole to car_view_rent.
     */
    private val problemParts = arrayListOf<CarPartStatus>()

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.order_activity_return_show_car_check)
        // All three extras are required; if any is missing, the page closes before any view setup,
        // event registration or request happens.
        if (!readCarExtras(intent)) {
            closePage()
            return
        }
        setupCarView()
        setupTopInfo()
        initListeners()
        loadCheck()
    }

    private fun loadCheck() {
        presenter?.loadReturnCarCheck(carId, orderNo)
    }

    /**
     * Stores all three extras even when the check fails, and returns true only when none is null
     * or empty; for example, a missing order number gives false even though the license and car id
     * were set.
     */
    fun readCarExtras(intent: Intent?): Boolean {
        carLicense = intent?.getStringExtra("key_car_license")
        carId = intent?.getStringExtra("key_car_id")
        orderNo = intent?.getStringExtra("key_order_no")
        return carLicense.isNullOrEmpty().not()
                && carId.isNullOrEmpty().not()
                && orderNo.isNullOrEmpty().not()
    }

    //repay 和getcar 将无法编辑
    private fun setupCarView() {
        car_view_rent.setCanClick(true)
        car_view_rent.setCanEdit(false)
        car_view_rent.setCurEditProblemType(2)
    }

    private fun setupTopInfo() {
        top_info.setCarLicense(carLicense)
    }

    private fun initListeners() {
        top_view.setLeftImageClickListener { closePage() }
        edit_entrance.setOnClickListener {
            StaffNavigator.openReturnCarCheckEdit(this, carId, orderNo, carLicense, true)
        }
        // Registration happens only after the extras check has passed; onDestroy pairs it with
        // unregisterEventBus.
        registerEventBus()
    }

    override fun showCheck(check: ReturnCarCheck?) {
        // A response that arrives after the view is detached is dropped, so no views are touched.
        if (isAttached().not()) {
            return
        }
        returnCarCheck = check
        showRentFacilities(check?.carRentGaincarCheckRepayList)
        showOilAndMiles(check?.carRentGaincarCheckSpecialList)

        val rentProblems: ArrayList<CarPartStatus>? = check?.carRentGaincarProblemList
        val returnProblems: ArrayList<CarPartStatus>? = check?.carRentCheckcarRepayList
        // 重新加载时不保留上一次的问题列表
        problemParts.clear()
        // Tagging changes the response's own items so that car_view_rent can tell the two kinds
        // apart; a null or empty list adds nothing.
        if (rentProblems != null && rentProblems.size != 0) {
            for (rentProblem: CarPartStatus in rentProblems) {
                rentProblem.setProblemTypeAsRent()
            }
            problemParts.addAll(rentProblems)
        }
        if (returnProblems != null && returnProblems.size != 0) {
            for (returnProblem: CarPartStatus in returnProblems) {
                returnProblem.setProblemTypeAsReturn()
            }
            problemParts.addAll(returnProblems)
        }
        car_view_rent.updateStatuses(problemParts)

        // A null or empty remark falls back to the shared no-remark string, in both the rent and
        // the return section.
        remark_show_rent.setRemarkContent(if (check?.remark.isNullOrEmpty()) getString(R.string.order_check_no_remark) else check?.remark)
        remark_show_return.setRemarkContent(if (check?.repayRemark.isNullOrEmpty()) getString(R.string.order_check_no_remark) else check?.repayRemark)

        top_info.setCarName(check?.carModelDTO?.modelName)
        car_view_rent.setCurGainCarNo(check?.gaincarNo)
    }

    private fun showOilAndMiles(infos: ArrayList<CarFacilityStatus>?) {
        // Old rows are removed first so that a reload does not duplicate them; an empty list also
        // hides the divider.
        ll_oil_and_miles.removeAllViews()
        if (infos.isNullOrEmpty()) {
            ll_oil_and_miles?.visibility = View.GONE
            divider_oil_and_miles?.visibility = View.GONE
            return
        }
        ll_oil_and_miles?.visibility = View.VISIBLE
        divider_oil_and_miles?.visibility = View.VISIBLE
        for (info in infos!!) {
            val view = createFacilityView(info)
            ll_oil_and_miles?.addView(view)
        }
    }

    private fun showRentFacilities(infos: ArrayList<CarFacilityStatus>?) {
        // Same clear, then hide-or-fill pattern as showOilAndMiles, but each row shows both
        // statuses.
        ll_rent_facility.removeAllViews()
        if (infos.isNullOrEmpty()) {
            ll_rent_facility?.visibility = View.GONE
            divider_rent_facility?.visibility = View.GONE
            return
        }
        ll_rent_facility?.visibility = View.VISIBLE
        divider_rent_facility?.visibility = View.VISIBLE
        for (info in infos!!) {
            val itemView = createReturnItemView(info)
            ll_rent_facility?.addView(itemView)
        }
    }

    private fun createReturnItemView(status: CarFacilityStatus): View {
        val item = OrderCheckItemView(this)
        // The status is marked as a return item before the row reads it, so this flag must be set
        // ahead of showBothStatus.
        status.setLocalTypeAsReturn()
        item.showBothStatus(status)
        return item
    }

    // 13 按公里显示，15 按百分比显示，空值按 0 处理
    private fun createFacilityView(status: CarFacilityStatus): View {
        val itemView = OrderCheckItemView(this)
        var rentValue = status.itemValue
        var returnValue = status.itemRepayValue
        // Example: itemId 13 with itemValue "1200" and a null itemRepayValue shows "1200km" and
        // "0km"; itemId 15 with "40" shows "40%"; any other id passes both values through
        // unchanged, null included.
        if (status.itemId == 13) {
            rentValue = if (rentValue.isNullOrEmpty()) "0" else rentValue
            returnValue = if (returnValue.isNullOrEmpty()) "0" else returnValue
            rentValue += "km"
            returnValue += "km"
        } else if (status.itemId == 15) {
            rentValue = if (rentValue.isNullOrEmpty()) "0" else rentValue
            returnValue = if (returnValue.isNullOrEmpty()) "0" else returnValue
            rentValue += "%"
            returnValue += "%"
        }
        itemView.showRentAndReturnValues(status.itemName, rentValue, returnValue)
        return itemView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReturnFinished(event: EventReturnFinished) {
        loadCheck()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }
}
