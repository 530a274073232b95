/*
 * Shows, edits and submits the vehicle inspection form for one order. onCreated reads the intent
 * extras and then either closes the page or sets up the views and asks the presenter for the
 * inspection. The presenter answers through showCarCheck, onSubmitSuccess and showSignContract.
 * showCarCheck stores the result in carCheck, and saving, success handling and problem-photo
 * updates all read that shared state. EventBus events can refetch the form for another car or
 * close the page, so registration in onCreated is paired with unregistration in onDestroy.
 */
package com.valronia.staff.vaildate

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.SignContractURL
import com.valronia.common.event.EventGainFinished
import com.valronia.common.widget.OilAndMilesNew
import com.valronia.common.widget.RemarkInput
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.picker.option.OptionPicker
import com.valronia.core.widget.TopView
import com.valronia.staff.StaffNavigator
import com.valronia.staff.R
import com.valronia.staff.bean.CarAuxiliaryStatus
import com.valronia.staff.bean.CarCheck
import com.valronia.staff.bean.CarPartStatus
import com.valronia.staff.check.OrderCheckDialogs
import com.valronia.staff.check.OrderCheckListLabel
import com.valronia.staff.event.EventChangeCar
import com.valronia.staff.widget.CarView
import com.valronia.thirdplatform.event.EventEmpty
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能: 对单个订单进行车检（只能车检，另外一个Activity做改车，换车等其他功能）
 */
@Route(path = "/order/car/check/edit")
class CarCheckEditActivity : MvpActivity<CarCheckPresenter>(), View.OnClickListener, CarCheckView {
    /**
     * Filled only by readIntentExtras and passed unchanged to every fetch and submit.
     */
    private var carLicense: String? = null
    private var orderNo: String? = null
    private var recordNo: String? = null
    private var storeId: String? = null
    private var carId: String? = null
    /**
     * Chooses which views appear and what happens after a save. 11 shows the change-car button,
     * and 12 adds the flowType branch for contract signing.
     */
    private var formType: Int? = 0
    /**
     * Holds the last inspection loaded and stays null until showCarCheck runs. Saving, success
     * handling and problem updates all read it, so a save before loading sends a null gaincarNo
     * and an empty damage list.
     */
    private var carCheck: CarCheck? = null
    /**
     * Serves as the parent of the inflated form and as the anchor for the oil-quantity picker.
     */
    private var rootLayout: FrameLayout? = null

    /**
     * The event bus is registered before the extras check, so a page that closes at once is still
     * registered, and onDestroy unregisters it.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        rootLayout = LayoutInflater.from(this)
            .inflate(R.layout.common_selector_root, null) as FrameLayout
        setContentView(rootLayout)
        LayoutInflater.from(this).inflate(R.layout.activity_edit_car_check, rootLayout, true)
        registerEventBus()

        val ok = readIntentExtras(intent)
        if (ok) {
            initCarViews()
            bindListeners()
        } else {
            closePage()
        }
    }

    /**
     * Every extra is read through a null-safe call. Without an intent, formType becomes null
     * rather than 0, so this returns true and the page opens; later code then reads that null as
     * 0.
     */
    private fun readIntentExtras(intent: Intent?): Boolean {
        carLicense = intent?.getStringExtra("key_car_license")
        orderNo = intent?.getStringExtra("key_order_no")
        recordNo = intent?.getStringExtra("key_record_no")
        storeId = intent?.getStringExtra("key_store_id")
        carId = intent?.getStringExtra("key_car_id")
        formType = intent?.getIntExtra("key_car_check_form_type", 0)

        // only a form type of 0 closes the screen
        return formType != 0
    }

    private fun initCarViews() {
        findViewById<CarView>(R.id.car_view_rent)?.setCanClick(true)
        findViewById<CarView>(R.id.car_view_rent)?.setCanEdit(true)
        findViewById<CarView>(R.id.car_view_rent)?.setCurEditProblemType(1)
        findViewById<OrderCheckListLabel>(R.id.list_label)?.decorateRightLabel()
        findViewById<LinearLayout>(R.id.ll_change_car_check_module)?.visibility = View.GONE
        val type = formType ?: 0
        val changeCar = findViewById<TextView>(R.id.change_car)
        // Any other value, including 0 when formType was null, leaves change_car at its layout
        // visibility.
        when (type) {
            11 -> changeCar?.visibility = View.VISIBLE
            12, 13, 14, 21, 22 -> changeCar?.visibility = View.GONE
        }
        findViewById<TextView>(R.id.car_license)?.text = carLicense

        showLoadingDialog(true)
        // The result comes back through showCarCheck, which fills the form from the fetched
        // inspection.
        presenter?.fetchCarCheck(orderNo, type, recordNo, storeId, carId)
    }

