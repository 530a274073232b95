/*
 * Shows one rental order's return-reception screen and drives the staff steps of taking a car
 * back: inspection, store choice, optional return contract and completion. The order number from
 * the intent feeds presenter.loadOrderDetail, and showOrderDetail caches the user, car and status
 * fields, renders the views, then calls updateStatusViews. Click handlers read that cached state
 * to open other pages or call the presenter. Results come back through the view callbacks (store
 * list, sign status, contract URL, finish message). EventBus ties the screen to other pages: an
 * EventEmpty triggers a sign-status refresh, and a finished return posts EventRentReceived before
 * closing. Most state fields only hold real values after the first successful showOrderDetail, and
 * onRestart reloads them.
 */
package com.valronia.staff.ctrip.returns

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.OrderUser
import com.valronia.common.bean.SignContractURL
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.event.EventRentReceived
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.picker.SingleWheelFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.DialogUtil
import com.valronia.core.utils.NetworkUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.StaffNavigator
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.OrderDetail
import com.valronia.staff.ctrip.R
import com.valronia.thirdplatform.common.adapter.TagAdapter
import com.valronia.thirdplatform.event.EventEmpty
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 携程 - 收车 Activity
 */
@Route(path = "/ctrip/reception/return")
class ReturnReceptionActivity : MvpActivity<ReturnPresenter>(), View.OnClickListener, ReturnsContractView {

    /**
     * Cached by showOrderDetail only when the detail is non-null; updateContractViews reads it to
     * check whether signing is complete.
     */
    private var orderDetail: OrderDetail? = null
    /**
     * The last list passed to showConvenientPoints; the wheel's selected index is looked up here,
     * so the wheel items must be built from this list in the same order.
     */
    private var storePoints: ArrayList<ConvenientPoint>? = null
    /**
     * Created once in initData and reused every time the store list is shown.
     */
    private var storeWheelFragment: SingleWheelFragment? = null
    /**
     * 流程类型：1 无需签署还车合同，2 需签署还车合同
     */
    private var flowType = 0
    /**
     * 签署状态：1 签约中，2 已签约
     */
    private var signerStatus = 0
    /**
     * Both filled from the loaded detail; the dial and user-check clicks leave onClick at once
     * while orderUser is still null.
     */
    private var orderUser: OrderUser? = null
    private var carConfig: CarConfig? = null
    /**
     * 用户认证状态
     */
    private var userVerify: Int = 0
    /**
     * Taken from the "order_no" intent extra; when it is null or empty, onCreated stops before
     * registering click listeners or loading anything.
     */
    private var orderNo: String? = ""
    private var gainCarStoreTel: String? = ""
    private var backCarStoreTel: String? = ""
    /**
     * Starts at 1, but showOrderDetail sets 0 when the detail has no car.
     */
    private var gpsStatus: Int = 1
    private var carId: String? = ""
    private var vehicleLicense: String? = ""
    /**
     * Stays -1 until a detail loads, so the verify click matches no branch and submit falls to its
     * else branch.
     */
    private var gainBackStatus: Int = -1
    /**
     * 实际还车门店默认为预约还车网点
     */
    private var defaultStoreId: String? = ""

    /**
     * The layout is set and EventBus registered before the order-number check, so even an early
     * return leaves a subscription that onDestroy removes.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.ctrip_activity_return_reception)
        registerEventBus()
        orderNo = intent.getStringExtra("order_no")
        if (orderNo.isNullOrEmpty()) return

        initListeners()

        initData()
    }

    /**
     * Reloads the order each time the activity comes back from a stopped state, e.g. after a page
     * opened from here closes, so statuses changed there are read again; unlike initData, no
     * loading dialog is shown.
     */
    override fun onRestart() {
        super.onRestart()
        presenter.loadOrderDetail(orderNo)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    private fun initData() {
        // Offline, the scroll content and bottom bar are hidden and a network-error state is added
        // to the root group; the wheel fragment below is still prepared either way.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingDialog(true)
            presenter.loadOrderDetail(orderNo)
        } else {
            findViewById<ScrollView?>(R.id.scroll_view)?.visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.rl_bottom_module)?.visibility = View.GONE
            val rootGroup = findViewById<ViewGroup>(R.id.rl_root_group)
            EmptyStateView(layoutInflater, rootGroup, 5).showNetworkError()
        }

