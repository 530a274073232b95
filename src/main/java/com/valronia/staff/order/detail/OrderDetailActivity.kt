/*
 * Shows staff one rental order while a car is handed to a customer or taken back, and drives the
 * next step of that handover through the presenter. onCreated reads the order number, the enter
 * type and an optional prefilled detail from the intent. It then either renders that detail or
 * asks the presenter to load it. Presenter callbacks (showOrderDetail, showPosOrderNo,
 * showConvenientPoints, onOperationSuccess, onConfirmationCompleted) feed results back into the
 * views and into fields. Click handlers read those fields, so most actions do nothing until a
 * detail has been shown. The bottom button and the car row choose their action from
 * gainBackStatus. A successful action reloads the detail, and a confirmed completion posts an
 * event and closes the screen.
 */
package com.valronia.staff.order.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.OrderUser
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.event.EventRentReceived
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger
import com.valronia.core.picker.SingleWheelFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.CollectionUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.DialogUtil
import com.valronia.core.utils.NetworkUtils
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.StaffNavigator
import com.valronia.staff.R
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.OptionalFeesItem
import com.valronia.staff.bean.OrderDetail
import com.valronia.thirdplatform.amap.AmapPoint
import com.valronia.thirdplatform.amap.NavigationFragment
import com.valronia.thirdplatform.common.adapter.TagAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own click listener for the rows and buttons wired in initClickListeners. It keeps
 * the last shown order detail in fields, because onClick has no other way to reach the order data.
 */