    private fun bindListeners() {
        findViewById<TopView>(R.id.top_view)?.setLeftImageClickListener {
            closePage()
        }
        findViewById<TextView>(R.id.change_car)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_rent_commit)?.setOnClickListener {
            saveCarCheck()
        }
        findViewById<OilAndMilesNew>(R.id.oil_and_miles)?.setOilClickListener(object : OilAndMilesNew.OilClickListener {
            override fun onOilReturnClick() {
                // The picked text is written straight into the oil field, and saveCarCheck reads
                // it back from there at submit time.
                OrderCheckDialogs.showOilQuantityCheck(this@CarCheckEditActivity, object : OptionPicker.OptionSelectedListener {
                    override fun onOptionSelected(index: Int, content: String, sign: Int) {
                        findViewById<OilAndMilesNew>(R.id.oil_and_miles)?.setOilContent(content)
                    }
                }, rootLayout)
            }
        })
    }

    /**
     * Only change_car uses this listener. Clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.change_car -> StaffNavigator.openChangeCar(this, orderNo, carId)
            else -> {}
        }
    }

    /**
     * 保存车检表单
     */
    private fun saveCarCheck() {
        // validate returns a message when the oil, miles or power input is invalid. A non-empty
        // message is shown and aborts the save, and a null or empty result lets the save proceed.
        val oilInput = getOilInput()
        if (!TextUtils.isEmpty(oilInput)) {
            ToastUtils.showLong(oilInput)
            return
        }
        val facilities = carCheck?.carRentGaincarCheckDetailList
        // comma separated ids of the broken facilities
        val damageIds = if (facilities != null && facilities.size > 0) {
            val sb = StringBuilder()
            facilities.forEachIndexed { index, facility ->
                if (facility.isBroke()) {
                    // A comma goes in only before the second and later ids, so the string has no
                    // leading or trailing separator.
                    if (sb.isNotEmpty()) {
                        sb.append(",")
                    }
                    sb.append(facility.itemId)
                }
            }
            sb.toString()
        } else {
            ""
        }
        val under = formType ?: 0
        // Every value is read from the widgets at the moment of submission. The presenter reports
        // success through onSubmitSuccess.
        presenter.submitCheckResult(carCheck?.gaincarNo,
                damageIds,
                findViewById<OilAndMilesNew>(R.id.oil_and_miles).getOilContent(),
                findViewById<OilAndMilesNew>(R.id.oil_and_miles).getMilesContent(),
                findViewById<RemarkInput>(R.id.remark_input).remark,
                under, recordNo, findViewById<OilAndMilesNew>(R.id.oil_and_miles)?.getPowerCount())
    }

    override fun showCarCheck(carCheck: CarCheck?) {
        // When isAttached is false, this returns before storing anything, so carCheck keeps its
        // previous value.
        if (!isAttached()) {
            return
        }
        this.carCheck = carCheck
        showFacilityList(carCheck?.carRentGaincarCheckDetailList)
        fillAuxiliaryStatus(carCheck?.carRentGaincarCheckSpecialList)
        refreshProblemViews()
        findViewById<RemarkInput>(R.id.remark_input)?.setText(carCheck?.remark)
        findViewById<TextView>(R.id.car_name)?.text = carCheck?.carModelDTO?.modelName
        findViewById<TextView>(R.id.car_license)?.text = carCheck?.carModelDTO?.vehicleLicense
        ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.car_img), carCheck?.carModelDTO?.pictureUrl, R.drawable.image_place_holder, 10)
        findViewById<CarView>(R.id.car_view_rent)?.setCurGainCarNo(carCheck?.gaincarNo)
        findViewById<OilAndMilesNew>(R.id.oil_and_miles)?.updateOilType(carCheck?.oilTypeStr, carCheck?.oilType)
        // For form type 12, flowType 1 gives the plain save label, flowType 2 the save-and-sign
        // label, and any other flowType leaves the text as it was. Every other form type gets the
        // plain save label.
        val type = formType ?: 0
        if (type == 12) {
            val flowType = carCheck?.flowType
            if (flowType == 1) {
                findViewById<TextView>(R.id.tv_rent_commit)?.text = AppContextHolder.getString(R.string.order_check_rent_save)
            } else if (flowType == 2) {
                findViewById<TextView>(R.id.tv_rent_commit)?.text = AppContextHolder.getString(R.string.order_check_rent_save_sign_contract)
            }
        } else {
            findViewById<TextView>(R.id.tv_rent_commit)?.text = AppContextHolder.getString(R.string.order_check_rent_save)
        }
    }

    private fun refreshProblemViews() {
        // Draws from carCheck's own problem list, the same list that updateProblemUrls edits
        // before calling this method.
        findViewById<CarView>(R.id.car_view_rent)?.updateStatuses(carCheck?.carRentGaincarProblemList)
        findViewById<CarView>(R.id.car_view_rent)?.setIsUseNewUrl(true)
    }

    /**
     * Item 12 fills the oil field, 13 the miles field and 15 the power field. Oil is set only when
     * its value is non-empty, but miles and power are set even when empty, which clears those
     * fields. All other ids are ignored.
     */
    private fun fillAuxiliaryStatus(auxiliary: ArrayList<CarAuxiliaryStatus>?) {
        if (auxiliary != null && auxiliary.size > 0) {
            for (recordInfo in auxiliary) {
                if (recordInfo.itemId == 12) {
                    if (!TextUtils.isEmpty(recordInfo.itemValue)) {
                        findViewById<OilAndMilesNew>(R.id.oil_and_miles)?.setOilContent(recordInfo.itemValue)
                    }
                } else if (recordInfo.itemId == 13) {
                    if (!TextUtils.isEmpty(recordInfo.itemValue)) {
                        val miles = recordInfo.itemValue
                    }
                    findViewById<OilAndMilesNew>(R.id.oil_and_miles)?.setMilesInputContent(recordInfo.itemValue)
                } else if (recordInfo.itemId == 15) {
                    if (!TextUtils.isEmpty(recordInfo.itemValue)) {
                        val power = recordInfo.itemValue
                    }
                    findViewById<OilAndMilesNew>(R.id.oil_and_miles)?.setPowerContent(recordInfo.itemValue)
                }
            }
        }
    }

    /**
     * 车辆设施视图
     */
    private fun showFacilityList(facilityList: ArrayList<CarAuxiliaryStatus>?) {
        // The old rows are removed first so that a reload, such as after a car change, does not
        // duplicate them.
        findViewById<LinearLayout>(R.id.ll_rent_facility)?.removeAllViews()
        if (facilityList == null || facilityList.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_rent_facility)?.visibility = View.GONE
            findViewById<View>(R.id.divider_rent_facility)?.visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_rent_facility)?.visibility = View.VISIBLE
        findViewById<View>(R.id.divider_rent_facility)?.visibility = View.VISIBLE
        for (facility in facilityList) {
            val layout = findViewById<LinearLayout>(R.id.ll_rent_facility)
            layout?.addView(createFacilityView(facility))
        }
    }

    private fun createFacilityView(facility: CarAuxiliaryStatus): View {
        val itemView = CarCheckItemView(this)
        // Each facility is marked as rent before it is bound. These objects are the ones in
        // carCheck's list that saveCarCheck later scans with isBroke.
        facility.setLocalTypeAsRent()
        itemView.bindStatus(facility)
        return itemView
    }

    override fun onSubmitSuccess() {
        ToastUtils.showLong(R.string.order_check_modify_success)
        // For form type 12, flowType 1 posts EventGainFinished and closes the page. flowType 2
        // loads the contract and keeps the page open. A missing carCheck or orderNo, or any other
        // flowType, only shows the toast. All other form types post the event and close.
        if ((formType ?: 0) == 12) {
            val status = carCheck ?: return
            val type = status.flowType
            if (type == 1) {
                EventBus.getDefault().post(EventGainFinished.create())
                closePage()
            } else if (type == 2) {
                val orderNo = orderNo ?: return
                showLoadingDialog(true)
                presenter.loadSignContract(orderNo, 1, "app://rentcar.example")
            }
        } else {
            EventBus.getDefault().post(EventGainFinished.create())
            closePage()
        }
    }

    /**
     * A null or empty URL does nothing. Otherwise the webview route opens with the URL and the
     * contract title.
     */
    override fun showSignContract(signContractURL: SignContractURL?) {
        val url = signContractURL?.url
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/thirdplatform/webview").withString("url", url).withString("title", AppContextHolder.getString(R.string.order_check_contract)).navigation()
        }
    }

    private fun getOilInput(): String? {
        return findViewById<OilAndMilesNew>(R.id.oil_and_miles)?.validate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1200 is handled. A missing problem id arrives as -100 and is then
        // ignored by updateProblemUrls.
        if (1200 == requestCode) {
            updateProblemUrls(data?.getIntExtra("key_problem_id", -100), data?.getStringExtra("key_image_urls"))
        }
    }

    /**
     * With problemId 5 and non-empty urls, an existing entry 5 gets the new urls, and if there is
     * none a new CarPartStatus is appended. Empty urls remove an existing entry 5, but with no
     * matching entry they append one whose urls are "".
     */
    private fun updateProblemUrls(problemId: Int?, urls: String?) {
        if (problemId == null || problemId == -100) {
            return
        }
        val problems = carCheck?.carRentGaincarProblemList ?: ArrayList()
        var exist = false
        for (problem in problems) {
            if (problemId == problem.problemId) {
                if (TextUtils.isEmpty(urls)) {
                    problems.remove(problem)
                    refreshProblemViews()
                    // The method returns right after the removal, so the loop never continues over
                    // the list it has just changed.
                    return
                } else {
                    problem.problemUrls = urls ?: ""
                    exist = true
                    break
                }
            }
        }
        if (!exist) {
            val problem = CarPartStatus()
            problem.problemUrls = urls ?: ""
            problem.problemId = problemId
            problems.add(problem)
        }
        refreshProblemViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN) fun onEventChangeCar(event: EventChangeCar) {
        val type = formType ?: 0
        showLoadingDialog(true)
        // The car id from the event is used for this fetch only. The carId field is not updated,
        // so change_car still opens with the original id.
        presenter?.fetchCarCheck(orderNo, type, recordNo, storeId, event.car.carId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN) fun onEvent(event: EventEmpty) {
        // The page finishes on EventEmpty only while isAttached is true.
        if (!isAttached()) {
            return
        }
        finish()
    }
}