        // The null check keeps a single fragment with a single listener even if initData runs
        // again.
        if (storeWheelFragment == null) {
            storeWheelFragment = SingleWheelFragment.newInstance()
            storeWheelFragment?.setListener(object : SingleWheelFragment.SelectionListener {
                override fun onSelected(index: Int) {
                    // Indexes outside the current list are ignored: with 3 points, index 3 does
                    // nothing.
                    if (storePoints != null && storePoints!!.size > index) {
                        findViewById<TextView?>(R.id.tv_practical_store)?.text = storePoints!![index].storeName
                        // The choice replaces defaultStoreId, which the status-8 submit sends as
                        // the store id; showOrderDetail only restores the server default while
                        // this text view is empty, so a manual choice survives reloads.
                        defaultStoreId = storePoints!![index].storeId
                    }
                }
            })

            storeWheelFragment?.setTitle(AppContextHolder.getString(R.string.actual_rent_or_return_store))
            storeWheelFragment?.setConfirmText(AppContextHolder.getString(R.string.text_affirm))
        }
    }

    private fun initListeners() {
        // The back icon closes the page; the right-hand text asks before cancelling the return.
        findViewById<TopView?>(R.id.top_view_title_back)?.setLeftImageClickListener {
            finish()
        }
        findViewById<TopView?>(R.id.top_view_title_back)?.setRightTextClickListener {
            showCancelDialog()
        }

        // All six views share this activity as listener; onClick dispatches on the view id.
        findViewById<TextView?>(R.id.tv_order_number)?.setOnClickListener(this)
        findViewById<ImageView?>(R.id.tv_dial_phone)?.setOnClickListener(this)
        findViewById<RelativeLayout?>(R.id.rl_verify_car)?.setOnClickListener(this)
        findViewById<FunctionTextView?>(R.id.btn_submit)?.setOnClickListener(this)
        findViewById<LinearLayout?>(R.id.rl_practical_store_info)?.setOnClickListener(this)
        findViewById<LinearLayout?>(R.id.ll_sign_contract_module)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.also {
            when (it.id) {
                R.id.tv_order_number -> {
                    // The toast reports whether copyToClipboard returned true.
                    if (ValidationUtils.copyToClipboard(orderNo)) {
                        ToastUtils.showShort(R.string.common_toast_order_copy_success)
                    } else {
                        ToastUtils.showShort(R.string.common_toast_order_copy_fail)
                    }
                }
                R.id.tv_dial_phone -> {
                    // Because also is inline, this return leaves onClick itself, not just the
                    // lambda.
                    if (orderUser == null) return
                    val phone = orderUser!!.bookingUserPhone
                    // The call dialog opens for any phone value not equal to the empty string.
                    if ("" != phone) {
                        DialogUtil.showCallPhoneDialog(this, phone, phone)
                    }
                }
                R.id.rl_verify_user_info -> {
                    if (orderUser == null) return
                    StaffNavigator.openCheckInfo(this,
                        Bundle().apply {
                            putString("order_user_id", orderUser!!.bookingUserId)
                            putString("car_id", carId)
                            putString("order_no", orderNo)
                        })
                }
                R.id.rl_verify_car -> {
                    // Status 7 opens the editable inspection page; 8 and 9 open the read-only one;
                    // any other status does nothing. Each path needs both carConfig and orderNo to
                    // be non-null, and the plate comes from carConfig, not the vehicleLicense
                    // field.
                    when (gainBackStatus) {
                        7 -> {
                            carConfig?.let {
                                orderNo?.let { orderNo ->
                                    StaffNavigator.openReturnCarCheckEdit(
                                        this,
                                        carId,
                                        orderNo,
                                        it.vehicleLicense
                                    )
                                }
                            }
                        }
                        8 -> {
                            carConfig?.let {
                                orderNo?.let { orderNo ->
                                    StaffNavigator.openReturnCarCheckShow(
                                        this,
                                        carId,
                                        orderNo,
                                        it.vehicleLicense
                                    )
                                }
                            }
                        }
                        9 -> {
                            carConfig?.let {
                                orderNo?.let { orderNo ->
                                    StaffNavigator.openReturnCarCheckShow(
                                        this,
                                        carId,
                                        orderNo,
                                        it.vehicleLicense
                                    )
                                }
                            }
                        }
                    }
                }
                R.id.btn_submit -> {
                    // orderNo, carId and defaultStoreId are copied to locals because they are
                    // mutable properties and could not be smart-cast otherwise.
                    val orderNo = orderNo
                    if (orderNo != null) {
                        val carId = carId
                        val storeId = defaultStoreId
                        // Status 7 asks for the inspection first, 8 submits the return with the
                        // literal "2", the chosen store id and three nulls, and 9 depends on
                        // flowType; any other status, including -1 before loading, only hides the
                        // loading dialog.
                        when (gainBackStatus) {
                            7 -> {
                                ToastUtils.showShort(R.string.toast_complete_the_inspection_first)
                                hideLoading()
                            }
                            8 -> {
                                showLoadingDialog(true)
                                presenter.submitReturnApply(
                                    carId,
                                    orderNo,
                                    "2",
                                    storeId,
                                    null,
                                    null,
                                    null
                                )
                            }
                            9 -> {
                                // With flowType 1 the submit only shows a toast; with 2 the sign
                                // status is checked and the presenter's answer arrives through one
                                // of the contract callbacks; other flow types do nothing.
                                when (flowType) {
                                    1 -> {
                                        ToastUtils.showShort(R.string.ctrip_return_reception_detail_toast_please_rent_car_verify)
                                    }
                                    2 -> {
                                        showLoadingDialog(true)
                                        presenter.checkContractSignStatus(
                                            orderNo,
                                            2
                                        )
                                    }
                                    else -> {
                                    }
                                }
                            }
                            else -> {
                                hideLoading()
                            }
                        }
                    }
                }
                R.id.rl_practical_store_info -> {
                    // The loading dialog stays until the presenter answers; showConvenientPoints
                    // then opens the wheel when the list is non-empty.
                    showLoadingDialog(true)
                    presenter.loadConvenientPoints()
                }
                R.id.ll_sign_contract_module -> {
                    orderNo?.let { orderNo ->
                        showLoadingDialog(true)
                        // Every contract request on this screen passes the same literal 2 with the
                        // order number.
                        presenter.loadContractSignStatus(orderNo, 2)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * A null detail hides the content, shows an empty state and returns without touching any
     * cached field; otherwise the fields are cached first because updateStatusViews and the click
     * handlers rely on them.
     */
    override fun showOrderDetail(orderDetail: OrderDetail?) {
        if (orderDetail == null) {
            findViewById<ScrollView?>(R.id.scroll_view)?.visibility = View.GONE
            findViewById<RelativeLayout?>(R.id.rl_bottom_module)?.visibility = View.GONE
            val rootGroup = findViewById<ViewGroup>(R.id.rl_root_group)
            EmptyStateView(layoutInflater, rootGroup, 9).showEmpty()
            return
        }
        this.orderDetail = orderDetail
        orderUser = orderDetail.user
        carConfig = orderDetail.car
        carId = carConfig?.carId

        // Only when the practical-store text is blank is the server's default store id adopted, so
        // a store picked on the wheel is not overwritten by a reload.
        val storeName = findViewById<TextView?>(R.id.tv_practical_store)?.text.toString()
        if (TextUtils.isEmpty(storeName.trim())) {
            defaultStoreId = orderDetail.defaultStoreId
        }

        flowType = orderDetail.flowType
        signerStatus = orderDetail.signerStatus
        gainBackStatus = orderDetail.gainBackStatus
        // Missing car or user data give 0 for these fields instead of keeping the earlier value.
        gpsStatus = orderDetail.car?.gpsStatus ?: 0
        userVerify = orderDetail.user?.userVerify ?: 0
        val trafficTypeTxt = orderDetail.order?.trafficTypeText ?: ""
        val trafficNumberTxt = orderDetail.order?.trafficNumber ?: ""
        // Type text and number are joined with no separator, e.g. "Train" and "G101" give
        // "TrainG101"; when both are empty a no-data text goes into the same remark template.
        val trafficNumber = trafficTypeTxt + trafficNumberTxt
        if (trafficNumber.isNotEmpty()) {
            findViewById<TextView?>(R.id.tv_remark_msg)?.text = String.format(AppContextHolder.getString(R.string.remark_msg_x), trafficNumber)
        } else {
            findViewById<TextView?>(R.id.tv_remark_msg)?.text = String.format(AppContextHolder.getString(R.string.remark_msg_x), AppContextHolder.getString(R.string.flight_num_no_data))
        }

        findViewById<TextView?>(R.id.tv_order_number)?.also {
            it.text = String.format(
                this.resources.getString(R.string.order_number),
                orderDetail.order?.orderNo)
        }

        findViewById<TextView?>(R.id.tv_user_name_phone)?.also {
            // Name and phone are joined with a single space before being placed into the template.
            it.text = String.format(AppContextHolder.getString(R.string.reception_detail_user_x),
                    orderDetail.user?.bookingUserName + " " +orderDetail.user?.bookingUserPhone)
        }
        // The company line is shown only when the order has a non-empty company name.
        if (orderDetail.order?.companyName.isNullOrEmpty()) {
            findViewById<TextView?>(R.id.tv_affiliated_company)?.visibility = View.GONE
        } else {
            findViewById<TextView?>(R.id.tv_affiliated_company)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tv_affiliated_company)?.also {
                it.text = String.format(AppContextHolder.getString(R.string.pickup_detail_order_affiliated_company) , orderDetail.order?.companyName)
            }
        }

        // Loads the car picture with rounded corners of radius 10 and a placeholder image.
        ImageLoader.loadRoundedUrl(this, findViewById(R.id.iv_car_cover),
                orderDetail.car?.pictureUrl,
                R.drawable.image_place_holder, 10)
        findViewById<TextView?>(R.id.tv_car_name)?.also {
            it.text = orderDetail.car?.modelName.toString()
        }
        findViewById<TextView?>(R.id.tv_car_deploy_msg)?.also {
            // Gearbox, formatted passenger count, output volume and plate are joined with single
            // spaces.
            it.text = orderDetail.car?.gearboxType + " " + String.format(AppContextHolder.getContext().resources.getString(R.string.car_passenger_count), orderDetail.car?.passengerCount)+ " " +
                    orderDetail.car?.outputVolume + " " +
                    orderDetail.car?.vehicleLicense
        }
        // A new horizontal tag adapter is created on each render when tags exist; otherwise the
        // list is hidden.
        if (orderDetail.car?.modelTags?.isNotEmpty() == true) {
            findViewById<RecyclerView?>(R.id.recycler_car_tag)?.visibility = View.VISIBLE
            findViewById<RecyclerView?>(R.id.recycler_car_tag)?.also {
                it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
                val tagAdapter = TagAdapter(it.context)
                it.adapter = tagAdapter
                tagAdapter.replaceItems(orderDetail.car?.modelTags)
            }
        } else {
            findViewById<RecyclerView?>(R.id.recycler_car_tag)?.visibility = View.GONE
        }

        val startTimeString = orderDetail.order?.bookingGaincarDateTime
        val endTimeString = orderDetail.order?.bookingBackcarDateTime
        val timeDuration = orderDetail.order?.tenancyDays
        // Both booking times are parsed once and then formatted three ways: month-day, weekday
        // plus time, and the tenancy day count.
        val gainCarDateTime = DateUtils.parseDateTime(startTimeString)
        val backCarDateTime = DateUtils.parseDateTime(endTimeString)


        val startTimeDefinite = DateUtils.formatInZone(DateUtils.timeOnly, null, gainCarDateTime)
        val startWeek = DateUtils.getWeekName(gainCarDateTime)
        val endTimeDefinite = DateUtils.formatInZone(DateUtils.timeOnly, null, backCarDateTime)
        val endWeek = DateUtils.getWeekName(backCarDateTime)

        findViewById<TextView?>(R.id.tv_start_date)?.also { it.text = DateUtils.formatInZone(DateUtils.localizedMonthDay, null, gainCarDateTime) }
        findViewById<TextView?>(R.id.tv_start_definite_time)?.also { it.text = "$startWeek $startTimeDefinite" }
        findViewById<TextView?>(R.id.tv_time_between)?.also { it.text = String.format(this.resources.getString(R.string.x_day), timeDuration) }
        findViewById<TextView?>(R.id.tv_end_date)?.also { it.text = DateUtils.formatInZone(DateUtils.localizedMonthDay, null, backCarDateTime) }
        findViewById<TextView?>(R.id.tv_end_definite_time)?.also { it.text = "$endWeek $endTimeDefinite" }

        // The divider and practical-store row start hidden and are shown only in the in-store
        // return branch below.
        findViewById<View?>(R.id.view_line)?.visibility = View.GONE
        findViewById<LinearLayout?>(R.id.rl_practical_store_info)?.visibility = View.GONE
        // 1 上门送车，0 到店取车
        when (orderDetail.order?.gainCarType) {
            // Values of gainCarType other than 1 and 0 leave these two texts unchanged.
            1 -> {
                findViewById<TextView?>(R.id.tv_rent_car_shop_or_address_info)?.text = AppContextHolder.getString(R.string.order_detail_up_door_send_car)
                findViewById<TextView?>(R.id.tv_up_car_address)?.text = orderDetail.order?.gainCarAdress
            }
            0 -> {
                findViewById<TextView?>(R.id.tv_rent_car_shop_or_address_info)?.text = AppContextHolder.getString(R.string.order_detail_reach_store_get_car)
                findViewById<TextView?>(R.id.tv_up_car_address)?.text = orderDetail.order?.bookingGaincarStoreName
            }
        }

        // 1 上门取车，0 到店还车
        when (orderDetail.order?.backCarType) {
            // backCarType 1 shows the pick-up address; 0 shows the booked return store and reveals
            // the practical-store row.
            1 -> {
                findViewById<TextView?>(R.id.tv_return_car_shop_or_address_info)?.text = AppContextHolder.getString(R.string.order_detail_up_door_get_car)
                findViewById<TextView?>(R.id.tv_repay_car_address)?.text = orderDetail.order?.backCarAdress
            }
            0 -> {
                findViewById<TextView?>(R.id.tv_return_car_shop_or_address_info)?.text = AppContextHolder.getString(R.string.order_detail_reach_store_return_car)
                findViewById<TextView?>(R.id.tv_repay_car_address)?.text = orderDetail.order?.bookingBackcarStoreName
                findViewById<View?>(R.id.view_line)?.visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.rl_practical_store_info)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.tv_practical_store_char)?.text = AppContextHolder.getString(R.string.actual_return_car_store)
                // The practical-store name follows the same rule as defaultStoreId above: the
                // server default fills it only while it is blank.
                val storeName = findViewById<TextView?>(R.id.tv_practical_store)?.text.toString()
                if (TextUtils.isEmpty(storeName.trim())) {
                    findViewById<TextView?>(R.id.tv_practical_store)?.text = orderDetail.defaultStoreName
                }
            }
        }
        gainCarStoreTel = orderDetail.order?.bookingGaincarStoreTel
        backCarStoreTel = orderDetail.order?.bookingBackcarStoreTel

        vehicleLicense = orderDetail.car?.vehicleLicense

        // An order with no plate yet shows the "not yet arranging" text instead of model and
        // plate.
        if (vehicleLicense.isNullOrEmpty()) {
            findViewById<TextView?>(R.id.tv_car_info)?.text = this.resources.getString(R.string.not_yet_arranging)
        } else {
            findViewById<TextView?>(R.id.tv_car_info)?.text = orderDetail.car?.modelName + " " + vehicleLicense
        }
        // Without a car, violationStatus falls back to 0, and the limit label is shown only when
        // isLimitLine returns true.
        val violationStatus = orderDetail.car?.violationStatus ?: 0
        if (orderDetail.car?.isLimitLine(violationStatus) == true) {
            findViewById<TextView?>(R.id.tv_limit_line_status)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView?>(R.id.tv_limit_line_status)?.visibility = View.GONE
        }
        // Called last, after gainBackStatus and flowType have been updated from this detail.
        updateStatusViews()
    }

    /**
     * 按收车状态更新页面：7 未验车，8 已验车，9 待确认收车完成
     */
    private fun updateStatusViews() {
        // Statuses 7 and 8 differ only in the inspection label and both hide the contract module;
        // 9 changes the button and hint and lets flowType decide on the contract module; other
        // statuses leave these views as they were.
        when (gainBackStatus) {
            7 -> {
                findViewById<TopView?>(R.id.top_view_title_back)?.setTitle(R.string.repay_car_receive_title)
                findViewById<FunctionTextView?>(R.id.btn_submit)?.text = this.resources.getString(R.string.start_repay_car)
                findViewById<TextView?>(R.id.tv_car_look_or_check)?.text = this.resources.getString(R.string.click_check_car)
                findViewById<TextView?>(R.id.tv_hint_user)?.text = this.resources.getText(R.string.check_car_complete_start_repay_car)
                findViewById<LinearLayout?>(R.id.ll_sign_contract_module)?.visibility = View.GONE
            }
            8 -> {
                findViewById<TopView?>(R.id.top_view_title_back)?.setTitle(R.string.repay_car_receive_title)
                findViewById<FunctionTextView?>(R.id.btn_submit)?.text = this.resources.getString(R.string.start_repay_car)
                findViewById<TextView?>(R.id.tv_car_look_or_check)?.text = this.resources.getString(R.string.already_check_car)
                findViewById<TextView?>(R.id.tv_hint_user)?.text = this.resources.getText(R.string.check_car_complete_start_repay_car)
                findViewById<LinearLayout?>(R.id.ll_sign_contract_module)?.visibility = View.GONE
            }
            9 -> {
                findViewById<TopView?>(R.id.top_view_title_back)?.setTitle(R.string.repay_car_receive_title)
                findViewById<FunctionTextView?>(R.id.btn_submit)?.text = this.resources.getString(R.string.confirm_repay_car_receive_complete)
                findViewById<TextView?>(R.id.tv_car_look_or_check)?.text = this.resources.getString(R.string.already_check_car)
                findViewById<TextView?>(R.id.tv_hint_user)?.text = this.resources.getText(R.string.ctrip_return_reception_detail_bottom_sign_char)
                updateContractViews(flowType)
            }
        }
    }

    /**
     * 更新合同签署状态View
     */
    private fun updateContractViews(flowType: Int) {
        // Nothing happens before a detail has been cached.
        orderDetail?.let {
            when (flowType) {

                // flowType 1 hides the contract module; 2 shows it with a checked or normal icon;
                // other values change nothing.
                1 -> {
                    findViewById<LinearLayout?>(R.id.ll_sign_contract_module)?.visibility = View.GONE
                }

                2 -> {
                    findViewById<LinearLayout?>(R.id.ll_sign_contract_module)?.visibility = View.VISIBLE
                    // The check uses the signerStatus field, which the sign-status callbacks also
                    // update, so the icon follows the latest known status.
                    if (it.isContractSignComplete(signerStatus)) {
                        findViewById<ImageView?>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_checked)
                    } else {
                        findViewById<ImageView?>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_normal)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Unlike onRestart, this reload shows the loading dialog first.
     */
    override fun reloadOrderDetail() {
        val orderNoString = orderNo
        showLoadingDialog(true)
        presenter.loadOrderDetail(orderNoString)
    }

    /**
     * The type argument is not used: any message announces a received rental on EventBus and
     * closes the page.
     */
    override fun showMessage(type: String) {
        EventBus.getDefault().post(EventRentReceived.create())
        finish()
    }

    override fun showConvenientPoints(convenientPoints: ArrayList<ConvenientPoint>?) {
        // The list is stored even when null or empty, but the wheel is shown only for a non-empty
        // list.
        storePoints = convenientPoints
        if (convenientPoints != null && convenientPoints.size > 0) {
            val convenientPointNames = ArrayList<String>()
            for (i in convenientPoints.indices) {
                // Names are added in list order, so wheel index i matches storePoints[i]; a null
                // store name becomes an empty entry.
                convenientPointNames.add(convenientPoints[i].storeName ?: "")
            }
            storeWheelFragment?.setItems(convenientPointNames)
            storeWheelFragment?.show(supportFragmentManager, "tag_actual_store_wheel_fragment")
        }
    }

    override fun showSignFailure(data: ContractSignStatus?) {
        // This local shadows the field, so this callback does not update the stored signerStatus.
        val signerStatus = data?.signerStatus
        when (signerStatus) {
            1 -> {
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            }
            // Signed: only status 9 moves on, to confirmCompleted. Any other status does nothing.
            2 -> {
                when (gainBackStatus) {
                    9 -> {
                        showLoadingDialog(true)
                        presenter.confirmCompleted(carId, orderNo, "2")
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // Any other value, including a null response, asks the user to sign the return
                // contract.
                ToastUtils.showShort(R.string.ctrip_return_reception_detail_toast_please_sign_return_contract)
            }
        }
    }

    override fun showContractUrl(data: SignContractURL?) {
        val url = data?.url
        // Only a non-empty URL opens the web page; otherwise nothing happens.
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/thirdplatform/webview")
                    .withString("url", url)
                    .withString("title", AppContextHolder.getString(R.string.staff_return_car_contract_char))
                    .navigation()
        }
    }

    override fun showSignStatus(data: ContractSignStatus?) {
        // Stores the new status, 0 when the response is null, so updateContractViews and later
        // checks see it.
        signerStatus = data?.signerStatus ?: 0
        when (signerStatus) {
            // Signed: the icon is checked, the preview opens when a URL exists, and confirmReturn
            // is called right after without waiting for the web page.
            2 -> {
                findViewById<ImageView?>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_checked)
                val previewContractUrl = data?.previewContractUrl

                if (!TextUtils.isEmpty(previewContractUrl)) {
                    ARouter.getInstance().build("/thirdplatform/webview")
                            .withString("url", previewContractUrl)
                            .withString("title", AppContextHolder.getString(R.string.staff_return_car_contract_char))
                            .navigation()
                }
                // The elvis return leaves the callback without confirming when orderNo is null.
                presenter.confirmReturn(orderNo?:return)
            }
            1 -> {
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            }
            else -> {
                // Any status other than 1 or 2 requests a signing URL; showContractUrl then opens
                // it in the web page.
                orderNo?.also {
                    showLoadingDialog(true)
                    presenter.loadSignContractUrl(it, 2, "valronia://com.valronia.returncar")
                }
            }
        }
    }

    override fun showSignStatusDetail(data: ContractSignStatus?) {
        // Same status handling as showSignStatus but without the preview page or URL request;
        // statuses other than 1 and 2 only update the field.
        signerStatus = data?.signerStatus ?: 0
        when(data?.signerStatus) {
            2 -> {
                findViewById<ImageView?>(R.id.iv_sign_contract_status)?.setImageResource(R.drawable.icon_readed_checked)
                presenter.confirmReturn(orderNo?:return)
            }
            1 -> {
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            }
        }
    }

    /**
     * Runs on the main thread; the isAttached check drops events that arrive when the view is not
     * attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEmpty) {
        if (!isAttached) return

        val order = orderNo
        order?.also {
            showLoadingDialog(true)
            // Refreshes the contract status, e.g. after returning from the signing page, with the
            // answer handled by the sign-status callbacks.
            presenter.refreshContractSignStatus(it, 2)
        }
    }

    /**
     * 取消收车弹框
     */
    private fun showCancelDialog() {
        // The dialog is shown only while the page is active.
        if (!isPageActive()) {
            return
        }
        // The booking user's name goes into the cancel message; orderUser may still be null before
        // the detail loads.
        val user = orderUser
        val noTitleDialog = NoTitleDialog(this)
        noTitleDialog.setMessageText(String.format(AppContextHolder.getString(R.string.cancel_receiving_customers), user?.bookingUserName))
        noTitleDialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        noTitleDialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        noTitleDialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            override fun onLeftButtonClick(dialog: NoTitleDialog?, view: View?) {

            }

            // Confirming sends a cancel request for the current order; nothing is sent when
            // orderNo is null, and the left button has no action of its own.
            override fun onRightButtonClick(dialog: NoTitleDialog?, view: View?) {
                orderNo?.also {
                    showLoadingDialog(true)
                    presenter.cancelReturn(it)
                }
            }

        })
        DialogUtils.showDialog(this@ReturnReceptionActivity, noTitleDialog)
    }

    companion object {

    }
}
