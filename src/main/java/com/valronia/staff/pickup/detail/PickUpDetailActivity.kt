/*
 * Shows one door-to-door car delivery or return bill and lets staff move it to its next step.
 * onCreated reads the pick-up type, order number and bill number from the intent, then asks the
 * presenter to load the detail by bill number. The presenter answers through showDetail, which
 * stores the detail, its car and its order in fields and renders them. The click handlers read
 * those stored fields, so the buttons do nothing until the first load arrives. Submitting calls
 * receiveOrder or deliverOrder, and a success or one of three EventBus events triggers a reload.
 */
package com.valronia.staff.pickup.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.Order
import com.valronia.common.event.EventBackFinished
import com.valronia.common.event.EventGainFinished
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.DialogUtil
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.R
import com.valronia.staff.bean.UpDoorGetOrSendDetail
import com.valronia.staff.event.EventChangeCar
import com.valronia.thirdplatform.amap.AmapPoint
import com.valronia.thirdplatform.amap.NavigationFragment
import com.valronia.thirdplatform.common.adapter.TagAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 上门取送车 详情
 */
class PickUpDetailActivity : MvpActivity<PickUpDetailPresenter>(), View.OnClickListener, PickUpDetailView {
    /**
     * 1：送车到门
     * 2：收车还门
     */
    companion object {
        /**
         * Intent extra that selects TYPE_SEND_CAR or TYPE_GET_CAR; when it is missing, the screen
         * defaults to TYPE_SEND_CAR.
         */
        const val KEY_PICK_UP_TYPE = "key_pick_up_type"

        /**
         * Send-car type; it matches order type 1 in the comment above.
         */
        const val TYPE_SEND_CAR = 1

        /**
         * Get-car type; it matches order type 2 in the comment above.
         */
        const val TYPE_GET_CAR = 2

        /**
         * Intent extra holding the bill number, which keys every presenter call on this screen.
         */
        const val KEY_PICK_UP_BILL_NO = "key_pick_up_bill_no"

        /**
         * Intent extra holding the order number; the screen opens only when it is non-empty, and
         * it is reused when launching the car-check form.
         */
        const val KEY_PICK_UP_ORDER_NO = "key_pick_up_order_no"
    }

    /**
     * Read only by the verify-car route, where a null value makes the click a no-op.
     */
    private var orderNo: String? = null
    /**
     * Passed to loadDetail, receiveOrder, deliverOrder and cancelOrder; it can be null because
     * nothing validates it.
     */
    private var billNo: String? = null
    /**
     * Null until the first non-null showDetail, and replaced on every reload.
     */
    private var upDoorDetail: UpDoorGetOrSendDetail? = null
    /**
     * Copy of detail.car from the last load; the verify-car route needs it for the licence and car
     * id.
     */
    private var carConfig: CarConfig? = null
    /**
     * Copy of detail.order from the last load; its carHomeStatus picks which action the submit
     * button triggers.
     */
    private var order: Order? = null
    /**
     * Created on first use and reused for every later navigation request.
     */
    private var navigationDialog: NavigationFragment? = null
    /**
     * Taken from the intent and used only for the title and the cancel texts; the status logic
     * goes by order.type from the loaded detail instead.
     */
    private var pickUpType = TYPE_SEND_CAR

