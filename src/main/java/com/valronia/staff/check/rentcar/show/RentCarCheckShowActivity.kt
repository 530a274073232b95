/*
 * Shows one rental car check for an order and lets staff go on to edit it or swap the car.
 * onCreated reads the licence, car id and order number, builds the car view and listeners,
 * registers with EventBus, then asks the presenter for the check. The presenter answers through
 * showCheck, which rebuilds every section from the RentCarCheck. A car-change event overwrites
 * carId and carLicense, so later reloads and navigation use the new car.
 */
package com.valronia.staff.check.rentcar.show

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.widget.RemarkShow
import com.valronia.core.glide.ImageLoader
import com.valronia.core.widget.TopView
import com.valronia.staff.R
import com.valronia.staff.StaffNavigator
import com.valronia.staff.bean.CarFacilityStatus
import com.valronia.staff.bean.RentCarCheck
import com.valronia.staff.check.OrderCheckItemView
import com.valronia.staff.event.EventChangeCar
import com.valronia.staff.event.EventRentFinished
import com.valronia.staff.widget.CarView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 租车验车单展示
 */
class RentCarCheckShowActivity : MvpActivity<RentCarCheckShowPresenter>() ,View.OnClickListener,RentCarCheckShowView{

	/**
	 * Licence, car id and order number are all required; if any is missing the page closes at
	 * start.
	 */
	private var carLicense: String? = null
	private var carId: String? = null
	private var orderNo: String? = null
	/**
	 * Holds the latest check passed to showCheck, which may be null.
	 */
	private var rentCarCheck: RentCarCheck? = null


    override fun onCreated(bundle: Bundle?) {
		setContentView(R.layout.order_activity_rent_show_car_check)
		// Arguments are checked first so that no views or EventBus registration are set up for a
		// page that closes at once.
		if (!readArguments(intent, bundle)) {
			closePage()
			return
		}
		initCarView()
		showCarLicense()
		initListeners()
		// true: a failed first load closes the page, since there is nothing to show yet.
		loadCheck(true)
	}

	private fun loadCheck(closePage: Boolean) {
		presenter?.fetchCheck(carId, orderNo, closePage)
	}

 
	override fun onRestart() {
		super.onRestart()
	}

	/**
	 * 参数读取
	 */
	private fun readArguments(intent: Intent?, bundle: Bundle?): Boolean {
		carLicense = intent?.getStringExtra("key_car_license")
		// Only the car id comes from saved state, because a car change can replace it after
		// launch; the licence and order number are read from the intent.
		carId = if (bundle != null) bundle.getString("key_car_id") else intent?.getStringExtra("key_car_id")
		orderNo = intent?.getStringExtra("key_order_no")
		// TextUtils.isEmpty treats null and "" alike, so any absent extra fails the check.
		return !TextUtils.isEmpty(carLicense) && !TextUtils.isEmpty(carId)&& !TextUtils.isEmpty(orderNo)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putString("key_car_id", carId)
		super.onSaveInstanceState(outState)
	}

	private fun initCarView() {
		val carView = findViewById<CarView>(R.id.car_view_rent)
		carView.setCanClick(true)
		carView.setCanEdit(false)
		carView.setCurEditProblemType(1)
		val moduleLayout = findViewById<LinearLayout>(R.id.ll_change_car_check_module)
		// initCarView runs again after each car change, so these settings are reapplied then.
		moduleLayout.visibility = View.VISIBLE
	}


	/**
	 * 展示车牌号
	 */
	private fun showCarLicense() {
		findViewById<TextView>(R.id.car_license).text = carLicense
	}


	private fun initListeners() {
		findViewById<TopView>(R.id.top_view_check_prepare).setLeftImageClickListener {
			closePage()
		}
		findViewById<TextView>(R.id.edit_check_issue).setOnClickListener(this)
		findViewById<TextView>(R.id.change_car).setOnClickListener(this)
		// Unregistered in onDestroy; both subscriber methods below depend on this registration.
		EventBus.getDefault().register(this)
	}