class OrderDetailActivity : MvpActivity<OrderDetailPresenter>(), OrderDetailView,
    View.OnClickListener {

    companion object

    /**
     * Detail handed in under the "order_detail_data" extra. onCreated renders it directly instead
     * of requesting one, and nothing else reads it.
     */
    private var passedOrderDetail: OrderDetail? = null

    /**
     * 门店列表
     */
    private var convenientPoints: ArrayList<ConvenientPoint>? = null

    /**
     * 门店选择弹框
     */
    private var storePicker: SingleWheelFragment? = null

    /**
     * Created on the first startNavigation call and reused for later ones, so only one instance
     * per activity is kept.
     */
    private var navigationDialog: NavigationFragment? = null

    /**
     * 订单详情
     */
    private var orderDetail: OrderDetail? = null

    /**
     * 用户信息
     */
    private var orderUser: OrderUser? = null

    /**
     * 车辆信息
     */
    private var carConfig: CarConfig? = null

    /**
     * Filled in showOrderDetail from user.userVerify, with 0 when the user or the value is
     * missing. The verify checks below read the detail directly instead.
     */
    private var userVerifyStatus = 0

    /**
     * 订单编号
     */
    private var orderNo: String? = ""

    /**
     * 领车门店电话号码
     */
    private var gainCarStoreTel: String? = ""

    /**
     * 还车门店电话号码
     */
    private var backCarStoreTel: String? = ""

    /**
     * 车牌号
     */
    private var vehicleLicense: String? = ""

    /**
     * 取还车状态
     */
    private var gainBackStatus = -1

    /**
     * GPS状态  0为正常，1为异常
     */
    private var gpsStatus = 1

    /**
     * 车辆id
     */
    private var carId: String? = ""

    /**
     * 如果是1的话展示提车详情,2展示还车详情
     */
    private var enterType: String? = ""

    /**
     * POS机交易号
     */
    private var posMachineNum: String? = ""

    /**
     * 费用账单单号
     */
    private var feeBillNo: String? = ""

    /**
     * 订单快照ID
     */
    private var orderSnapshotId: String? = ""

    /**
     * 实际提车与还车门店Id
     */
    private var storeId: String? = ""

    /**
     * Fee items that the checkboxes write to. The list is kept across reloads so
     * updateOptionalFees can carry checked states over to a fresh detail. The pick-up submit
     * branch splits it into checked and unchecked price codes.
     */
    private val optionalFees: ArrayList<OptionalFeesItem> = ArrayList()

    /**
     * Reads the intent, sets the title and rows for the flow, then loads or renders data. The
     * store picker is built last and only once per instance.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_order_detail)
        // Every later request uses this number and the enter type read on the next line, and
        // onRestart and onOperationSuccess pass them again.
        orderNo = intent.getStringExtra("order_no")
        enterType = intent.getStringExtra("enter_type")
        passedOrderDetail =
            intent.getSerializableExtra("order_detail_data") as OrderDetail?
        if (orderNo.isNullOrEmpty()) {
            // With no order number the screen keeps its bare layout. No click listeners, no
            // loading and no store picker are set up, so every tap is ignored.
            return
        }
        // Enter type "1" is the pick-up flow and "2" the return flow. Any other value keeps the
        // layout's default title until updateTitleByStatus runs. Flow "2" hides the user-verify
        // row, its divider and the GPS label up front, as updateTitleByStatus later does for
        // statuses 7–9.
        when (enterType) {
            "1" -> {
                findViewById<TopView>(R.id.top_view_title_back)?.setTitle(R.string.extract_car_receive_title)
            }
            "2" -> {
                findViewById<TopView>(R.id.top_view_title_back)?.setTitle(R.string.repay_car_receive_title)
                findViewById<RelativeLayout>(R.id.rl_verify_user_info)?.visibility = View.GONE
                findViewById<View>(R.id.view_line)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_car_status)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_hint_user1)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_hint_user1)?.text =
                    resources.getText(R.string.check_car_complete_start_repay_car)
                findViewById<TextView>(R.id.tv_hint_user2)?.visibility = View.GONE
            }
        }

        // Listeners are attached before any detail exists. Taps in the meantime find null fields
        // or a gainBackStatus of -1 and mostly return early or do nothing.
        initClickListeners()
        // Availability is checked only once here. A passed detail is rendered with no request at
        // all, otherwise a loading dialog covers the request.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A detail passed in the intent is shown without a request.
            passedOrderDetail?.let {
                showOrderDetail(it)
            } ?: run {
                showLoadingDialog(true)
                presenter.loadOrderDetail(orderNo, enterType)
            }

        } else {
            // Offline, the content and the bottom bar are hidden and an error state is placed in
            // rl_root_group. No request is made here, but a later onRestart still calls the
            // presenter.
            findViewById<ScrollView>(R.id.scroll_view)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.GONE
            val inflater = layoutInflater
            val parent = findViewById<View>(R.id.rl_root_group) as ViewGroup
            EmptyStateView(inflater, parent, 5).showNetworkError()
        }

        // The picker's selection writes both the shown store name and storeId. submitOrderAction
        // sends that storeId, so the visible name and the id sent stay in step.
        if (storePicker == null) {
            storePicker = SingleWheelFragment.newInstance()
            storePicker?.setListener(object : SingleWheelFragment.SelectionListener {
                override fun onSelected(index: Int) {
                    // Guards against an index past the list. With 3 stores, index 3 is ignored and
                    // both the text and storeId stay as they were.
                    convenientPoints?.takeIf { it.size > index }?.let {
                        findViewById<TextView>(R.id.tv_practical_store)?.text =
                            it[index].storeName
                        storeId = it[index].storeId
                    }
                }

            })
            storePicker?.setTitle(AppContextHolder.getString(R.string.actual_rent_or_return_store))
            storePicker?.setConfirmText(AppContextHolder.getString(R.string.text_affirm))
        }

    }

    /**
     * Reloads whenever the user comes back from another screen, such as user checking, car
     * inspection or car change, so results made there appear. Unlike onOperationSuccess, no
     * loading dialog is shown for this reload.
     */
    override fun onRestart() {
        super.onRestart()
        presenter.loadOrderDetail(orderNo, enterType)
    }

    private fun initClickListeners() {
        // The right text opens the type-1 dialog, which asks to cancel the reception. That dialog
        // still returns early if posMachineNum is null. The field starts as "" and changes only in
        // showPosOrderNo.
        findViewById<TopView>(R.id.top_view_title_back)?.setLeftImageClickListener { finish() }
        findViewById<TopView>(R.id.top_view_title_back)?.setRightTextClickListener { showPosMachineDialog(1) }

        findViewById<TextView>(R.id.tv_order_number)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_dial_phone)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_verify_user_info)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_verify_car)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.btn_submit)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pos_warrant)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pos_pay)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_practical_store_info)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_rent_car_shop_or_address_location)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_return_car_shop_or_address_location)?.setOnClickListener(this)
    }

    /**
     * Dispatches on the tapped view. Most branches read fields filled by showOrderDetail and
     * quietly return when those are still null.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_order_number -> {
                //复制到剪贴板中
                if (ValidationUtils.copyToClipboard(orderNo)) {
                    ToastUtils.showShort(R.string.common_toast_order_copy_success)
                } else {
                    ToastUtils.showShort(R.string.common_toast_order_copy_fail)
                }
            }
            R.id.tv_dial_phone -> {
                //联系预订人
                val user = orderUser ?: return
                val phone = user.bookingUserPhone

                // Only an exactly empty phone skips the call dialog. The same number is passed as
                // both the text shown and the number to dial.
                if ("" != phone) {
                    DialogUtil.showCallPhoneDialog(this, phone, phone)
                }

            }
            R.id.rl_verify_user_info -> {
                //点击核实用户信息
                val user = orderUser ?: return
                val orderNoL = orderNo
                val carIdL = carId

                val bundle = Bundle()
                // The checking screen receives the booking user id, the car id and the order
                // number. carId is null when the detail had no car.
                bundle.putString("order_user_id", user.bookingUserId)
                bundle.putString("car_id", carIdL)
                bundle.putString("order_no", orderNoL)
                StaffNavigator.openCheckInfo(this, bundle)

            }
            R.id.rl_verify_car -> {
                //点击查看车辆信息
                when (gainBackStatus) {
                    3, 4, 5 -> {            //更换车辆
                        // An empty plate means no car has been arranged yet, so neither the
                        // inspection screen nor the change-car screen is opened.
                        if (vehicleLicense.isNullOrEmpty()) {
                            ToastUtils.showShort(R.string.not_yet_arranging)

                        } else {
                            // GPS 0 leads to the pick-up inspection screen and GPS 1 to the
                            // change-car screen. Other values do nothing. For example, status 4
                            // with a plate and GPS 1 opens openChangeCar.
                            if (gpsStatus == 0) {
                                //去乘客验车拍照
                                val carConfig = carConfig ?: return
                                val orderNo = orderNo ?: return
                                StaffNavigator.openRentCarCheckShow(this, carId, orderNo, carConfig.vehicleLicense)
                            } else if (gpsStatus == 1) {
                                //审核更换车辆
                                val orderNo = orderNo ?: return
                                StaffNavigator.openChangeCar(this, orderNo, carId)
                            }
                        }
                    }
                    // Status 7 is the only status that opens the inspection for editing. The
                    // button branch for 7 only asks the user to finish it first.
                    7 -> {          //验车编辑
                        val carConfig = carConfig ?: return
                        val orderNo = orderNo ?: return
                        StaffNavigator.openReturnCarCheckEdit(
                            this,
                            carId,
                            orderNo,
                            carConfig.vehicleLicense
                        )

                    }
                    // Statuses 8 and 9 open the same read-only inspection screen, with carId, the
                    // order number and the plate from carConfig.
                    8 -> {             //验车详情
                        val carConfig = carConfig ?: return
                        val orderNo = orderNo ?: return
                        StaffNavigator.openReturnCarCheckShow(this, carId, orderNo, carConfig.vehicleLicense)


                    }
                    9 -> {             //验车详情
                        val carConfig = carConfig ?: return
                        val orderNo = orderNo ?: return
                        StaffNavigator.openReturnCarCheckShow(this, carId, orderNo, carConfig.vehicleLicense)
                    }
                }
            }
            // Both POS actions need orderNo and feeBillNo. feeBillNo is filled from the first
            // deposit bill, and either value being null stops the request.
            R.id.tv_pos_warrant -> {
                //获取POS机交易号
                val oNo = orderNo ?: return
                val fNo = feeBillNo ?: return
                showLoadingDialog(true)
                // The presenter's answer comes back through showPosOrderNo, which stores the
                // number and shows the type-0 dialog.
                presenter.loadPosTransactionNo(oNo, fNo)
            }
            R.id.tv_pos_pay -> {
                //查询订单是否支付成功
                val oNo = orderNo ?: return
                val fNo = feeBillNo ?: return
                showLoadingDialog(true)
                // Asks the presenter whether the POS payment for this order and bill has gone
                // through.
                presenter.queryPosOrderNo(oNo, fNo)
            }
            // The submit button's action depends on gainBackStatus. Every request branch shows a
            // loading dialog first, and the other branches call hideLoading.
            R.id.btn_submit -> {
                val orderDetail = orderDetail ?: return
                val orderNo = orderNo ?: return
                when (gainBackStatus) {
                    3, 4 -> {          //启动提车
                        // The user must be verified before a pick-up can start. If the detail has
                        // no user, the safe call yields null, which is not equal to false, so this
                        // check lets the request through.
                        if (orderDetail.user?.isAlreadyUserVerify(orderDetail.user?.userVerify
                                ?: 0) == false
                        ) {
                            ToastUtils.showShort(R.string.toast_user_info_no_check)
                            return
                        }
                        // Only GPS 1 blocks the start. GPS 0 or any other value continues to the
                        // request.
                        if (gpsStatus == 1) {
                            ToastUtils.showShort(R.string.toast_gps_no_check_change_car)
                            return
                        }
                        // A missing snapshot id stops the submit silently, after both checks above
                        // have passed.
                        val snapshotId = orderSnapshotId ?: return
                        val otherOptionalFees = optionalFees
                        val checkedFeesItem = arrayListOf<OptionalFeesItem>()
                        val notCheckFeesItem = arrayListOf<OptionalFeesItem>()
                        val checkedPriceCodes = StringBuffer()
                        val noCheckedPriceCodes = StringBuffer()
                        // Splits the fees in list order into checked and unchecked ones, then
                        // joins each group's price codes with commas. For example, A checked, B
                        // unchecked and C checked give "A,C" and "B". An empty list sends two
                        // empty strings.
                        if (CollectionUtils.isNotEmpty(otherOptionalFees)) {
                            for (i in otherOptionalFees.indices) {
                                if (otherOptionalFees[i].checked) {
                                    checkedFeesItem.add(otherOptionalFees[i])
                                } else {
                                    notCheckFeesItem.add(otherOptionalFees[i])
                                }
                            }
                            if (CollectionUtils.isNotEmpty(checkedFeesItem)) {
                                for (i in checkedFeesItem.indices) {
                                    // The last code is appended without a comma, so the string has
                                    // no trailing separator. "A" alone stays "A".
                                    if (i == checkedFeesItem.size - 1) {
                                        checkedPriceCodes.append(checkedFeesItem[i].priceCode)
                                    } else {
                                        checkedPriceCodes.append(checkedFeesItem[i].priceCode)
                                        checkedPriceCodes.append(",")
                                    }
                                }
                            }
                            if (CollectionUtils.isNotEmpty(notCheckFeesItem)) {
                                for (i in notCheckFeesItem.indices) {
                                    if (i == notCheckFeesItem.size - 1) {
                                        noCheckedPriceCodes.append(notCheckFeesItem[i].priceCode)
                                    } else {
                                        noCheckedPriceCodes.append(notCheckFeesItem[i].priceCode)
                                        noCheckedPriceCodes.append(",")
                                    }
                                }
                            }
                        }
                        Logger.debug("OrderDetailActivity", "选中的：$checkedPriceCodes")
                        Logger.debug("OrderDetailActivity", "未选中的：$noCheckedPriceCodes")
                        showLoadingDialog(true)
                        // "1" marks the pick-up action. storeId is either the store chosen in the
                        // picker or the detail's default store. On success the presenter calls
                        // onOperationSuccess, which reloads the detail.
                        presenter.submitOrderAction(
                            carId,
                            orderNo,
                            "1",
                            storeId,
                            snapshotId,
                            checkedPriceCodes.toString(),
                            noCheckedPriceCodes.toString()
                        )
                    }
                    5 -> {             //确认提车完成
                        showLoadingDialog(true)
                        // Confirms the pick-up as complete. The presenter reports back through
                        // onConfirmationCompleted, which closes this screen.
                        presenter.completeConfirmation(carId, orderNo, "1")
                    }
                    7 -> {             //验车编辑
                        ToastUtils.showShort(R.string.toast_complete_the_inspection_first)
                        // Status 7 never sends a request. The inspection must be finished first,
                        // which moves the order to status 8.
                        hideLoading()
                    }
                    8 -> {             //启动还车
                        showLoadingDialog(true)
                        // Starting a return sends "2" with the store id only: no snapshot and no
                        // fee codes.
                        presenter.submitOrderAction(carId, orderNo, "2", storeId, null, null, null)
                    }
                    9 -> {
                        //车辆入库，确认还车完成
                        showLoadingDialog(true)
                        // Confirms the return as complete with type "2", which also ends in
                        // onConfirmationCompleted.
                        presenter.completeConfirmation(carId, orderNo, "2")
                    }
                    else -> hideLoading()
                }
            }

            R.id.rl_practical_store_info -> {
                showLoadingDialog(true)
                // Store names come back through showConvenientPoints, which fills and opens the
                // picker.
                presenter.loadConvenientPoints()
            }
            R.id.iv_rent_car_shop_or_address_location -> {
                val orderDetail = orderDetail ?: return
                val order = orderDetail.order
                // Navigation is offered only for door delivery, pick-up type 1. For store pick-up,
                // showOrderDetail hides the icon and this branch does nothing. A null address
                // becomes "", and the coordinates are passed unchanged.
                when (order?.gainCarType) {
                    1 -> {
                        //取车方式，1上门送车，0去门店取车
                        val address = order.gainCarAdress ?: ""
                        val latitude = order.gainCarAddressLatitude
                        val longitude = order.gainCarAddressLongitude
                        startNavigation(AmapPoint.create(address, latitude, longitude))
                    }
                    else -> {
                        //其他情况
                    }
                }

            }
            R.id.iv_return_car_shop_or_address_location -> {
                val orderDetail = orderDetail ?: return
                val order = orderDetail.order
                // Same rule for the return side: only door collection, return type 1, opens
                // navigation to the return address.
                when (order?.backCarType) {
                    1 -> {
                        //1还车上门取车
                        val address = order.backCarAdress ?: ""
                        val latitude = order.backCarAddressLatitude
                        val longitude = order.backCarAddressLongitude
                        startNavigation(AmapPoint.create(address, latitude, longitude))
                    }
                    else -> {
                        //其他情况
                    }
                }
            }
        }
    }

    /**
     * Renders a detail from the presenter or the intent and refreshes every field that the click
     * handlers read. A null detail shows an empty state and returns before any field changes, so
     * the previous order data stays in the fields.
     */
    override fun showOrderDetail(orderDetailData: OrderDetail?) {
        if (orderDetailData == null) {
            findViewById<ScrollView>(R.id.scroll_view)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.GONE
            val inflater = layoutInflater
            val parent = findViewById<View>(R.id.rl_root_group) as ViewGroup
            EmptyStateView(inflater, parent, 9).showEmpty()
            return
        }
        // The detail is stored first, and the steps below read from this field. Any tap after this
        // point sees the new order.
        orderDetail = orderDetailData
        this.orderUser = orderDetail?.user
        this.carConfig = orderDetail?.car
        carId = carConfig?.carId
        // storeId is reset to the default store only while the store name view is blank. Once the
        // picker or the default name has filled it, reloads keep the chosen storeId.
        var textStore = findViewById<TextView>(R.id.tv_practical_store)?.text.toString()
        if (TextUtils.isEmpty(textStore.trim())) {
            storeId = orderDetailData.defaultStoreId
        }
        // -1 when the detail has no status. No button or car-row branch matches -1.
        gainBackStatus = orderDetail?.gainBackStatus ?: -1
        // A missing car or GPS value gives 0 here, while the field starts at 1 before any detail
        // arrives.
        gpsStatus = orderDetail?.car?.gpsStatus ?: 0
        userVerifyStatus = orderDetail?.user?.userVerify ?: 0
        orderSnapshotId = orderDetail?.orderSnapshotId
        // Only the first deposit bill is used. Its validTradeTypeForBankCard picks the POS
        // buttons: 1 shows query only, 2 authorization only and 3 both. 0, any other value or no
        // bill at all hides the deposit module.
        val depositBillList = orderDetailData.depositBillList
        if (depositBillList != null && depositBillList.size > 0) {
            feeBillNo = depositBillList[0].feeBillNo
            when (depositBillList[0].validTradeTypeForBankCard) {
                0 -> {
                    //收银台没有可用的支付方式
                    findViewById<LinearLayout>(R.id.ll_deposit_module)?.visibility = View.GONE
                }
                1 -> {
                    //只支持交易查询
                    findViewById<LinearLayout>(R.id.ll_deposit_module)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_pos_pay)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_pos_warrant)?.visibility = View.GONE
                }
                2 -> {
                    //仅支持交易授权
                    findViewById<LinearLayout>(R.id.ll_deposit_module)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_pos_pay)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_pos_warrant)?.visibility = View.VISIBLE
                }
                3 -> {
                    //同时支持交易授权和查询
                    findViewById<LinearLayout>(R.id.ll_deposit_module)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_pos_pay)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_pos_warrant)?.visibility = View.VISIBLE
                }
                else -> {
                    //其他情况
                    findViewById<LinearLayout>(R.id.ll_deposit_module)?.visibility = View.GONE
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_deposit_module)?.visibility = View.GONE
        }

        //选择服务部分
        updateOptionalFees(orderDetailData)

        val order = orderDetail?.order

        // Traffic type text and number are joined with no separator. For example, "Train" and
        // "123" show "Train123". When both are missing, a no-data text is used instead.
        if ((order?.trafficTypeText.orEmpty() + order?.trafficNumber.orEmpty()).isNotEmpty()) {
            findViewById<TextView>(R.id.tv_remark_msg)?.let {
                it.text = String.format(
                    AppContextHolder.getString(R.string.remark_msg_x),
                    (order?.trafficTypeText.orEmpty() + order?.trafficNumber.orEmpty())
                )
            }
        } else {
            findViewById<TextView>(R.id.tv_remark_msg)?.let {
                it.text = String.format(
                    AppContextHolder.getString(R.string.remark_msg_x),
                    AppContextHolder.getString(R.string.flight_num_no_data)
                )
            }
        }
        findViewById<TextView>(R.id.tv_order_number)?.let {
            // The order number comes from the detail's order here, not from the intent's orderNo
            // that copying and requests use.
            it.text = String.format(resources.getString(R.string.order_number), order?.orderNo)
        }
        findViewById<TextView>(R.id.tv_user_name_phone)?.let {
            it.text = String.format(
                AppContextHolder.getString(R.string.reception_detail_user_x),
                orderDetail?.user?.bookingUserName + " " + orderDetail?.user?.bookingUserPhone
            )
        }
        if (order?.companyName.isNullOrEmpty()) {
            //没有关联企业
            findViewById<TextView>(R.id.tv_affiliated_company)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_affiliated_company)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_affiliated_company)?.text =
                String.format(
                    AppContextHolder.getString(R.string.pickup_detail_order_affiliated_company),
                    order?.companyName
                )
        }
        // The car picture is loaded with rounded corners, and the placeholder is shown while it
        // loads or when there is no URL.
        ImageLoader.loadRoundedUrl(
            this,
            findViewById<ImageView>(R.id.iv_car_cover),
            orderDetail?.car?.pictureUrl,
            R.drawable.image_place_holder,
            10
        )
        findViewById<TextView>(R.id.tv_car_name)?.let {
            it.text = orderDetail?.car?.modelName.toString()
        }
        findViewById<TextView>(R.id.tv_car_deploy_msg)?.let {
            it.text =
                orderDetail?.car?.gearboxType + " " + String.format(
                    AppContextHolder.getContext().resources.getString(R.string.car_passenger_count),
                    orderDetail?.car?.passengerCount
                ) + " " + orderDetail?.car?.outputVolume
        }
        // Tags are shown in a horizontal list only when the car has at least one. A new TagAdapter
        // is built on each render, and the list is hidden otherwise.
        orderDetail?.car?.modelTags?.takeIf { it.size > 0 }?.let { tags ->
            findViewById<RecyclerView>(R.id.recycler_car_tag)?.apply {
                visibility = View.VISIBLE
                layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val tagAdapter = TagAdapter(context)
                adapter = tagAdapter
                tagAdapter.replaceItems(tags)
            }

        } ?: run {
            findViewById<RecyclerView>(R.id.recycler_car_tag)?.visibility = View.GONE
        }


        val bookingGaincarDateTime = order?.bookingGaincarDateTime


        val bookingBackcarDateTime = order?.bookingBackcarDateTime

        val tenancyDays = order?.tenancyDays

        // Each booking time is parsed once. The same instant gives the date, the weekday and the
        // time-of-day texts below.
        val startInstant = DateUtils.parseDateTime(bookingGaincarDateTime)
        val endInstant = DateUtils.parseDateTime(bookingBackcarDateTime)
        val startTime = DateUtils.formatInZone(DateUtils.timeOnly, null, startInstant)
        val startWeek = DateUtils.getWeekName(startInstant)

        val returnTime = DateUtils.formatInZone(DateUtils.timeOnly, null, endInstant)
        val returnWeek = DateUtils.getWeekName(endInstant)
        //出发日期
        findViewById<TextView>(R.id.tv_start_date)?.text =
            DateUtils.formatInZone(DateUtils.localizedMonthDay, null, startInstant)


        //定时出发时间
        findViewById<TextView>(R.id.tv_start_definite_time)?.text = "$startWeek $startTime"
        //天数
        findViewById<TextView>(R.id.tv_time_between)?.text =
            String.format(resources.getString(R.string.x_day), tenancyDays)
        //还车日期
        findViewById<TextView>(R.id.tv_end_date)?.text =
            DateUtils.formatInZone(DateUtils.localizedMonthDay, null, endInstant)
        //还车时间
        findViewById<TextView>(R.id.tv_end_definite_time)?.text = "$returnWeek $returnTime"

        // The actual-store row and its divider are hidden before the type switches. Only a
        // store-type branch that matches the flow makes them visible again.
        findViewById<LinearLayout>(R.id.rl_practical_store_info)?.visibility = View.GONE
        findViewById<View>(R.id.view_line0)?.visibility = View.GONE

        // Pick-up type 1 shows the delivery address and the navigation icon. Type 0 shows the
        // store name and, in flow "1", the actual-store row. Other types leave the texts from the
        // previous render.
        when (order?.gainCarType) {
            1 -> {
                //取车方式，1上门送车，0去门店取车
                findViewById<TextView>(R.id.tv_rent_car_shop_or_address_info)?.let {
                    it.text = AppContextHolder.getString(R.string.order_detail_up_door_send_car)
                }
                findViewById<TextView>(R.id.tv_up_car_address)?.let {
                    it.text = order.gainCarAdress
                }
                findViewById<ImageView>(R.id.iv_rent_car_shop_or_address_location)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            0 -> {
                //到店取车
                val bookingGaincarStoreName = order.bookingGaincarStoreName
                findViewById<TextView>(R.id.tv_rent_car_shop_or_address_info)?.let {
                    it.text = AppContextHolder.getString(R.string.order_detail_reach_store_get_car)
                }
                findViewById<TextView>(R.id.tv_up_car_address)?.let {
                    it.text = bookingGaincarStoreName
                }
                findViewById<ImageView>(R.id.iv_rent_car_shop_or_address_location)?.let {
                    it.visibility = View.GONE
                }
                // The actual pick-up store can be chosen only in the pick-up flow, and only when
                // the customer collects the car at a store.
                if ("1" == enterType) {
                    findViewById<LinearLayout>(R.id.rl_practical_store_info)?.visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.view_line0)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_practical_store_char)?.text =
                        AppContextHolder.getString(R.string.actual_rent_car_store)
                    textStore = findViewById<TextView>(R.id.tv_practical_store)?.text.toString()
                    // The default store name is written only into a blank view, so a store chosen
                    // in the picker survives later reloads.
                    if (TextUtils.isEmpty(textStore.trim())) {
                        findViewById<TextView>(R.id.tv_practical_store)?.text =
                            orderDetailData.defaultStoreName
                    }
                }
            }
            else -> {
                //其他
            }
        }
        // The return side mirrors pick-up: type 1 is door collection with navigation, and type 0
        // is a store, with the actual-store row shown only in flow "2".
        when (order?.backCarType) {
            1 -> {
                //1还车上门取车
                findViewById<TextView>(R.id.tv_return_car_shop_or_address_info)?.let {
                    it.text = AppContextHolder.getString(R.string.order_detail_up_door_get_car)
                }
                findViewById<TextView>(R.id.tv_repay_car_address)?.let {
                    it.text = order.backCarAdress
                }
                findViewById<ImageView>(R.id.iv_return_car_shop_or_address_location)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            0 -> {
                //到店还车
                val bookingBackcarStoreName = order.bookingBackcarStoreName
                findViewById<TextView>(R.id.tv_return_car_shop_or_address_info)?.let {
                    it.text = AppContextHolder.getString(R.string.order_detail_reach_store_return_car)
                }
                findViewById<TextView>(R.id.tv_repay_car_address)?.let {
                    it.text = bookingBackcarStoreName
                }
                findViewById<ImageView>(R.id.iv_return_car_shop_or_address_location)?.let {
                    it.visibility = View.GONE
                }
                // In the return flow the shared row is relabelled as the actual return store. It
                // uses the same picker and the same storeId as pick-up.
                if ("2" == enterType) {
                    findViewById<LinearLayout>(R.id.rl_practical_store_info)?.let {
                        it.visibility = View.VISIBLE
                    }
                    findViewById<View>(R.id.view_line0)?.let {
                        it.visibility = View.VISIBLE
                    }

                    findViewById<TextView>(R.id.tv_practical_store_char)?.text =
                        AppContextHolder.getString(R.string.actual_return_car_store)
                    textStore = findViewById<TextView>(R.id.tv_practical_store)?.text.toString()
                    if (TextUtils.isEmpty(textStore.trim())) {
                        findViewById<TextView>(R.id.tv_practical_store)?.text =
                            orderDetailData.defaultStoreName
                    }
                }
            }
            else -> {
                //其他
            }
        }
        gainCarStoreTel = order?.bookingGaincarStoreTel
        backCarStoreTel = order?.bookingBackcarStoreTel

        findViewById<TextView>(R.id.tv_user_info)?.let {
            it.text = orderDetail?.user?.bookingUserName + " " + orderDetail?.user?.bookingUserPhone
        }
        // The plate also decides the car-row tap for statuses 3–5. An empty plate there shows the
        // not-arranged toast.
        vehicleLicense = orderDetail?.car?.vehicleLicense
        if (!vehicleLicense.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_car_info)?.let {
                it.text =
                    orderDetail?.car?.modelName + " " + (vehicleLicense ?: "")
            }

        } else {
            // Without a plate, the car text shows a not-arranged message and the GPS label is
            // hidden. For statuses 3–5, updateTitleByStatus later makes the GPS label visible
            // again through updateGpsStatusView.
            findViewById<TextView>(R.id.tv_car_info)?.let {
                it.text = this.resources.getString(R.string.not_yet_arranging)
            }

            findViewById<TextView>(R.id.tv_car_status)?.let {
                it.visibility = View.GONE
            }

        }


        // The car decides the limit-line state from its violation status. A missing car hides the
        // label, and a missing violation status is treated as 0.
        val violationStatus = orderDetail?.car?.violationStatus ?: 0
        val isLimitLine = orderDetail?.car?.isLimitLine(violationStatus) ?: false
        if (isLimitLine) {
            findViewById<TextView>(R.id.tv_limit_line_status)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_limit_line_status)?.visibility = View.GONE
        }

        // Runs last, so the status-based title, button and hint texts override anything set
        // earlier in this method or in onCreated.
        updateTitleByStatus()
    }

    /**
     * 服务项目
     */

    private fun updateOptionalFees(newOrderDetail: OrderDetail) {
        // The server's fee list replaces the one kept in optionalFees. The local name refers to
        // the same list object as the field.
        val otherOptionalFees = newOrderDetail.optionalFees
        val optionalFees = optionalFees
        // Statuses below 7, which are the pick-up stages and the initial -1, show selectable fees.
        // Statuses 7 and above hide the fee section and drop its adapter.
        if (gainBackStatus < 7) {
            //取还车状态小于7的
            if (otherOptionalFees.isNullOrEmpty()) {
                // An empty server list clears the kept fees and the adapter. The section title and
                // the list keep whatever visibility they had before.
                optionalFees.clear()
                findViewById<VerticalListLayout>(R.id.vertical_list_select_server)?.adapter =
                    null
                return
            }

            //选择服务可选项
            findViewById<TextView>(R.id.tv_select_server_char)?.visibility = View.VISIBLE
            findViewById<VerticalListLayout>(R.id.vertical_list_select_server)?.visibility =
                View.VISIBLE
            // Checked states carry over by matching priceCode. For example, if A was checked
            // before and the reload sends A and B unchecked, A shows checked again. Items with a
            // null code keep the server's value.
            if (!optionalFees.isEmpty()) {
                //保留之前的勾选状态
                otherOptionalFees.forEach { newFeesItem ->
                    newFeesItem.priceCode ?: return@forEach
                    for (oldFeesItem in optionalFees) {
                        oldFeesItem.priceCode ?: continue
                        if (newFeesItem.priceCode == oldFeesItem.priceCode) {
                            newFeesItem.checked = oldFeesItem.checked
                            break
                        }
                    }
                }
            }
            // The adapter is built on the new items before they are copied into optionalFees.
            // Checkbox taps later look items up in optionalFees, which by then holds these same
            // objects.
            setupFeeListAdapter(otherOptionalFees)
            optionalFees.clear()
            // The field now holds the same item objects the adapter shows. Changes made through
            // the checkboxes are therefore what the pick-up submit reads.
            optionalFees.addAll(otherOptionalFees)
        } else {
            findViewById<TextView>(R.id.tv_select_server_char)?.visibility = View.GONE
            findViewById<VerticalListLayout>(R.id.vertical_list_select_server)?.visibility =
                View.GONE
            findViewById<VerticalListLayout>(R.id.vertical_list_select_server)?.adapter = null
        }
    }

    /**
     * Button text, title and hint rows are set from gainBackStatus. Statuses not listed here keep
     * the texts set in onCreated.
     */
    private fun updateTitleByStatus() {
        // Statuses 3, 4 and 5 also refresh the user-verify and GPS labels. Statuses 7, 8 and 9
        // hide the user row and the GPS label and show the return hint instead.
        when (gainBackStatus) {
            3, 4 -> {   //待提车，待提车激活
                // Refreshes the verify label and, through it, the GPS label. The pick-up button
                // checks both of these states before starting.
                updateUserVerifyView()
                findViewById<TopView>(R.id.top_view_title_back)?.setTitle(R.string.extract_car_receive_title)
                findViewById<FunctionTextView>(R.id.btn_submit)?.text =
                    resources.getString(R.string.start_extract_car)
                findViewById<TextView>(R.id.tv_hint_user2)?.text =
                    resources.getText(R.string.information_is_correct_char)
                findViewById<View>(R.id.view_line1)?.visibility = View.VISIBLE
            }
            5 -> {  //确认提车完成
                updateUserVerifyView()
                findViewById<TopView>(R.id.top_view_title_back)?.setTitle(R.string.extract_car_receive_title)
                findViewById<FunctionTextView>(R.id.btn_submit)?.text =
                    resources.getString(R.string.confirm_extract_car_receive_complete)
                findViewById<TextView>(R.id.tv_hint_user2)?.text =
                    resources.getText(R.string.accompany_user_repay_car)
                findViewById<View>(R.id.view_line1)?.visibility = View.VISIBLE
            }
            // At status 7 the car row invites an inspection. Its tap opens the editable
            // inspection, and the button only shows a reminder toast.
            7 -> {  //待还车，启动还车
                findViewById<TopView>(R.id.top_view_title_back)?.setTitle(R.string.repay_car_receive_title)
                findViewById<FunctionTextView>(R.id.btn_submit)?.text =
                    resources.getString(R.string.start_repay_car)
                findViewById<TextView>(R.id.tv_car_look_or_check)?.text =
                    resources.getString(R.string.click_check_car)
                findViewById<RelativeLayout>(R.id.rl_verify_user_info)?.visibility = View.GONE
                findViewById<View>(R.id.view_line)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_car_status)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_hint_user1)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_hint_user1)?.text =
                    resources.getText(R.string.check_car_complete_start_repay_car)
                findViewById<TextView>(R.id.tv_hint_user2)?.visibility = View.GONE
            }
            // Status 8 keeps the same button text as 7. The car row now reads as already inspected
            // and opens the read-only inspection.
            8 -> {
                //待用户确认还车
                findViewById<TopView>(R.id.top_view_title_back)?.setTitle(R.string.repay_car_receive_title)
                findViewById<FunctionTextView>(R.id.btn_submit)?.text =
                    resources.getString(R.string.start_repay_car)
                findViewById<TextView>(R.id.tv_car_look_or_check)?.text =
                    resources.getString(R.string.already_check_car)

                findViewById<RelativeLayout>(R.id.rl_verify_user_info)?.visibility = View.GONE
                findViewById<View>(R.id.view_line)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_car_status)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_hint_user1)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_hint_user1)?.text =
                    resources.getText(R.string.check_car_complete_start_repay_car)
                findViewById<TextView>(R.id.tv_hint_user2)?.visibility = View.GONE
            }
            // Status 9 switches the button to confirming the return. Its tap sends
            // completeConfirmation with type "2".
            9 -> {
                //待车辆入库
                findViewById<TopView>(R.id.top_view_title_back)?.setTitle(R.string.repay_car_receive_title)
                findViewById<FunctionTextView>(R.id.btn_submit)?.text =
                    resources.getString(R.string.confirm_repay_car_receive_complete)
                findViewById<TextView>(R.id.tv_car_look_or_check)?.text =
                    resources.getString(R.string.already_check_car)
                findViewById<RelativeLayout>(R.id.rl_verify_user_info)?.visibility = View.GONE
                findViewById<View>(R.id.view_line)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_car_status)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_hint_user1)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_hint_user1)?.text =
                    resources.getText(R.string.user_confirm_repay_check_car_monad)
                findViewById<TextView>(R.id.tv_hint_user2)?.visibility = View.GONE
            }
        }
    }

    /**
     * Called after a successful submit or cancellation. Reloading the detail brings the new
     * gainBackStatus, which then picks the button's next action.
     */
    override fun onOperationSuccess() {
        val oNo = orderNo
        val enter = enterType
        showLoadingDialog(true)
        presenter.loadOrderDetail(oNo, enter)
    }

    /**
     * The event is posted before finish, so listeners can refresh while this screen closes. The
     * type argument is not used.
     */
    override fun onConfirmationCompleted(type: String) {
        EventBus.getDefault().post(EventRentReceived.create())
        finish()
    }

    /**
     * GPS 0 marks the label as selected with a normal text, and the car-row hint offers viewing.
     * GPS 1 unselects it with an unusual text and offers changing the car. Other values make the
     * label visible but leave its texts unchanged.
     */
    private fun updateGpsStatusView() {
        val gpsStatus = gpsStatus
        findViewById<TextView>(R.id.tv_car_status)?.visibility = View.VISIBLE
        if (gpsStatus == 0) {
            findViewById<TextView>(R.id.tv_car_status)?.isSelected = true
            findViewById<TextView>(R.id.tv_car_status)?.text =
                resources.getString(R.string.gps_normal)
            findViewById<TextView>(R.id.tv_car_look_or_check)?.text =
                resources.getString(R.string.click_look)
        } else if (gpsStatus == 1) {
            findViewById<TextView>(R.id.tv_car_status)?.isSelected = false
            findViewById<TextView>(R.id.tv_car_status)?.text =
                resources.getString(R.string.gps_unusual)
            findViewById<TextView>(R.id.tv_car_look_or_check)?.text =
                resources.getString(R.string.click_change)
        }
    }

    /**
     * Returns when no detail has been shown. Without a user neither branch matches, so the label
     * becomes visible with its layout text and the GPS label is still refreshed.
     */
    private fun updateUserVerifyView() {
        val orderDetail = orderDetail ?: return
        val userVerify = orderDetail.user?.userVerify ?: 0
        findViewById<TextView>(R.id.tv_check_user_info)?.visibility = View.VISIBLE
        if (orderDetail.user?.isAlreadyUserVerify(userVerify) == false) {
            findViewById<TextView>(R.id.tv_check_user_info)?.text =
                resources.getString(R.string.click_check)
        } else if (orderDetail.user?.isAlreadyUserVerify(userVerify) == true) {
            findViewById<TextView>(R.id.tv_check_user_info)?.text =
                resources.getString(R.string.already_check)
        }
        updateGpsStatusView()
    }

    /**
     * 服务列表适配器
     */
    private fun setupFeeListAdapter(b: ArrayList<OptionalFeesItem>) {
        // Binds each fee to a checkbox row. The money text is always hidden, and the checkbox is
        // enabled only while gainBackStatus is below 5.
        val adapter =
            object : VerticalListLayout.Adapter<OptionalFeesItem>(b) {
                override fun getLayoutId(): Int {
                    return R.layout.item_fee_info_layout
                }

                override fun bindView(i: Int, itemView: View?, item: OptionalFeesItem?) {
                    item ?: return
                    itemView ?: return
                    val cbCheck = itemView.findViewById<CheckBox>(R.id.cb_check)
                    val tvFeeProjectName = itemView.findViewById<TextView>(R.id.tv_fee_project_name)
                    val tvFeeProjectMoney =
                        itemView.findViewById<TextView>(R.id.tv_fee_project_money)

                    // Both the selected and the checked state follow the item, so checkbox styles
                    // tied to either state match.
                    cbCheck.isSelected = item.checked
                    cbCheck.isChecked = item.checked

                    tvFeeProjectName.text = item.priceDisplayName
                    tvFeeProjectMoney.visibility = View.GONE
                    // Fees stay editable at statuses 3 and 4 and while no status is known (-1).
                    // From status 5 on, which is when pick-up has started, they are read-only.
                    cbCheck.isEnabled = gainBackStatus < 5
                    // The listener updates every item in optionalFees with the same priceCode, not
                    // the bound item itself. Items with a null code are never updated.
                    cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->
                        optionalFees.forEach { it1 ->
                            it1.priceCode ?: return@forEach
                            if (it1.priceCode == item.priceCode) {
                                Logger.debug(
                                    "OrderDetailActivity",
                                    "勾选----" + (item.priceCode)
                                )
                                it1.checked = isChecked
                            }
                        }
                    }
                }
            }
        // Row clicks are routed to a shared no-op listener, so only the checkbox changes fee
        // state.
        adapter.setOnItemClickListener(BlankItemListener)
        findViewById<VerticalListLayout>(R.id.vertical_list_select_server)?.adapter = adapter
    }

    override fun showPosOrderNo(posOrderNo: String?) {
        // Stores the POS transaction number, which the type-0 dialog shows. Later type-1 dialogs
        // also need this field to be non-null.
        posMachineNum = posOrderNo
        showPosMachineDialog(0)
    }

    /**
     * The list is stored even when it is empty or null, so picker indices always refer to the
     * latest list. The picker opens only when there is at least one store, and a missing name
     * shows as "".
     */
    override fun showConvenientPoints(convenientPoints: ArrayList<ConvenientPoint>?) {
        this.convenientPoints = convenientPoints
        if (convenientPoints != null && convenientPoints.size > 0) {
            val storeNames = ArrayList<String>()
            for (i in convenientPoints.indices) {
                storeNames.add(
                    convenientPoints[i].storeName ?: ""
                )
            }
            storePicker?.setItems(storeNames)
            storePicker?.show(supportFragmentManager, "tag_actual_store_wheel_fragment")
        }
    }

    /**
     * Pos机提示框
     * type=0 交易码信息
     * type=1 确认取消交易
     */
    private fun showPosMachineDialog(type: Int) {
        if (!isAttached) {
            return
        }

        // A null posMachineNum stops both dialog types before any dialog is built.
        val posNumL = posMachineNum ?: return
        val user = orderUser

        val dialog = NoTitleDialog(this)

        // Type 0 shows the POS transaction number, and type 1 asks to cancel the reception, naming
        // the booking user. Any other type shows a dialog with no message.
        when (type) {
            0 -> {
                //交易码信息
                val messageTxt = String.format(
                    AppContextHolder.getString(R.string.pos_machine_num_x),
                    posNumL
                )
                dialog.setMessageText(messageTxt)
            }
            1 -> {
                val text = String.format(
                    AppContextHolder.getString(R.string.cancel_receiving_customers),
                    user?.bookingUserName
                )
                dialog.setMessageText(text)
            }
            else -> {
                //其他
            }
        }
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            override fun onLeftButtonClick(dialog: NoTitleDialog?, v: View?) {

            }

            // The button action follows the type the dialog was opened with, which the listener
            // captures.
            override fun onRightButtonClick(dialog: NoTitleDialog?, v: View?) {
                when (type) {
                    0 -> {
                        // Confirming the transaction-number dialog only clears the loading
                        // indicator, which is still up from the POS request.
                        hideLoading()
                    }
                    1 -> {
                        //通知服务端取消接待
                        val oNo = orderNo ?: return
                        showLoadingDialog(true)
                        // Cancelling the reception also ends in onOperationSuccess, which reloads
                        // the detail.
                        presenter.cancelReception(oNo)
                    }
                }
            }
        })
        // The dialog is shown through DialogUtils with this activity.
        DialogUtils.showDialog(this, dialog)
    }

    /**
     * 车辆导航
     */
    private fun startNavigation(amapPoint: AmapPoint) {
        // The navigation fragment is not shown once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        // A single instance is reused, and the point is replaced before each show. For example, a
        // second tap on the other location icon reuses the same fragment with the return address.
        val dialog = navigationDialog ?: NavigationFragment().also { navigationDialog = it }
        dialog.setSelectedPoint(amapPoint)
        dialog.show(supportFragmentManager, "tag_up_door_Navigation")
    }

    /**
     * Shared no-op listener for fee rows. Clicks on a row outside the checkbox do not change any
     * state.
     */
    private object BlankItemListener : VerticalListLayout.OnItemClickListener<OptionalFeesItem> {
        override fun onItemClick(position: Int, itemView: View?, item: OptionalFeesItem?) {
        }
    }
}