    /**
     * Fields are stored before the check so they hold the intent values even on the early-finish
     * path; returning before setContentView leaves no views, listeners or load request.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        val type = intent.getIntExtra(KEY_PICK_UP_TYPE, TYPE_SEND_CAR)
        val originOrderNo = intent.getStringExtra(KEY_PICK_UP_ORDER_NO)
        val originBillNo = intent.getStringExtra(KEY_PICK_UP_BILL_NO)

        this.pickUpType = type
        this.orderNo = originOrderNo
        this.billNo = originBillNo

        // Both a null and an empty order number close the screen at once.
        if (originOrderNo.isNullOrEmpty()) {
            finish()
            return
        }
        setContentView(R.layout.activity_pick_up_detail)
        registerEventBus()
        initView()
        initListeners()
        //加载
        showLoadingDialog(true)
        // Loads by bill number, even though the guard above checked only the order number.
        presenter?.loadDetail(billNo)
    }

    private fun initView() {
        // Both branches set the same three things on the top bar with type-specific strings; in
        // both, the right text opens the cancel confirmation.
        if (pickUpType == TYPE_SEND_CAR) {
            findViewById<TopView>(R.id.top_view_pick_up_detail)?.let {
                it.setTitle(R.string.pickup_detail_delivery_title)
            }
            findViewById<TopView>(R.id.top_view_pick_up_detail)?.setRightText(R.string.pickup_detail_delivery_cancel)
            findViewById<TopView>(R.id.top_view_pick_up_detail)?.setRightTextClickListener {
                showCancelDialog()
            }
        } else {
            findViewById<TopView>(R.id.top_view_pick_up_detail)?.let {
                it.setTitle(R.string.pickup_detail_receive_title)
            }
            findViewById<TopView>(R.id.top_view_pick_up_detail)?.setRightText(R.string.pickup_detail_receive_cancel)
            findViewById<TopView>(R.id.top_view_pick_up_detail)?.setRightTextClickListener {
                showCancelDialog()
            }
        }

    }

    private fun initListeners() {
        // The back image just finishes; the other views route to onClick through this activity as
        // listener.
        findViewById<TopView>(R.id.top_view_pick_up_detail)?.setLeftImageClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.tv_dial_phone)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_up_door_address_location)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_up_door_store_location)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_verify_car)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.btn_submit)?.setOnClickListener(this)
    }

    /**
     * A null view is ignored; otherwise the view id selects the action.
     */
    override fun onClick(v: View?) {
        if (v == null)
            return
        when (v.id) {
            // The phone comes from the loaded detail's user; before the first load, or when it is
            // null or empty, nothing happens.
            R.id.tv_dial_phone -> {
                var bookingUserPhone: String? = null

                val detail = this.upDoorDetail
                if (detail != null) {
                    bookingUserPhone = detail.user?.bookingUserPhone
                }

                if (bookingUserPhone == null || "" == bookingUserPhone)
                    return

                DialogUtil.showCallPhoneDialog(this, bookingUserPhone, bookingUserPhone)
            }
            // Navigates to the customer address using the order's latitude and longitude; a
            // missing short address becomes an empty name, and with no loaded order nothing opens.
            R.id.iv_up_door_address_location -> {
                //发起导航, 用 高德 地图
                var name: String? = null
                if (upDoorDetail != null && upDoorDetail?.order != null) {
                    name = upDoorDetail?.order?.shortAddress
                }
                val addressOrder = upDoorDetail?.order
                if (addressOrder != null) {
                    val lat = addressOrder.addressLatitude
                    val lon = addressOrder.addressLongitude
                    showNavigationDialog(AmapPoint.create(name ?: "", lat, lon))
                }
            }
            // Store navigation picks the pick-up store for order type 1 and the return store for
            // type 2; a missing coordinate returns early, and any other type falls through to the
            // empty-string check below.
            R.id.iv_up_door_store_location -> {
                //发起导航, 用 高德 地图
                val orderX = upDoorDetail ?: return
                var name: String
                var coordinates: String
                when (orderX.order?.type) {
                    //送车到门
                    1 -> {
                        name = orderX.order?.bookingGaincarStoreName ?: ""
                        coordinates = orderX.order?.bookingGaincarStoreCoordinate ?: return
                    }
                    2 -> {
                        name = orderX.order?.bookingBackcarStoreName ?: ""
                        coordinates = orderX.order?.bookingBackcarStoreCoordinate ?: return
                    }
                    else -> {
                        coordinates = ""
                        name = ""
                    }
                }

                if ("" == coordinates) {
                    return
                }

                // The stored coordinate is one comma-separated string; fewer than two parts or a
                // non-numeric part throws, and the empty catch means no dialog opens.
                val split = coordinates.split(",")
                try {
                    val lat = split[0].toDouble()
                    val lon = split[1].toDouble()
                    showNavigationDialog(AmapPoint.create(name, lon, lat))
                } catch (e: Exception) {

                }
            }
            // Opens the car-check edit form only when car config, order number, order and bill
            // number are all present; a missing one makes the tap a no-op.
            R.id.rl_verify_car -> {
                //校验车辆信息
                val carConfig = this.carConfig ?: return
                val orderNoLocal = this.orderNo ?: return
                val orderLocal = this.order ?: return
                val billNoLocal = this.billNo ?: return

                // Order type 1 with status 21 or 31 opens the form with form type 11; type 2 with
                // status 22 or 32 uses form type 14; every other pair does nothing.
                if (orderLocal.type == 1) {
                    when (orderLocal.carHomeStatus) {
                        21 -> {
                            ARouter.getInstance()
                                    .build("/order/car/check/edit")
                                    .withString("key_car_license", carConfig.vehicleLicense)
                                    .withString("key_order_no", orderNoLocal)
                                    .withString("key_record_no", billNoLocal)
                                    .withInt("key_car_check_form_type", 11)
                                    .withString("key_store_id", "")
                                    .withString("key_car_id", carConfig.carId)
                                    .navigation(this)
                        }
                        31 -> {
                            ARouter.getInstance()
                                    .build("/order/car/check/edit")
                                    .withString("key_car_license", carConfig.vehicleLicense)
                                    .withString("key_order_no", orderNoLocal)
                                    .withString("key_record_no", billNoLocal)
                                    .withInt("key_car_check_form_type", 11)
                                    .withString("key_store_id", "")
                                    .withString("key_car_id", carConfig.carId)
                                    .navigation(this)
                        }
                    }
                } else if (orderLocal.type == 2) {
                    when (orderLocal.carHomeStatus) {
                        22 -> {
                            ARouter.getInstance()
                                    .build("/order/car/check/edit")
                                    .withString("key_car_license", carConfig.vehicleLicense)
                                    .withString("key_order_no", orderNoLocal)
                                    .withString("key_record_no", billNoLocal)
                                    .withInt("key_car_check_form_type", 14)
                                    .withString("key_store_id", "")
                                    .withString("key_car_id", carConfig.carId)
                                    .navigation(this)
                        }
                        32 -> {
                            ARouter.getInstance()
                                    .build("/order/car/check/edit")
                                    .withString("key_car_license", carConfig.vehicleLicense)
                                    .withString("key_order_no", orderNoLocal)
                                    .withString("key_record_no", billNoLocal)
                                    .withInt("key_car_check_form_type", 14)
                                    .withString("key_store_id", "")
                                    .withString("key_car_id", carConfig.carId)
                                    .navigation(this)
                        }
                    }
                }
            }
            // Before the first successful load, or without a bill number, the tap is ignored.
            R.id.btn_submit -> {
                if (upDoorDetail == null || billNo == null || order == null) {
                    return
                }

                // The type comes from the detail's order and the status from the order field;
                // showDetail sets both from the same detail, so they agree.
                if (upDoorDetail?.order?.type == 1) {
                    // For type 1, the car check must be finished before either action; otherwise
                    // only a toast is shown.
                    if (!upDoorDetail!!.isAlreadyCheckCar(upDoorDetail!!.gainBackStatus)) {
                        ToastUtils.showShort(R.string.toast_complete_the_inspection_first)
                        return
                    }
                    // Status 21 leads to receiveOrder and status 31 to deliverOrder; other
                    // statuses do nothing, matching showDetail hiding the button for them.
                    when (order!!.carHomeStatus) {
                        21 -> {
                            showLoadingDialog(true)
                            presenter?.receiveOrder(billNo!!)
                        }
                        31 -> {
                            showLoadingDialog(true)
                            presenter?.deliverOrder(billNo!!)
                        }
                        else -> {

                        }
                    }
                } else if (upDoorDetail?.order?.type == 2) {
                    // For type 2, status 22 calls receiveOrder with no check, while status 32
                    // demands a finished check before deliverOrder.
                    when (order!!.carHomeStatus) {
                        22 -> {
                            showLoadingDialog(true)
                            presenter?.receiveOrder(billNo!!)
                        }
                        32 -> {
                            if (!upDoorDetail!!.isAlreadyCheckCar(upDoorDetail!!.gainBackStatus)) {
                                ToastUtils.showShort(R.string.toast_complete_the_inspection_first)
                                return
                            }
                            showLoadingDialog(true)
                            presenter?.deliverOrder(billNo!!)
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * A null detail is ignored, so the fields and views keep the previous load; otherwise every
     * section is refilled from this detail.
     */
    override fun showDetail(detail: UpDoorGetOrSendDetail?) {
        if (detail == null)
            return
        upDoorDetail = detail

        // This local shadows the orderNo field, which this method leaves unchanged.
        var orderNo = detail.order?.orderNo
        findViewById<TextView>(R.id.tv_order_number).text = String.format(AppContextHolder.getString(R.string.order_number), orderNo)

        var userName = detail.user?.bookingUserName
        var userPhone = detail.user?.bookingUserPhone
        findViewById<TextView>(R.id.tv_user_info).text = String
                .format(AppContextHolder.getString(R.string.pickup_detail_order_user_info), "$userName $userPhone")

        val companyName = detail.order?.companyName
        // Null and empty company names both hide the company line.
        if (companyName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_affiliated_company)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_affiliated_company)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_affiliated_company)?.text = String.format(AppContextHolder.getString(R.string.pickup_detail_order_affiliated_company), companyName)
        }

        // Replaced on each load and may become null, which later disables the verify-car tap.
        carConfig = detail.car
        // Rounded image with corner value 10; the placeholder shows while it loads or when the URL
        // is null.
        ImageLoader.loadRoundedUrl(this,
                findViewById<ImageView>(R.id.iv_car_cover),
                carConfig?.pictureUrl,
                R.drawable.image_place_holder,
                10)
        findViewById<TextView>(R.id.tv_car_name).text = carConfig?.modelName.toString()

        findViewById<TextView>(R.id.tv_car_deploy_msg).text = "${carConfig?.gearboxType} ${String.format(AppContextHolder.getContext().resources
                .getString(R.string.car_passenger_count), carConfig?.passengerCount)} ${carConfig?.outputVolume} ${carConfig?.vehicleLicense}"

        val tagList = carConfig?.modelTags
        // A new horizontal layout manager and adapter are attached on every load, so reloads
        // replace the old tags; a null or empty list hides the row.
        if (tagList != null && tagList.size > 0) {
            findViewById<RecyclerView>(R.id.recycler_car_tag)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_car_tag)?.let {
                it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
                val adapter = TagAdapter(it.context)
                it.adapter = adapter
                adapter.replaceItems(tagList)
            }
        } else {
            findViewById<RecyclerView>(R.id.recycler_car_tag)?.visibility = View.GONE
        }

        // Start and end come from the order's booked pick-up and return times; each is shown as a
        // localized month-day line plus a weekday-and-time line.
        var startTime = upDoorDetail?.order?.bookingGaincarDateTime
        var endTime = upDoorDetail?.order?.bookingBackcarDateTime

        val day = upDoorDetail?.order?.tenancyDays

        val startDateTime = DateUtils.parseDateTime(startTime)
        val endDateTime = DateUtils.parseDateTime(endTime)
        val startDateTimeStr = DateUtils.formatInZone(DateUtils.timeOnly,
                null, startDateTime)
        val startWeekTimeStr = DateUtils.getWeekName(startDateTime)

        val endDateTimeStr = DateUtils.formatInZone(DateUtils.timeOnly,
                null, endDateTime)
        val endWeekTimeStr = DateUtils.getWeekName(endDateTime)

        findViewById<TextView>(R.id.tv_start_date).text = DateUtils.formatInZone(DateUtils.localizedMonthDay,
                null, startDateTime)
        findViewById<TextView>(R.id.tv_start_definite_time).text = "$startWeekTimeStr $startDateTimeStr"
        // The order's tenancy days fill the x_day format between the two dates.
        findViewById<TextView>(R.id.tv_time_between).text = String.format(resources.getString(R.string.x_day), day)
        findViewById<TextView>(R.id.tv_end_date).text = DateUtils.formatInZone(DateUtils.localizedMonthDay,
                null, endDateTime)
        findViewById<TextView>(R.id.tv_end_definite_time).text = "$endWeekTimeStr $endDateTimeStr"

        // The order is cached here, and the submit and verify handlers read it.
        this.order = detail.order

        // For type 1, the car-info title and verify row are always shown; status 21 and 31 set the
        // hint and button text, and any other status hides the button.
        if (this.order?.type == 1) {
            //送车到门
            findViewById<TextView>(R.id.tv_car_info_char).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_verify_car).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_up_door_address_char).text = AppContextHolder.getString(R.string.pickup_detail_send_car_address)
            findViewById<TextView>(R.id.tv_up_door_address).text = this.order?.shortAddress
            findViewById<TextView>(R.id.tv_up_door_store_char).text = AppContextHolder.getString(R.string.pickup_detail_send_car_store)
            findViewById<TextView>(R.id.tv_up_door_store).text = this.order?.bookingGaincarStoreName

