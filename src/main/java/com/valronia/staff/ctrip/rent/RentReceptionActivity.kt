/*
 * Runs the staff pickup reception screen for one rental order, identified by the order_no extra.
 * The presenter loads the order detail and hands it back through showOrderDetail, which fills the
 * views and caches the values that later clicks read. For statuses 3 and 4, the submit button
 * checks verification, GPS and card binding, then sends the selected optional fee codes. For
 * status 5, the button needs a paid car deposit and then a contract sign check. Deposit payment
 * runs through pay type chips that open a QR code or POS flow. An EventEmpty event refreshes the
 * contract sign status, and showMessage posts EventRentReceived and closes the screen.
 */
package com.valronia.staff.ctrip.rent

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.OrderUser
import com.valronia.common.bean.SignContractURL
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.event.EventRentReceived
import com.valronia.common.widget.FlowLayoutManager
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger
import com.valronia.core.picker.SingleWheelFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.core.utils.CollectionUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.DialogUtil
import com.valronia.core.utils.NetworkUtils
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.StaffNavigator
import com.valronia.staff.bean.BeanPayType
import com.valronia.staff.bean.CollectionCode
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.DepositBillItem
import com.valronia.staff.bean.OptionalFeesItem
import com.valronia.staff.bean.OrderDetail
import com.valronia.staff.ctrip.R
import com.valronia.staff.ctrip.rent.qrcode.QrCodeDialog
import com.valronia.staff.payment2.CollectionCallback
import com.valronia.staff.payment2.CollectionCodeRepo
import com.valronia.staff.payment2.PayTypeAdapter
import com.valronia.thirdplatform.common.adapter.TagAdapter
import com.valronia.thirdplatform.event.EventEmpty
import kotlinx.android.synthetic.main.ctrip_activity_rent_reception.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened through ARouter by this route path. The activity acts as the click listener for its own
 * views, as the item listener for the deposit pay type chips, and as the RentContractView that
 * receives presenter results.
 */
@Route(path = "/ctrip/reception/rent")
class RentReceptionActivity : MvpActivity<CtripRentPresenter>(), View.OnClickListener, BaseAdapter.OnItemClickListener<BeanPayType>, RentContractView {
    /**
     * The user, car and detail fields are cached from the latest showOrderDetail. Until the first
     * load finishes, detail is null, so the handlers that start with "detail ?: return" do
     * nothing.
     */
    private var user: OrderUser? = null
    private var car: CarConfig? = null
    private var detail: OrderDetail? = null
    /**
     * A null or empty license means no car is arranged yet: the car row shows a toast instead of
     * opening the check or change screens.
     */
    private var vehicleLicense: String? = ""
    private var orderNo: String? = ""
    /**
     * The bill number of the first deposit bill. onItemClick needs it together with orderNo before
     * any payment request.
     */
    private var feeBillNo: String? = ""
    private var carId: String? = ""
    private var storeTel: String? = ""
    /**
     * Taken from the detail and required by submitContract. If it is null, a status 3 or 4 submit
     * stops silently after all its checks pass.
     */
    private var orderSnapshotId: String? = ""
    /**
     * Starts as the detail's defaultStoreId, but only while the actual store text is blank. Once a
     * store is picked on the wheel, later reloads keep the picked store.
     */
    private var storeId: String? = ""
    /**
     * Set from the message passed to showRentError and shown in the POS number dialog.
     */
    private var posNumber: String? = ""
    private var userVerify: Int = 0
    /**
     * Stays -1 until a detail arrives. With -1, the submit button falls into the branch that only
     * hides loading, and updateStatusViews changes no title or button text.
     */
    private var gainBackStatus: Int = -1
    /**
     * The initial 1 is replaced on every load by the car's gpsStatus, or 0 when the car or its
     * value is missing.
     */
    private var gpsStatus: Int = 1
    private var depositAdapter: PayTypeAdapter? = null
    /**
     * The first entry of depositBillList. While it is null, the status 5 submit and the sign
     * contract module both return without feedback.
     */
    private var depositBill: DepositBillItem? = null
    private var storeWheel: SingleWheelFragment? = null
    /**
     * Replaced by each showConvenientPoints call. The wheel's selected index points into this
     * list, which is why onSelected checks the bounds.
     */
    private var storeList: ArrayList<ConvenientPoint>? = null
    /**
     * As updateSignContractView shows, 1 hides the contract module and 2 shows it. At status 5,
     * submit with 1 only shows a toast, while 2 starts the sign status check.
     */
    private var flowType: Int = 0
    private var signerStatus: Int = 0
    /**
     * Copied from the detail on every load. The status 3 and 4 submit checks this field instead of
     * reading the detail again.
     */
    private var creditCardBindStatus: Int = 0
    /**
     * Keeps the fee choices and their checked flags across reloads. The list object never changes;
     * updateOptionalFees clears and refills it, so every place that reads this list sees the
     * current items.
     */
    private val optionalFeesList = ArrayList<OptionalFeesItem>()

    /**
     * EventBus is registered before the order number is checked. If the extra is missing, finish()
     * still leads to onDestroy, which unregisters it.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.ctrip_activity_rent_reception)
        registerEventBus()
        orderNo = intent.getStringExtra("order_no")
        if (orderNo.isNullOrEmpty()) {
            finish()
            return
        }
        // Listeners go first, then the detail request, which also builds the store wheel once,
        // then the deposit chip adapter.
        initListener()
        loadOrderDetail()
        initDepositList()
    }

    /**
     * Reloads without a loading dialog whenever the user comes back from another screen, such as
     * the verification, car check or payment screens, so statuses changed there show up here.
     */
    override fun onRestart() {
        super.onRestart()
        presenter.loadOrderDetail(orderNo)
    }