	override fun showCheck(check: RentCarCheck?) {
		// A response that arrives after the page is no longer active is dropped without touching
		// any view.
		if (!isPageActive()) return
		rentCarCheck = check
		// Each section helper clears its container first, so repeated loads do not stack duplicate
		// rows.
		showRentFacility(check?.carRentGaincarCheckDetailList)
		showOilAndMiles(check?.carRentGaincarCheckSpecialList)
		findViewById<CarView>(R.id.car_view_rent).updateStatuses(check?.carRentGaincarProblemList)
		// A null or empty remark falls back to the no-remark string.
		findViewById<RemarkShow>(R.id.remark_show).setRemarkContent(if (TextUtils.isEmpty(check?.remark)) getString(R.string.order_check_no_remark) else check?.remark)
		findViewById<TextView>(R.id.car_name).text=check?.carModelDTO?.modelName
		ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.car_img), check?.carModelDTO?.pictureUrl, R.drawable.image_place_holder, 10)
		findViewById<CarView>(R.id.car_view_rent).setCurGainCarNo(check?.gaincarNo)
	}




	private fun showOilAndMiles(oilList: ArrayList<CarFacilityStatus>?) {
		findViewById<LinearLayout>(R.id.ll_oil_and_miles).removeAllViews()
		// A null or empty list hides both the container and its divider, so no blank section is
		// left.
		if (oilList.isNullOrEmpty()) {
			findViewById<LinearLayout>(R.id.ll_oil_and_miles).visibility = View.GONE
			findViewById<View>(R.id.divider_oil_and_miles).visibility = View.GONE
			return
		} else {
			findViewById<LinearLayout>(R.id.ll_oil_and_miles).visibility = View.VISIBLE
			findViewById<View>(R.id.divider_oil_and_miles).visibility = View.VISIBLE
		}
		// The !! is reached only after the early return for a null or empty list.
		for (status in oilList!!) {
			findViewById<LinearLayout>(R.id.ll_oil_and_miles).addView(createItemView(status))
		}
	}

	private fun showRentFacility(facilityList: ArrayList<CarFacilityStatus>?) {
		findViewById<LinearLayout>(R.id.ll_rent_facility).removeAllViews()
		if (facilityList.isNullOrEmpty()) {
			findViewById<LinearLayout>(R.id.ll_rent_facility).visibility = View.GONE
			findViewById<View>(R.id.divider_rent_facility).visibility = View.GONE
			return
		} else {
			findViewById<LinearLayout>(R.id.ll_rent_facility).visibility = View.VISIBLE
			findViewById<View>(R.id.divider_rent_facility).visibility = View.VISIBLE
		}
		for (status in facilityList!!) {
			findViewById<LinearLayout>(R.id.ll_rent_facility).addView(createRentItemView(status))
		}
	}

	private fun createRentItemView(check: CarFacilityStatus): View {
		val itemView = OrderCheckItemView(this)
		check.setLocalTypeAsRent()
		itemView.showStatus(check)
		return itemView
	}

	private fun createItemView(check: CarFacilityStatus): View {
		val itemView = OrderCheckItemView(this)
		// Item 13 with a blank value shows "0km", and item 15 with "42" shows "42%"; other items
		// show their raw value.
		var returnValue = check.itemValue
		if (check.itemId == 13) {//里程处理加km
			if (TextUtils.isEmpty(returnValue)) returnValue = "0"
			returnValue += "km"
		} else if (check.itemId == 15) {//油量处理加%
			if (TextUtils.isEmpty(returnValue)) returnValue = "0"
			returnValue += "%"
		}
		itemView.showReturnValue(check.itemName,returnValue)
		return itemView
	}

	override fun onClick(view: View?) {
		if(view==findViewById<TextView>(R.id.edit_check_issue)){
			// Uses the current carId and carLicense, which a car-change event may already have
			// replaced.
			StaffNavigator.openRentCarCheckEdit(this,carId,orderNo,carLicense)
		}else if(view==findViewById<TextView>(R.id.change_car)){
			StaffNavigator.openChangeCar(this,orderNo,carId)
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: EventRentFinished) {
		// false: a failed refresh keeps the current content on screen.
		loadCheck(false)
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventChangeCar(event: EventChangeCar) {
		initCarView()
		// The fields are replaced before loadCheck so that the fetch targets the new car.
		carId=event.car.carId
		carLicense=event.car.vehicleLicense
		showCarLicense()
		loadCheck(false)
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}
 
}