            when (this.order?.carHomeStatus) {
                21 -> {
                    findViewById<TextView>(R.id.tv_hint_user).text = AppContextHolder.getString(R.string.pickup_detail_send_car_depart_bottom_char)
                    findViewById<FunctionTextView>(R.id.btn_submit).text = AppContextHolder.getString(R.string.pickup_detail_send_car_depart_char)
                }
                31 -> {
                    findViewById<TextView>(R.id.tv_hint_user).text = AppContextHolder.getString(R.string.pickup_detail_send_car_to_address_confirm_char)
                    findViewById<FunctionTextView>(R.id.btn_submit).text = AppContextHolder.getString(R.string.pickup_detail_confirm_service_char)
                }
                else -> {
                    findViewById<FunctionTextView>(R.id.btn_submit).visibility = View.GONE
                }
            }
        } else if (this.order?.type == 2) {
            //收车还门
            findViewById<TextView>(R.id.tv_up_door_address_char).text = AppContextHolder.getString(R.string.pickup_detail_get_car_address)
            findViewById<TextView>(R.id.tv_up_door_address).text = this.order?.shortAddress
            findViewById<TextView>(R.id.tv_up_door_store_char).text = AppContextHolder.getString(R.string.pickup_detail_get_car_store)
            findViewById<TextView>(R.id.tv_up_door_store).text = this.order?.bookingBackcarStoreName

            // For type 2, status 22 hides the car-info title and verify row, while status 32 shows
            // them with the confirm button text.
            when (this.order?.carHomeStatus) {
                22 -> {
                    findViewById<TextView>(R.id.tv_car_info_char).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_verify_car).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_hint_user).text = AppContextHolder.getString(R.string.pickup_detail_get_car_depart_bottom_char)
                    findViewById<FunctionTextView>(R.id.btn_submit).text = AppContextHolder.getString(R.string.pickup_detail_get_car_depart_char)
                }
                32 -> {
                    findViewById<TextView>(R.id.tv_car_info_char).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_verify_car).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_hint_user).text = AppContextHolder.getString(R.string.pickup_detail_get_car_confirm_store_char)
                    findViewById<FunctionTextView>(R.id.btn_submit).text = AppContextHolder.getString(R.string.pickup_detail_confirm_service_char)
                }
                else -> {
                    findViewById<FunctionTextView>(R.id.btn_submit).visibility = View.GONE
                }
            }
        }

        // The status view is made visible first; gpsStatus 1 sets it unselected with the unusual
        // text, 0 sets it selected with the normal text, and null or other values leave the
        // previous text and selection.
        val status = carConfig?.gpsStatus
        //gps状态
        findViewById<TextView>(R.id.tv_car_status).visibility = View.VISIBLE
        if (status != null) {
            when (status) {
                //异常
                1 -> {
                    findViewById<TextView>(R.id.tv_car_status).isSelected = false
                    findViewById<TextView>(R.id.tv_car_status).text = resources.getString(R.string.gps_unusual)
                }
                //正常
                0 -> {
                    findViewById<TextView>(R.id.tv_car_status).isSelected = true
                    findViewById<TextView>(R.id.tv_car_status).text = resources.getString(R.string.gps_normal)
                }
            }
        }

        //车辆检查
        if (detail.isAlreadyCheckCar(detail.gainBackStatus)) {
            findViewById<TextView>(R.id.tv_car_look_or_check).text = AppContextHolder.getString(R.string.already_check_car)
        } else {
            findViewById<TextView>(R.id.tv_car_look_or_check).text = AppContextHolder.getString(R.string.click_check_car)
        }

        //有车牌号显示车牌号 没有显示 尚未安排用车
        val vehicleLicense = carConfig?.vehicleLicense
        // Without a licence plate, the car line shows the not-yet-arranged text, and the GPS
        // status made visible above is hidden again.
        if (!vehicleLicense.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_car_info).text = "${carConfig?.modelName} $vehicleLicense"
        } else {
            findViewById<TextView>(R.id.tv_car_info).text = resources.getString(R.string.not_yet_arranging)
            findViewById<TextView>(R.id.tv_car_status).visibility = View.GONE
        }
    }

    /**
     * Sets the confirm text at once, then reloads so showDetail can set the texts for the new
     * status; unlike the event handlers, no loading dialog is shown here.
     */
    override fun onReceiveSuccess() {
        findViewById<FunctionTextView>(R.id.btn_submit).text = AppContextHolder.getString(R.string.pickup_detail_confirm_service_char)
        if (billNo != null) {
            presenter?.loadDetail(billNo!!)
        }
    }

    /**
     * Finishes right after delivery succeeds, with no reload.
     */
    override fun onSendSuccess() {
        finish()
    }

    /**
     * Returns when the activity is finishing or destroyed. One fragment instance is reused, and
     * its point is updated before each show under a fixed tag.
     */
    private fun showNavigationDialog(point: AmapPoint) {
        if (isFinishing || isDestroyed) return
        var dialog = this.navigationDialog
        if (dialog == null) {
            dialog = NavigationFragment()
            navigationDialog = dialog
        }
        dialog.setSelectedPoint(point)
        dialog.show(supportFragmentManager, "TagPickUpDetailNavigation")
    }

    /**
     * Balances the registerEventBus call made in onCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Delivered on the main thread, so the loading dialog and reload start on the UI thread;
     * skipped when there is no bill number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventGainFinished) {
        if (this.billNo != null) {
            showLoadingDialog(true)
            presenter?.loadDetail(this.billNo!!)
        }
    }

    /**
     * Same reload as the gain-finished handler, for the return-side event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBackFinished) {
        if (this.billNo != null) {
            showLoadingDialog(true)
            presenter?.loadDetail(this.billNo!!)
        }
    }

    /**
     * A car change can alter the car config and GPS status, so the whole detail is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChangeCar(event: EventChangeCar) {
        if (this.billNo != null) {
            showLoadingDialog(true)
            presenter?.loadDetail(this.billNo!!)
        }
    }

    /**
     * Does nothing unless isAttached() is true; the message depends on pickUpType from the intent,
     * not on the loaded order type.
     */
    private fun showCancelDialog() {
        if (!isAttached()) {
            return
        }
        val dialog = NoTitleDialog(this)
        var text = if(pickUpType == TYPE_SEND_CAR){
            AppContextHolder.getString(R.string.pickup_detail_cancel_delivery)
        }else{
            AppContextHolder.getString(R.string.pickup_detail_cancel_receive)
        }
        dialog.let {
            dialog.setMessageText(text)
            dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
            dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
            dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
                // Only the confirm button acts, passing the possibly null bill number to
                // cancelOrder; the left button does nothing.
                override fun onRightButtonClick(dialog: NoTitleDialog, view: View?) {
                    presenter?.cancelOrder(billNo)
                }

                override fun onLeftButtonClick(dialog: NoTitleDialog, view: View?) {

                }
            })
        }

        DialogUtils.showDialog(this, dialog)
    }
}