    /**
     * When offline, the content and the bottom bar are hidden and a network error state is shown
     * in their place; nothing here retries later.
     */
    private fun loadOrderDetail() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingDialog(true)
            presenter.loadOrderDetail(orderNo)
        } else {
            scroll_view?.visibility = View.GONE
            rl_bottom_module?.visibility = View.GONE
            EmptyStateView(layoutInflater, findViewById(R.id.rl_root_group), 5).showNetworkError()
        }

        // The wheel is created once per activity instance. Its listener writes the picked store's
        // name into the view and its id into storeId, which submitContract sends later.
        if (storeWheel == null) {
            storeWheel = SingleWheelFragment.newInstance()
            storeWheel?.setListener(object : SingleWheelFragment.SelectionListener {
                override fun onSelected(index: Int) {
                    // storeList may have been replaced or shortened since the wheel was filled, so
                    // an index past the end is ignored.
                    if (storeList != null && storeList!!.size > index) {
                        tv_practical_store?.text = storeList!![index].storeName
                        storeId = storeList!![index].storeId
                    }
                }
            })
            storeWheel?.setTitle(AppContextHolder.getString(R.string.actual_rent_or_return_store))
            storeWheel?.setConfirmText(AppContextHolder.getString(R.string.text_affirm))
        }
    }

    private fun initDepositList() {
        depositAdapter = PayTypeAdapter(this)
        // FlowLayoutManager wraps the pay type chips onto several lines. Chip clicks come back to
        // onItemClick through the listener set below.
        rv_recycler_deposit_list?.layoutManager = FlowLayoutManager(this, true)
        rv_recycler_deposit_list?.adapter = depositAdapter
        depositAdapter?.setOnItemClickListener(this)
    }

    private fun initListener() {
        // The back image closes the screen without any request. The right text asks for
        // confirmation before cancelling the reception.
        top_view_title_back?.setLeftImageClickListener {
            finish()
        }

        top_view_title_back?.setRightTextClickListener {
            showCancelReceivingDialog()
        }

        tv_order_number?.setOnClickListener(this)
        tv_dial_phone?.setOnClickListener(this)
        rl_verify_user_info?.setOnClickListener(this)
        rl_verify_car?.setOnClickListener(this)
        tv_credit_card_bind_status?.setOnClickListener(this)
        btn_submit?.setOnClickListener(this)
        rl_practical_store_info?.setOnClickListener(this)
        ll_sign_contract_module?.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Every clickable view registered in initListener is handled here by view id; clicks on other
     * ids fall through and do nothing.
     */
    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.tv_order_number ->
                if (ValidationUtils.copyToClipboard(orderNo)) {
                    ToastUtils.showShort(R.string.common_toast_order_copy_success)
                } else {
                    ToastUtils.showShort(R.string.common_toast_order_copy_fail)
                }
            R.id.tv_dial_phone -> {
                // Nothing happens before the user is loaded. A phone number equal to the empty
                // string skips the call dialog.
                val orderUser = user ?: return
                val tel = orderUser.bookingUserPhone
                if ("" != tel) {
                    DialogUtil.showCallPhoneDialog(this, tel, tel)
                }
            }
            // Runs through verification in order. An unverified ID opens the ID upload screen, an
            // unverified driver license opens the license screen, and otherwise the check info
            // screen opens. Because each test compares with false, a null user passes both checks,
            // and the last branch then does nothing because user is null.
            R.id.rl_verify_user_info -> {
                val orderDetail = detail ?: return
                val idStatus: Int = orderDetail.user?.idStatus ?: 0
                val driverStatus: Int = orderDetail.user?.driverStatus ?: 0
                if (orderDetail.user?.isAlreadyIdVerify(idStatus) == false) {
                    ARouter.getInstance().build("/user/verified/upload")
                            .withString("user_id", orderDetail.user?.bookingUserId)
                            .navigation(this)

                } else if (orderDetail.user?.isAlreadyDriverVerify(driverStatus) == false) {
                    ARouter.getInstance().build("/user/verified/license")
                            .withString("user_id", orderDetail.user?.bookingUserId)
                            .navigation(this)
                } else {
                    user?.let {
                        val bundle = Bundle()
                        bundle.putString("order_user_id", it.bookingUserId)
                        bundle.putString("car_id", carId)
                        bundle.putString("order_no", orderNo)
                        StaffNavigator.openCheckInfo(this, bundle)
                    }
                }
            }
            R.id.rl_verify_car -> {
                // Only statuses 3, 4 and 5 react. GPS 0 opens the read-only car check and GPS 1
                // opens the change car screen; any other GPS value does nothing.
                if (gainBackStatus == 3 || gainBackStatus == 4 || gainBackStatus == 5) {
                    if (!vehicleLicense.isNullOrEmpty()) {
                        if (gpsStatus == 0) {
                            val carConfig = car ?: return
                            StaffNavigator.openRentCarCheckShow(this, carId, orderNo ?: return, carConfig.vehicleLicense)
                        } else if (gpsStatus == 1) {
                            StaffNavigator.openChangeCar(this, orderNo ?: return, carId)
                        }
                    } else {
                        ToastUtils.showShort(R.string.not_yet_arranging)
                    }
                }
            }
            // The bind QR code is offered only when ID and driver license are verified, the user
            // check is done and the card is not bound yet. An already bound card returns without a
            // toast.
            R.id.tv_credit_card_bind_status -> {
                val orderDetail = detail ?: return
                val idStatus: Int = orderDetail.user?.idStatus ?: 0
                val driverStatus: Int = orderDetail.user?.driverStatus ?: 0
                if (orderDetail.user?.isAlreadyIdVerify(idStatus) == false
                        || orderDetail.user?.isAlreadyDriverVerify(driverStatus) == false) {
                    ToastUtils.showShort(R.string.staff_rent_detail_toast_user_info_not_certified)
                    return
                }
                val userVerify = orderDetail.user?.userVerify ?: 0
                if (orderDetail.user?.isAlreadyUserVerify(userVerify) == false) {
                    ToastUtils.showShort(R.string.toast_user_info_no_check)
                    return
                }
                if (orderDetail.isAlreadyBindCreditCard(orderDetail.creditCardBindStatus)) {
                    return
                }
                // 显式绑卡二维码
                var creditCardBindUrl = orderDetail.creditCardBindUrl
                // With no bind URL from the server, the tap does nothing.
                if (!creditCardBindUrl.isNullOrEmpty()) {
                    val dialog = QrCodeDialog(this)
                    dialog.setTitle(AppContextHolder.getString(R.string.ctrip_dialog_qr_code_title)).setQrCodeUrl(creditCardBindUrl)
                    DialogUtils.showDialog(this, dialog)
                }
            }
            // The button's action depends on gainBackStatus, which updateStatusViews also uses to
            // set the button's label.
            R.id.btn_submit -> {
                val orderDetail = detail ?: return
                val orderNo = orderNo ?: return
                when (gainBackStatus) {
                    // The gates run in this order: documents verified, user checked, GPS not
                    // abnormal (1), then card bound when the detail's bind switch requires it. The
                    // first gate that fails shows its toast and ends the click.
                    3, 4 -> {
                        val idStatus: Int = orderDetail.user?.idStatus ?: 0
                        val driverStatus: Int = orderDetail.user?.driverStatus ?: 0
                        if (orderDetail.user?.isAlreadyIdVerify(idStatus) == false
                                || orderDetail.user?.isAlreadyDriverVerify(driverStatus) == false) {
                            ToastUtils.showShort(R.string.staff_rent_detail_toast_user_info_not_certified)
                            return
                        }
                        val userVerify = orderDetail.user?.userVerify ?: 0
                        if (orderDetail.user?.isAlreadyUserVerify(userVerify) == false) {
                            ToastUtils.showShort(R.string.toast_user_info_no_check)
                            return
                        }
                        if (gpsStatus == 1) {
                            ToastUtils.showShort(R.string.toast_gps_no_check_change_car)
                            return
                        }
                        if (orderDetail.isNeedBindCreditCard(orderDetail.creditCardBindSwitch)
                                && !orderDetail.isAlreadyBindCreditCard(creditCardBindStatus)) {
                            ToastUtils.showShort(R.string.ctrip_rent_reception_detail_please_bind_credit_card)
                            return
                        }
                        val orderSnapshotId = orderSnapshotId ?: return

                        // This is the same list object as optionalFeesList, so the checkbox
                        // changes written by setupOptionalFeesList are already in it.
                        val choices: ArrayList<OptionalFeesItem> = optionalFeesList
                        // 保存已选择的可选服务数据
                        val checkedListList = ArrayList<OptionalFeesItem>()
                        // 保存未选择的可选服务数据
                        val noCheckedList = ArrayList<OptionalFeesItem>()
                        val resultCostNames = StringBuffer()
                        val noResultCostNames = StringBuffer()
                        // The list is split into checked and unchecked items, and each group's
                        // priceCodes are joined with commas. For example, A checked, B unchecked
                        // and C checked give "A,C" and "B". An empty list sends two empty strings.
                        if (CollectionUtils.isNotEmpty(choices)) {
                            for (i in choices.indices) {
                                if (choices[i].checked) {
                                    checkedListList.add(choices[i])
                                } else {
                                    noCheckedList.add(choices[i])
                                }
                            }
                            if (CollectionUtils.isNotEmpty(checkedListList)) {
                                for (i in checkedListList.indices) {
                                    // The last item is appended without a trailing comma.
                                    if (i == checkedListList.size - 1) {
                                        resultCostNames.append(checkedListList[i].priceCode)
                                    } else {
                                        resultCostNames.append(checkedListList[i].priceCode).append(",")
                                    }
                                }
                            }
                            if (CollectionUtils.isNotEmpty(noCheckedList)) {
                                for (j in noCheckedList.indices) {
                                    if (j == noCheckedList.size - 1) {
                                        noResultCostNames.append(noCheckedList[j].priceCode)
                                    } else {
                                        noResultCostNames.append(noCheckedList[j].priceCode).append(",")
                                    }
                                }
                            }
                        }
                        Logger.debug(TAG, "选中的：" + resultCostNames.toString())
                        Logger.debug(TAG, "未选中的：" + noResultCostNames.toString())

                        showLoadingDialog(true)
                        // Sends the car, order, picked store, snapshot and both code strings; the
                        // presenter's reply reaches this view through its callbacks.
                        presenter.submitContract(carId, orderNo, "1", storeId, orderSnapshotId, resultCostNames.toString(), noResultCostNames.toString())
                    }
                    // Status 5 first needs the car deposit paid. With flowType 1 only a toast is
                    // shown; with flowType 2 the sign status check runs, and any other flowType
                    // does nothing.
                    5 -> {
                        val depositBill = this.depositBill ?: return
                        if (!depositBill.isAlreadyPayCarDeposit(depositBill.status)) {
                            ToastUtils.showShort(R.string.ctrip_rent_reception_detail_please_pay_car_deposit)
                            return
                        }
                        when (flowType) {
                            1 -> {
                                ToastUtils.showShort(R.string.ctrip_rent_reception_detail_toast_please_rent_car_verify)
                            }
                            2 -> {
                                showLoadingDialog(true)
                                presenter.checkContractSignStatus(orderNo, 1)
                            }
                        }
                    }
                    else -> {
                        // Statuses other than 3, 4 and 5 start no request.
                        hideLoading()
                    }
                }
            }
            // The actual store row loads the store list; showConvenientPoints then opens the wheel
            // with it.
            R.id.rl_practical_store_info -> {
                showLoadingDialog(true)
                presenter.getConvenientPoints()
            }
            // The contract module also needs the deposit paid before it asks for the sign status.
            R.id.ll_sign_contract_module -> {
                val depositBill = this.depositBill ?: return
                if (!depositBill.isAlreadyPayCarDeposit(depositBill.status)) {
                    ToastUtils.showShort(R.string.ctrip_rent_reception_detail_please_pay_car_deposit)
                    return
                }
                val orderNo = this.orderNo ?: return
                showLoadingDialog(true)
                presenter.loadContractSignStatus(orderNo, 1)
            }
        }
    }

    /**
     * Both the order number and the deposit bill number must be known. Codes 103 and 203 request a
     * collection QR code with bizType 4 and the code itself as qrType; 401 refreshes the POS order
     * number and 402 loads it. Other codes are ignored.
     */
    override fun onItemClick(position: Int, item: BeanPayType) {
        val orderNo = this.orderNo ?: return
        val feeBillNo = this.feeBillNo ?: return
        when (item.payTypeCode) {
            103 -> {
                requestPaymentQrCode(4, 103, orderNo, feeBillNo)
            }
            203 -> {
                requestPaymentQrCode(4, 203, orderNo, feeBillNo)
            }
            401 -> {
                showLoadingDialog(true)
                presenter.refreshPosOrderNo(orderNo, feeBillNo)
            }
            402 -> {
                showLoadingDialog(true)
                presenter.loadPosOrderNo(orderNo, feeBillNo)
            }
        }
    }

    /**
     * Both callbacks hide the loading dialog. A received code opens the payment QR screen with
     * every request parameter. When onFinished reports a changed policy, the order detail is
     * reloaded so the deposit state and pay types update.
     */
    private fun requestPaymentQrCode(bizType: Int, qrType: Int, orderNo: String, billNo: String) {
        showLoadingDialog(true)
        CollectionCodeRepo.requestCollectionCode(bizType, qrType, orderNo, billNo, object : CollectionCallback {
            override fun onCodeReceived(code: CollectionCode?) {
                hideLoading()
                ARouter.getInstance().build("/staff/payment/qrcode")
                        .withParcelable("qr_code_info", code)
                        .withInt("biz_type", bizType)
                        .withInt("qr_type", qrType)
                        .withString("order_no", orderNo)
                        .withString("bill_no", billNo)
                        .navigation(this@RentReceptionActivity)
            }

            override fun onFinished(bizPolicyChanged: Boolean) {
                hideLoading()
                if (bizPolicyChanged) {
                    presenter.loadOrderDetail(orderNo)
                }
            }
        })
    }

    /**
     * A null detail replaces the content with the empty state and keeps every cached field from
     * the previous load.
     */
    override fun showOrderDetail(data: OrderDetail?) {
        if (data == null) {
            scroll_view?.visibility = View.GONE
            rl_bottom_module?.visibility = View.GONE
            EmptyStateView(layoutInflater, findViewById(R.id.rl_root_group), 9).showEmpty()
            return
        } else {
            detail = data
            user = detail?.user
            car = detail?.car
            carId = car?.carId

            // The default store applies only while no store has been picked, so reloads keep the
            // user's choice.
            val actualStoreName = tv_practical_store?.text.toString()
            if (TextUtils.isEmpty(actualStoreName.trim())) {
                storeId = detail?.defaultStoreId
            }
            flowType = data.flowType
            signerStatus = data.signerStatus
            // gainBackStatus must be set before updateOptionalFees and updateStatusViews run,
            // because both branch on it.
            gainBackStatus = data.gainBackStatus
            // With no car or no value, gpsStatus is 0, so the car counts as GPS normal.
            gpsStatus = detail?.car?.gpsStatus ?: 0
            userVerify = detail?.user?.userVerify ?: 0
            orderSnapshotId = data.orderSnapshotId
            // 预授权金额
            val depositList = detail?.depositBillList
            // Only the first deposit bill is used. With no bills, the deposit module is hidden and
            // depositBill and feeBillNo keep their old values.
            if (depositList != null && depositList.size > 0) {
                depositBill = depositList[0]
                feeBillNo = depositList[0].feeBillNo
                tv_use_car_deposit_amount?.text = String.format(AppContextHolder.getString(R.string.common_text_rmb_format), depositList[0].feeAmount)
                // 显式支付方式
                val payTypes = detail?.vehicleDepositPayType
                // Pay type chips show only while the deposit is unpaid and pay types exist. The
                // pre-authorization hint shows when any of them has code 402, the code that loads
                // the POS order number in onItemClick.
                if (!depositList[0].isAlreadyPayCarDeposit(depositList[0].status) && payTypes != null && payTypes.size > 0) {
                    ll_deposit_module?.visibility = View.VISIBLE
                    tv_use_pre_authorization_char?.visibility = View.GONE
                    for (i in payTypes.indices) {
                        if (payTypes[i].payTypeCode == 402) {
                            tv_use_pre_authorization_char?.visibility = View.VISIBLE
                            break
                        }
                    }
                    depositAdapter?.replaceItems(payTypes)
                } else {
                    ll_deposit_module?.visibility = View.GONE
                }
            } else {
                ll_deposit_module?.visibility = View.GONE
            }

            updateOptionalFees(data)

            val flightNumberChar = detail?.order?.trafficTypeText ?: ""
            val flightNumber = detail?.order?.trafficNumber ?: ""
            // The traffic type text and number are joined without a space. When both are empty,
            // the placeholder text is shown instead.
            if ((flightNumberChar + flightNumber).isNotEmpty()) {
                tv_remark_msg?.text = String.format(AppContextHolder.getString(R.string.remark_msg_x), flightNumberChar + flightNumber)
            } else {
                tv_remark_msg?.text = String.format(AppContextHolder.getString(R.string.remark_msg_x), AppContextHolder.getString(R.string.flight_num_no_data))
            }
            tv_order_number?.text = String.format(resources.getString(R.string.order_number), detail?.order?.orderNo)
            tv_user_name_phone?.text = String.format(AppContextHolder.getString(R.string.reception_detail_user_x),
                    detail?.user?.bookingUserName + " " + detail?.user?.bookingUserPhone)
            val affiliatedCompany = detail?.order?.companyName
            if (affiliatedCompany.isNullOrEmpty()) {
                tv_affiliated_company?.visibility = View.GONE
            } else {
                tv_affiliated_company?.visibility = View.VISIBLE
                tv_affiliated_company?.text = String.format(AppContextHolder.getString(R.string.pickup_detail_order_affiliated_company), affiliatedCompany)
            }

            ImageLoader.loadRoundedUrl(this, iv_car_cover, detail?.car?.pictureUrl, R.drawable.image_place_holder, 10)

            tv_car_name?.text = detail?.car?.modelName.toString()
            tv_car_deploy_msg?.text = detail?.car?.gearboxType + " " + String.format(AppContextHolder.getContext().resources.getString(R.string.car_passenger_count), detail?.car?.passengerCount) + " " + detail?.car?.outputVolume + " " + detail?.car?.vehicleLicense
            // 初始化车辆标签
            val carTags = detail?.car?.modelTags
            // A new horizontal TagAdapter is created on every load and filled with the car's model
            // tags; without tags the row is hidden.
            if (carTags != null && carTags.size > 0) {
                recycler_car_tag?.visibility = View.VISIBLE
                recycler_car_tag?.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    val carTagAdapter = TagAdapter(context).also { adapter = it }
                    carTagAdapter.replaceItems(carTags)
                }
            } else {
                recycler_car_tag?.visibility = View.GONE
            }

            // The start and end times are parsed from the booking strings. Each is shown as a
            // localized month and day plus the weekday and time, and the tenancy days go into the
            // x_day text.
            val startDateTimeStr = detail?.order?.bookingGaincarDateTime
            val endDateTimeStr = detail?.order?.bookingBackcarDateTime
            val timeBetween = detail?.order?.tenancyDays
            val startTime = DateUtils.parseDateTime(startDateTimeStr)
            val endTime = DateUtils.parseDateTime(endDateTimeStr)
            val startTimeStr = DateUtils.formatInZone(DateUtils.timeOnly, null, startTime)
            val startWeek = DateUtils.getWeekName(startTime)
            val endTimeStr = DateUtils.formatInZone(DateUtils.timeOnly, null, endTime)
            val endWeek = DateUtils.getWeekName(endTime)
            tv_start_date?.text = DateUtils.formatInZone(DateUtils.localizedMonthDay, null, startTime)
            tv_start_definite_time?.text = startWeek + " " + startTimeStr
            tv_time_between?.text = String.format(resources.getString(R.string.x_day), timeBetween)
            tv_end_date?.text = DateUtils.formatInZone(DateUtils.localizedMonthDay, null, endTime)
            tv_end_definite_time?.text = endWeek + " " + endTimeStr

            // 取车门店
            rl_practical_store_info?.visibility = View.GONE
            view_line0?.visibility = View.GONE
            if (detail?.order?.gainCarType == 1) {
                tv_rent_car_shop_or_address_info?.text = AppContextHolder.getString(R.string.order_detail_up_door_send_car)
                tv_up_car_address?.text = detail?.order?.gainCarAdress
            } else if (detail?.order?.gainCarType == 0) {
                val storeName = detail?.order?.bookingGaincarStoreName
                tv_rent_car_shop_or_address_info?.text = AppContextHolder.getString(R.string.order_detail_reach_store_get_car)
                tv_up_car_address?.text = storeName
                rl_practical_store_info?.visibility = View.VISIBLE
                view_line0?.visibility = View.VISIBLE
                tv_practical_store_char?.text = AppContextHolder.getString(R.string.actual_rent_car_store)
                // The default store name fills the row only while it is blank, matching the
                // storeId rule above.
                var storeStr = tv_practical_store?.text.toString()
                if (TextUtils.isEmpty(storeStr.trim())) {
                    tv_practical_store?.text = detail?.defaultStoreName
                }
            }
            // 还车门店
            if (detail?.order?.backCarType == 1) {
                tv_return_car_shop_or_address_info?.text = AppContextHolder.getString(R.string.order_detail_up_door_get_car)
                tv_repay_car_address?.text = detail?.order?.backCarAdress
            } else if (detail?.order?.backCarType == 0) {
                val backStoreName = detail?.order?.bookingBackcarStoreName
                tv_return_car_shop_or_address_info?.text = AppContextHolder.getString(R.string.order_detail_reach_store_return_car)
                tv_repay_car_address?.text = backStoreName
            }
            storeTel = detail?.order?.bookingGaincarStoreTel

            tv_user_info?.text = detail?.user?.bookingUserName + " " + detail?.user?.bookingUserPhone
            vehicleLicense = detail?.car?.vehicleLicense
            // Without a license, the car info shows the not arranged text and the status view is
            // hidden.
            if (!vehicleLicense.isNullOrEmpty()) {
                tv_car_info?.text = detail?.car?.modelName + " " + vehicleLicense
            } else {
                tv_car_info?.text = resources.getString(R.string.not_yet_arranging)
                tv_car_status?.visibility = View.GONE
            }
            val violationStatus = detail?.car?.violationStatus ?: 0
            // The limit line badge shows only when the car reports a limit line for its
            // violationStatus, with 0 used when the value is missing.
            if (detail?.car?.isLimitLine(violationStatus) == true) {
                tv_limit_line_status?.visibility = View.VISIBLE
            } else {
                tv_limit_line_status?.visibility = View.GONE
            }

            // 绑定信用卡
            creditCardBindStatus = data.creditCardBindStatus
            // A bound card shows a grey label and no arrow; an unbound card shows a red label and
            // the enter icon.
            if (data.isAlreadyBindCreditCard(creditCardBindStatus)) {
                tv_credit_card_bind_status?.text = AppContextHolder.getString(R.string.ctrip_rent_reception_detail_credit_card_already_bind)
                tv_credit_card_bind_status?.setTextColor(resources.getColor(R.color.color_FF969696))
                iv_enter_icon?.visibility = View.GONE
            } else {
                tv_credit_card_bind_status?.text = AppContextHolder.getString(R.string.ctrip_rent_reception_detail_credit_card_no_bind)
                tv_credit_card_bind_status?.setTextColor(resources.getColor(R.color.color_FFF9382B))
                iv_enter_icon?.visibility = View.VISIBLE
            }

            // Runs last because it reads detail, gainBackStatus, gpsStatus, flowType and
            // signerStatus, all set above.
            updateStatusViews()
        }
    }

    /**
     * Fee choices are shown only while gainBackStatus is below 7. A null or empty list clears the
     * saved choices and removes the adapter, but leaves the section's visibility as it was.
     */
    private fun updateOptionalFees(detail: OrderDetail) {
        // 可选服务项选择
        val optionalFees = detail.optionalFees
        val tempOptionalFees = optionalFeesList
        if (gainBackStatus < 7) {
            if (optionalFees == null || optionalFees.isEmpty()) {
                optionalFeesList.clear()
                vertical_list_select_server?.adapter = null
                return
            }
            tv_select_server_char?.visibility = View.VISIBLE
            vertical_list_select_server?.visibility = View.VISIBLE
            // 和以前的数据进行筛选，之前选中的，不要覆盖
            if (tempOptionalFees.isNotEmpty()) {
                for (itemFees in optionalFees) {
                    if (itemFees.priceCode != null) {
                        for (tempItem in tempOptionalFees) {
                            if (tempItem.priceCode != null && itemFees.priceCode == tempItem.priceCode) {
                                itemFees.checked = tempItem.checked
                                break
                            }
                        }
                    }
                }
            }
            // After the refill, optionalFeesList holds the same item objects as the adapter, so
            // checkbox changes found by priceCode update what submit reads.
            setupOptionalFeesList(optionalFees)
            optionalFeesList.clear()
            optionalFeesList.addAll(optionalFees)
        } else {
            tv_select_server_char?.visibility = View.GONE
            vertical_list_select_server?.visibility = View.GONE
            vertical_list_select_server?.adapter = null
        }
    }

    /**
     * 根据订单状态更新控件的显示状态和显示的数据
     */
    private fun updateStatusViews() {
        // The three row updates run for every status; the title, button text and contract module
        // change only for statuses 3, 4 and 5.
        updateUserVerifyStatus()
        updateCreditCardBindModule()
        updateCarGpsStatus()
        when (gainBackStatus) {
            3, 4 -> {
                top_view_title_back?.setTitle(R.string.extract_car_receive_title)
                btn_submit?.text = resources.getString(R.string.start_extract_car)
                ll_sign_contract_module?.visibility = View.GONE
                tv_hint_user?.visibility = View.VISIBLE
            }
            5 -> {
                top_view_title_back?.setTitle(R.string.extract_car_receive_title)
                btn_submit?.text = resources.getString(R.string.confirm_extract_car_receive_complete)
                ll_sign_contract_module?.visibility = View.VISIBLE
                tv_hint_user?.visibility = View.GONE
                updateSignContractView(flowType)
            }
        }
    }

    /**
     * Returns until a detail is loaded. With flowType 2, the icon shows whether the contract is
     * signed, judged by the detail from signerStatus.
     */
    private fun updateSignContractView(flowTypeParam: Int) {
        val detail = detail ?: return
        when (flowTypeParam) {
            1     // 不需要签署合同
            -> {
                ll_sign_contract_module?.visibility = View.GONE
            }
            2        // 需要签署合同
            -> {
                ll_sign_contract_module?.visibility = View.VISIBLE
                if (detail.isContractSignComplete(signerStatus)) {
                    iv_sign_contract_status?.setImageResource(R.drawable.icon_readed_checked)
                } else {
                    iv_sign_contract_status?.setImageResource(R.drawable.icon_readed_normal)
                }
            }
        }
    }

    /**
     * Reloads with a loading dialog so the screen shows the order's new state.
     */
    override fun refreshOrderDetail() {
        val orderNo = orderNo
        showLoadingDialog(true)
        presenter.loadOrderDetail(orderNo)
    }

    /**
     * The type argument is not read. Any call tells listeners that the rental was received and
     * closes the screen.
     */
    override fun showMessage(type: String) {
        EventBus.getDefault().post(EventRentReceived.create())
        finish()
    }

    /**
     * The status view is made visible first. Values other than 0 and 1 leave its previous text and
     * selection unchanged.
     */
    private fun updateCarGpsStatus() {
        tv_car_status?.visibility = View.VISIBLE
        when (gpsStatus) {
            0 -> {
                tv_car_status?.isSelected = true
                tv_car_status?.text = resources.getString(R.string.gps_normal)
                tv_car_look_or_check?.text = resources.getString(R.string.click_look)
            }
            1 -> {
                tv_car_status?.isSelected = false
                tv_car_status?.text = resources.getString(R.string.gps_unusual)
                tv_car_look_or_check?.text = resources.getString(R.string.click_change)
            }
        }
    }

    /**
     * The "!= false" tests treat a null user as verified. In that case neither later branch
     * matches and the label keeps its previous text.
     */
    private fun updateUserVerifyStatus() {
        val orderDetail = detail ?: return
        val idStatus: Int = orderDetail.user?.idStatus ?: 0
        val driverStatus: Int = orderDetail.user?.driverStatus ?: 0
        val userVerify = orderDetail.user?.userVerify ?: 0
        // Labels in order: documents not certified, then click to check before the user check,
        // then already checked.
        if (!(orderDetail.user?.isAlreadyIdVerify(idStatus) != false
                        && orderDetail.user?.isAlreadyDriverVerify(driverStatus) != false)) {
            tv_check_user_info?.text = resources.getString(R.string.staff_rent_detail_not_certified)
            return
        }
        if (orderDetail.user?.isAlreadyUserVerify(userVerify) == false) {
            tv_check_user_info?.text = resources.getString(R.string.click_check)
            return
        }
        if (orderDetail.user?.isAlreadyUserVerify(userVerify) == true) {
            tv_check_user_info?.text = resources.getString(R.string.already_check)
            return
        }
    }

    /**
     * The credit card row and its divider show only after the user check returns true.
     */
    private fun updateCreditCardBindModule() {
        val orderDetail = detail ?: return

        val userVerify = orderDetail.user?.userVerify ?: 0
        if (orderDetail.user?.isAlreadyUserVerify(userVerify) == true) {
            ll_create_card_bind_module?.visibility = View.VISIBLE
            view_line_card?.visibility = View.VISIBLE
        } else {
            ll_create_card_bind_module?.visibility = View.GONE
            view_line_card?.visibility = View.GONE
        }
    }

    /**
     * The list is stored even when it is null or empty, but the wheel opens only for a non-empty
     * list. Stores with null names show as empty entries.
     */
    override fun showConvenientPoints(data: ArrayList<ConvenientPoint>?) {
        storeList = data
        if (data != null && data.size > 0) {
            val showList = ArrayList<String>()
            for (i in storeList!!.indices) {
                showList.add(storeList!![i].storeName ?: "")
            }
            storeWheel?.setItems(showList)
            storeWheel?.show(supportFragmentManager, "tag_actual_store_wheel_fragment")
        }
    }

    /**
     * Signing in progress (1) shows a toast. Signed (2) confirms completion only at status 5, and
     * otherwise nothing happens. Every other status, null included, asks the staff to sign the
     * contract.
     */
    override fun showSignFailure(status: ContractSignStatus?) {
        when (status?.signerStatus) {
            1 -> {     // 签署中
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            }
            2 -> {    // 已签署
                // Signer status 2 only confirms completion when the order is at status 5.
                if (gainBackStatus == 5) {
                    val carId = carId
                    val orderNo = orderNo
                    showLoadingDialog(true)
                    presenter.confirmCompleted(carId, orderNo, "1")
                }
            }
            else -> {
                ToastUtils.showShort(R.string.common_toast_please_sign_rent_contract)
            }
        }
    }

    /**
     * An empty or null URL opens nothing; otherwise the contract opens in the web view with the
     * contract title.
     */
    override fun showContractUrl(data: SignContractURL?) {
        val url = data?.url
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/thirdplatform/webview")
                    .withString("url", url)
                    .withString("title", AppContextHolder.getString(R.string.staff_rent_car_contract_char))
                    .navigation()
        }
    }

    /**
     * The status is saved even when it is null (as 0). Signed (2) marks the icon, opens the
     * preview when there is one and confirms the rental. Any status other than 1 or 2 requests the
     * signing URL with orderNo and type 1.
     */
    override fun showSignStatus(status: ContractSignStatus?) {
        signerStatus = status?.signerStatus ?: 0
        when (signerStatus) {
            1          // 签署中
            -> {
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            }
            2     // 已签署
            -> {
                iv_sign_contract_status?.setImageResource(R.drawable.icon_readed_checked)
                val previewContractUrl = status?.previewContractUrl
                if (!TextUtils.isEmpty(previewContractUrl)) {
                    ARouter.getInstance().build("/thirdplatform/webview")
                            .withString("url", previewContractUrl)
                            .withString("title", AppContextHolder.getString(R.string.staff_rent_car_contract_char))
                            .navigation()
                }
                val orderNo = orderNo ?: return
                presenter.confirmRent(orderNo)
            }
            else -> {
                val orderNo = orderNo ?: return
                showLoadingDialog(true)
                presenter.loadSignContractUrl(orderNo, 1, "rentapp://rentcar.example")
            }
        }
    }

    /**
     * Unlike showSignStatus, there is no preview and no URL request here: any status other than 1
     * or 2 only updates signerStatus.
     */
    override fun showSignStatusDetail(status: ContractSignStatus?) {
        signerStatus = status?.signerStatus ?: 0
        when (status?.signerStatus) {
            1 -> {     // 签署中
                ToastUtils.showShort(R.string.common_toast_contract_signing)
            }
            2 -> {
                iv_sign_contract_status?.setImageResource(R.drawable.icon_readed_checked)
                orderNo?.let { presenter.confirmRent(it) }
            }
        }
    }

    /**
     * The message received here is used as the POS number and shown in a dialog.
     */
    override fun showRentError(message: String?) {
        posNumber = message
        showPosNumberDialog()
    }

    /**
     * Runs on the main thread. It is ignored while the activity is not attached, and otherwise
     * refreshes the contract sign status for this order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEmpty) {
        if (!isAttached) {
            return
        }
        val orderNo = this.orderNo
        if (orderNo != null) {
            showLoadingDialog(true)
            presenter.refreshContractSignStatus(orderNo, 1)
        }
    }

    /**
     * 显示POS机编号对话框
     */
    private fun showPosNumberDialog() {
        // No dialog is shown when isPageActive reports false.
        if (!isPageActive()) {
            return
        }
        val pos = posNumber
        // A null POS number shows nothing. The confirm button only hides the loading dialog, and
        // cancel has no action of its own.
        if (pos != null) {
            val noTitleDialog = NoTitleDialog(this)
            noTitleDialog.setMessageText(String.format(AppContextHolder.getString(R.string.pos_machine_num_x), pos))
            noTitleDialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
            noTitleDialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
            noTitleDialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
                override fun onLeftButtonClick(dialog: NoTitleDialog, view: View) {

                }

                override fun onRightButtonClick(dialog: NoTitleDialog, view: View) {
                    hideLoading()
                }
            })
            DialogUtils.showDialog(this, noTitleDialog)
        }
    }

    /**
     * The confirmation names the booking user. Only the confirm button sends the cancel request,
     * and only when orderNo is known.
     */
    private fun showCancelReceivingDialog() {
        if (!isPageActive()) return
        val orderUser = user
        val dialog = NoTitleDialog(this)
        val messageStr = String.format(AppContextHolder.getString(R.string.cancel_receiving_customers), orderUser?.bookingUserName)
        dialog.setMessageText(messageStr)
        dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(R.string.text_confirm))
        dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
            override fun onLeftButtonClick(dialog: NoTitleDialog, v: View) {

            }

            override fun onRightButtonClick(dialog: NoTitleDialog, v: View) {
                val orderNo = orderNo
                orderNo ?: return
                showLoadingDialog(true)
                presenter.cancelContract(orderNo)
            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    /**
     * Builds a VerticalListLayout adapter over the given fee items. Each row shows the fee name
     * and a checkbox, and the fee amount is always hidden.
     */
    private fun setupOptionalFeesList(choiceList: ArrayList<OptionalFeesItem>) {
        val adapter = object : VerticalListLayout.Adapter<OptionalFeesItem>(choiceList) {
            override fun getLayoutId(): Int {
                return R.layout.item_fee_info_layout
            }

            override fun bindView(position: Int, itemView: View?, item: OptionalFeesItem?) {
                item ?: return
                itemView ?: return
                val ivCheck = itemView.findViewById<CheckBox>(R.id.cb_check)
                val tvFeeProjectName = itemView.findViewById<TextView>(R.id.tv_fee_project_name)
                val tvFeeProjectMoney = itemView.findViewById<TextView>(R.id.tv_fee_project_money)

                // The checked state is set before the new listener is attached, so setting it does
                // not trigger that listener.
                ivCheck.isSelected = item.checked
                ivCheck.isChecked = item.checked

                tvFeeProjectName.text = item.priceDisplayName
                tvFeeProjectMoney.visibility = View.GONE
                // Choices can be changed only below status 5. The section shows below 7, so
                // statuses 5 and 6 show locked choices.
                ivCheck.isEnabled = gainBackStatus < 5

                // The change is written to every item in optionalFeesList with the same non-null
                // priceCode, so duplicate codes change together.
                ivCheck.setOnCheckedChangeListener { _, isChecked ->
                    optionalFeesList.forEach {
                        if (it.priceCode != null && it.priceCode == item.priceCode) {
                            Logger.debug(TAG, "勾选----" + item.priceCode)
                            it.checked = isChecked
                        }
                    }
                }
            }
        }
        // Row clicks do nothing; the selection changes only through the checkbox.
        adapter.setOnItemClickListener(EmptyItemClickListener)
        vertical_list_select_server?.adapter = adapter
    }

    /**
     * A shared listener that does nothing, used so the fee rows have no click action.
     */
    private object EmptyItemClickListener : VerticalListLayout.OnItemClickListener<OptionalFeesItem> {
        override fun onItemClick(position: Int, itemView: View, item: OptionalFeesItem?) {

        }

    }

    companion object {
        /**
         * Tag used for the debug logs of the chosen and unchosen fee codes.
         */
        private const val TAG = "RentReceptionActivity"
    }

}
