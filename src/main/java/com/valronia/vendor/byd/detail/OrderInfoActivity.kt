/*
 * Shows the detail screen for one order, whose number arrives in the launching intent. The
 * activity asks its presenter to load the detail, and the presenter calls back through
 * OrderDetailView into showOrderDetail, which fills every section, the top-bar action and the
 * document images. Pull-to-refresh and three event-bus events all call the same loadOrderDetail,
 * so every reload goes back through showOrderDetail. Section headers route clicks to onClick,
 * which toggles content visibility and the arrow icon. Event-bus registration happens in onCreated
 * after the order number is checked, and is released in onDestroy.
 */
package com.valronia.vendor.byd.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.common.bean.OrderBookingInfoItem
import com.valronia.common.bean.OrderBasicInfoItem
import com.valronia.common.bean.OrderCarInfo
import com.valronia.common.bean.OrderUserInfoItem
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.OrderInfoItemClickableView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.base.mvp.MvpActivity
import com.valronia.staff.byd.R
import com.valronia.staff.vendor.R as VendorR
import com.valronia.staff.vendor.event.EventQueryChangeCar
import com.valronia.staff.vendor.event.EventSettleComplete
import com.valronia.vendor.byd.bean.BeanOrderInfoDetailItem
import com.valronia.vendor.byd.detail.view.OrderInfoDayRentAmountItem
import com.valronia.vendor.byd.detail.view.OrderInfoDepositItem
import com.valronia.vendor.byd.detail.view.OrderInfoFeeItem
import com.valronia.vendor.byd.event.EventRerentSuccess
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Reached through the ARouter path below. Callers must pass the order number as the string extra
 * key_order_no, or onCreated closes the page at once.
 */
@Route(path = "/byd/order/query/info")
class OrderInfoActivity : MvpActivity<OrderDetailPresenter>(), View.OnClickListener,
        OrderDetailView {

    /**
     * Customer name from the latest detail load, put into the cancel-confirmation message. It
     * stays empty until the first load arrives.
     */
    private var userName: String? = ""
    /**
     * Vehicle license from the latest detail load, overwritten on every showOrderDetail call.
     */
    private var vehicleLicense: String? = ""
    /**
     * Order number read from the intent. It is given to the presenter through getCurrentOrderNo,
     * sent to every navigation target and copied by the order-number row.
     */
    private var orderNo: String? = ""
    /**
     * Starts as the placeholder string resource, and bindCarInfo replaces it. The tv_form_number
     * click only navigates while this value differs from that placeholder.
     */
    private var gainCarNo: String? = AppContextHolder.getString(R.string.nothing_char)

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.byd_activity_order_info)
        orderNo = intent.getStringExtra("key_order_no")
        // Without an order number nothing can be loaded, so the page closes before it registers
        // for events or shows the loading dialog.
        if (orderNo.isNullOrEmpty()) {
            finish()
            return
        }
        // Registering here, with the release in onDestroy, lets the three subscribers below
        // trigger reloads for as long as the page lives.
        registerEventBus()
        initViews()
        // The blocking loading dialog is shown only for this first load. Later reloads from
        // pull-to-refresh or events do not show it.
        showLoadingDialog(true)
        presenter.loadOrderDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Lets the presenter read which order to load or cancel. It is null or empty only if onCreated
     * has already finished the page.
     */
    override fun getCurrentOrderNo(): String? {
        return orderNo
    }

    /**
     * Every header, plus the form-number text, routes to the shared onClick. Pull-to-refresh
     * reloads through the same presenter call used at startup.
     */
    private fun initViews() {
        findViewById<TopView>(R.id.top_view_order_info)?.setLeftImageClickListener { closePage() }
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_book_info)?.setOnClickListener(this)
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_order_info)?.setOnClickListener(this)
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_user_info)?.setOnClickListener(this)
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_car_info)?.setOnClickListener(this)
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_fee_info)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_form_number)?.setOnClickListener(this)
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_other_request)?.setOnClickListener(this)
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_approval_progress)?.setOnClickListener(this)
        findViewById<RefreshLayout>(R.id.srl_order_detail).setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_order_detail).setOnRefreshListener(OnRefreshListener {
            presenter.loadOrderDetail()
        })
    }

    /**
     * All three subscribers run on the main thread and simply reload the detail. A vehicle change,
     * a successful re-rent or a completed settlement therefore each redraw the whole page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventQueryChangeCar) {
        presenter.loadOrderDetail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRerentSuccess(event: EventRerentSuccess) {
        presenter.loadOrderDetail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSettleComplete) {
        presenter.loadOrderDetail()
    }

    override fun onClick(v: View?) {
        // Section headers expand their content when it is hidden and collapse it otherwise
        when (v?.id) {
            R.id.oiicv_order_info -> {
                val v = findViewById<VerticalListLayout>(R.id.vertical_list_order_info)?.visibility
                if (v != null) {
                    if (v > View.VISIBLE) {
                        findViewById<VerticalListLayout>(R.id.vertical_list_order_info)?.visibility = View.VISIBLE
                        // The divider under this section follows the list's visibility, so no
                        // stray line is left when the section collapses.
                        findViewById<View>(R.id.v_order_info)?.visibility = View.VISIBLE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_order_info)?.setRightImage(R.drawable.icon_up)
                    } else {
                        findViewById<VerticalListLayout>(R.id.vertical_list_order_info)?.visibility = View.GONE
                        findViewById<View>(R.id.v_order_info)?.visibility = View.GONE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_order_info)?.setRightImage(R.drawable.icon_down)
                    }
                }
            }
            R.id.oiicv_book_info -> {
                val v = findViewById<VerticalListLayout>(R.id.vertical_list_book_info)?.visibility
                if (v != null) {
                    if (v > View.VISIBLE) {
                        findViewById<VerticalListLayout>(R.id.vertical_list_book_info)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.v_book_info)?.visibility = View.VISIBLE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_book_info)?.setRightImage(R.drawable.icon_up)
                    } else {
                        findViewById<VerticalListLayout>(R.id.vertical_list_book_info)?.visibility = View.GONE
                        findViewById<View>(R.id.v_book_info)?.visibility = View.GONE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_book_info)?.setRightImage(R.drawable.icon_down)
                    }
                }
            }
            R.id.oiicv_user_info -> {
                // This section has no divider view, so only the container and the arrow change.
                val v = findViewById<LinearLayout>(R.id.ll_user_info)?.visibility
                if (v != null) {
                    if (v > View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.ll_user_info)?.visibility = View.VISIBLE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_user_info)?.setRightImage(R.drawable.icon_up)
                    } else {
                        findViewById<LinearLayout>(R.id.ll_user_info)?.visibility = View.GONE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_user_info)?.setRightImage(R.drawable.icon_down)
                    }
                }
            }
            R.id.oiicv_car_info -> {
                val v = findViewById<LinearLayout>(R.id.ll_car_info)?.visibility
                if (v != null) {
                    if (v > View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.ll_car_info)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.v_car_info)?.visibility = View.VISIBLE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_car_info)?.setRightImage(R.drawable.icon_up)
                    } else {
                        findViewById<LinearLayout>(R.id.ll_car_info)?.visibility = View.GONE
                        findViewById<View>(R.id.v_car_info)?.visibility = View.GONE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_car_info)?.setRightImage(R.drawable.icon_down)
                    }
                }
            }
            R.id.oiicv_fee_info -> {
                val v = findViewById<LinearLayout>(R.id.ll_list_fee_info)?.visibility
                if (v != null) {
                    if (v > View.VISIBLE) {
                        // The fee section shows its separator line together with the fee list.
                        findViewById<View>(R.id.v_list_fee_line)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_list_fee_info)?.visibility = View.VISIBLE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_fee_info)?.setRightImage(R.drawable.icon_up)
                    } else {
                        findViewById<View>(R.id.v_list_fee_line)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_list_fee_info)?.visibility = View.GONE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_fee_info)?.setRightImage(R.drawable.icon_down)
                    }
                }
            }
            R.id.tv_form_number -> {
                // The form number is clickable only when bindCarInfo stored a value other than the
                // placeholder. The placeholder case is also drawn in black rather than
                // highlighted.
                if(gainCarNo != AppContextHolder.getString(R.string.nothing_char)) {
                    orderNo?.let {
                        ARouter.getInstance().build("/vendor/order/query/check").withString("key_order_no", it).navigation()
                    }
                }
            }
            R.id.oiicv_approval_progress -> {
                // Both of these routes pass the activity's order number under key_order_no and do
                // nothing while it is null.
                orderNo?.let {
                    ARouter.getInstance().build("/byd/order/check/progress").withString("key_order_no", it).navigation()
                }
            }
            R.id.oiicv_other_request -> {
                orderNo?.let {
                    ARouter.getInstance().build("/byd/order/other/request").withString("key_order_no", it).navigation()
                }
            }
        }
    }

    /**
     * Stops the pull-to-refresh animation, for cases where the presenter ends a load without
     * calling showOrderDetail.
     */
    override fun finishRefreshing() {
        findViewById<RefreshLayout>(R.id.srl_order_detail).finishRefresh()
    }

    override fun showOrderDetail(detailData: BeanOrderInfoDetailItem?) {
        // Stops the refresh header first, so a pull-to-refresh finishes even when parts of
        // detailData are null.
        findViewById<RefreshLayout>(R.id.srl_order_detail).finishRefresh()
        userName = detailData?.userInfo?.name
        vehicleLicense = detailData?.carInfo?.carConfig?.vehicleLicense
        // Both flags default to false when any link in the chain is null. The cancel action wins
        // over re-rent when both are true, so at most one action shows in the top bar.
        val isCancel = detailData?.orderBasicInfo?.orderIsCancel ?: false
        val isReletPermission = detailData?.orderBasicInfo?.reLetPermission ?: false
        if (isCancel) {
            findViewById<TopView>(R.id.top_view_order_info)?.setRightText(R.string.vendor_order_info_right_title)
            findViewById<TopView>(R.id.top_view_order_info).setRightTextClickListener {
                // A new dialog is built on each tap. The message is formatted with the userName
                // stored by the latest load.
                val cancelDialog = NoTitleDialog(this)
                cancelDialog.setMessageText(String.format(AppContextHolder.getString(R.string.order_cancel_order), userName))
                cancelDialog.setLeftButtonText(AppContextHolder.getString(R.string.vendor_check_car_return_dialog_left_button))
                cancelDialog.setRightButtonText(AppContextHolder.getString(R.string.vendor_check_car_return_dialog_right_button))
                cancelDialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
                    override fun onRightButtonClick(dialog: NoTitleDialog?, view: View?) {
                        // Confirming shows the loading dialog and asks the presenter to cancel,
                        // using the order number from getCurrentOrderNo.
                        showLoadingDialog(true)
                        presenter.cancelOrder()
                    }

                    override fun onLeftButtonClick(dialog: NoTitleDialog?, view: View?) {
                        cancelDialog.dismiss()
                    }
                })
                DialogUtils.showDialog(this, cancelDialog)
            }
        } else if (isReletPermission) {
            findViewById<TopView>(R.id.top_view_order_info)?.setRightText(R.string.byd_rerent_title)
            findViewById<TopView>(R.id.top_view_order_info).setRightTextClickListener {
                // The re-rent page receives the order number under the key orderNo, not
                // key_order_no as the other routes here use.
                ARouter.getInstance().build("/byd/order/rerent").withString("orderNo", orderNo).navigation()
            }
        } else {
            // An empty right text hides the action when the order allows neither cancel nor
            // re-rent.
            findViewById<TopView>(R.id.top_view_order_info)?.setRightText("")
        }
        // Each load builds new adapters, so the lists always show the latest detail and never rows
        // left from an earlier load.
        bindBasicInfo(detailData?.orderBasicInfo?.orderBasicInfoList)
        bindBookingInfo(detailData?.orderBookingInfo?.orderBookingInfoList)
        bindUserInfo(detailData?.userInfo?.userInfoList)
        bindCarInfo(detailData?.carInfo)
        // The deposit block is hidden only when the detail list is null. An empty list still shows
        // the block and hands the whole deposit object to the view.
        if (detailData?.consumeBill?.depositBillVOList?.depositBillDetailList == null) {
            findViewById<OrderInfoDepositItem>(R.id.ll_deposit_info_item)?.visibility = View.GONE
        } else {
            findViewById<OrderInfoDepositItem>(R.id.ll_deposit_info_item)?.visibility = View.VISIBLE
            findViewById<OrderInfoDepositItem>(R.id.ll_deposit_info_item)?.setDepositBillVOList(detailData?.consumeBill?.depositBillVOList)
        }
        // Fee items and daily rent amounts are passed on as given, nulls included. The custom
        // views decide how to draw a missing list.
        findViewById<OrderInfoFeeItem>(R.id.ll_fee_info_item)?.setData(detailData?.consumeBill?.consumeBillPriceDetailList)
        findViewById<OrderInfoDayRentAmountItem>(R.id.ll_day_rent_amount)?.setRentDayAmountList(detailData?.consumeBill?.systemRentList)
        val ivIdOne = findViewById<ImageView>(R.id.iv_id_positive_card)
        // Each document image is loaded with corner radius 10 and falls back to the shared
        // placeholder drawable when the URL is missing or fails.
        ImageLoader.loadRoundedUrl(this, ivIdOne, detailData?.userInfo?.userInfoIdFrontImageUrlValue, R.drawable.image_place_holder, 10)
        val ivIdSecond = findViewById<ImageView>(R.id.iv_id_back_card)
        ImageLoader.loadRoundedUrl(this, ivIdSecond, detailData?.userInfo?.userInfoIdBackImageUrlValue, R.drawable.image_place_holder, 10)
        val ivDiverThree = findViewById<ImageView>(R.id.iv_license_positive_card)
        ImageLoader.loadRoundedUrl(this, ivDiverThree, detailData?.userInfo?.userInfoDiverLicenseFrontImageUrlValue, R.drawable.image_place_holder, 10)
        val ivDiverFour = findViewById<ImageView>(R.id.iv_license_back_card)
        ImageLoader.loadRoundedUrl(this, ivDiverFour, detailData?.userInfo?.userInfoDiverLicenseBackImageUrlValue, R.drawable.image_place_holder, 10)
        // The click listeners are set again on every load and capture that load's detailData. A
        // tap therefore opens the URL from the most recent response in the single-image browser.
        findViewById<ImageView>(R.id.iv_id_positive_card)?.setOnClickListener {
            ARouter.getInstance()
                    .build("/order/image/single/browser")
                    .withString("key_image_url", detailData?.userInfo?.userInfoIdFrontImageUrlValue)
                    .navigation(this)
        }
        findViewById<ImageView>(R.id.iv_id_back_card)?.setOnClickListener {
            ARouter.getInstance()
                    .build("/order/image/single/browser")
                    .withString("key_image_url", detailData?.userInfo?.userInfoIdBackImageUrlValue)
                    .navigation(this)
        }
        findViewById<ImageView>(R.id.iv_license_positive_card)?.setOnClickListener {
            ARouter.getInstance()
                    .build("/order/image/single/browser")
                    .withString("key_image_url", detailData?.userInfo?.userInfoDiverLicenseFrontImageUrlValue)
                    .navigation(this)
        }
        findViewById<ImageView>(R.id.iv_license_back_card)?.setOnClickListener {
            ARouter.getInstance()
                    .build("/order/image/single/browser")
                    .withString("key_image_url", detailData?.userInfo?.userInfoDiverLicenseBackImageUrlValue)
                    .navigation(this)
        }
    }

    private var defaultVisibility = "GONE"

    /**
     * Fills the vehicle card and records gainCarNo, which decides both the color of the form
     * number and whether tapping it navigates.
     */
    private fun bindCarInfo(carInfo: OrderCarInfo?) {
        findViewById<TextView>(R.id.tv_order_car_name)?.text = carInfo?.carConfig?.modelName
        findViewById<TextView>(R.id.tv_car_license)?.text = carInfo?.carConfig?.vehicleLicense
        gainCarNo = carInfo?.gaincarNo
        findViewById<TextView>(R.id.tv_form_number)?.text = gainCarNo
        // The placeholder is compared by string value against the resource, so the vendor data
        // must return exactly that text to count as empty.
        if(gainCarNo == AppContextHolder.getString(R.string.nothing_char)) {
            findViewById<TextView>(R.id.tv_form_number).setTextColor(resources.getColor(R.color.color_black))
        } else {
            findViewById<TextView>(R.id.tv_form_number).setTextColor(resources.getColor(R.color.color_FFF9382B))
        }
        val ivCarPic = findViewById<ImageView>(R.id.iv_car_pic)
        ImageLoader.loadRoundedUrl(this, ivCarPic, carInfo?.carConfig?.pictureUrl, R.drawable.image_place_holder, 10)
        findViewById<TextView>(R.id.tv_car_place_store)?.text = carInfo?.carConfig?.adminStoreName
        findViewById<TextView>(R.id.tv_car_park_store)?.text = carInfo?.carConfig?.locationStoreName
    }

    /**
     * An anonymous adapter is used here, unlike the nested ones below, because the row binding
     * needs the activity's resources and orderNo.
     */
    private fun bindBasicInfo(orderBasicInfoList: ArrayList<OrderBasicInfoItem>?) {
        val basicInfoAdapter = object : VerticalListLayout.Adapter<OrderBasicInfoItem>(orderBasicInfoList) {
            override fun getLayoutId(): Int {
                return R.layout.byd_item_order_info_layout
            }

            override fun bindView(position: Int, view: View?, item: OrderBasicInfoItem?) {
                if (item != null && view != null) {
                    val tvItemName = view.findViewById<TextView>(R.id.tv_info_item_name)
                    val tvItemValue = view.findViewById<TextView>(R.id.tv_info_item_value)
                    tvItemName.text = item.orderDetailInfoKey
                    tvItemValue.text = item.orderDetailInfoValue
                    // The copy icon is added only to the row whose key matches the localized
                    // order-number label. Any other label text leaves the row plain.
                    if (item.orderDetailInfoKey == AppContextHolder.getString(R.string.common_label_order_no)) {
                        val copy = resources.getDrawable(VendorR.drawable.common_copy_icon)
                        // setCompoundDrawables uses the drawable's current bounds, so the bounds
                        // are set to the intrinsic size first or the icon would not show.
                        copy.setBounds(0, 0, copy.intrinsicWidth, copy.intrinsicHeight)
                        tvItemValue.setCompoundDrawables(null, null, copy, null)
                        tvItemValue.compoundDrawablePadding = DensityUtils.dp2px(5f)
                        tvItemValue.setOnClickListener {
                            // The activity's orderNo is copied, not the text shown in the row, and
                            // a toast reports whether copying succeeded.
                            if (ValidationUtils.copyToClipboard(orderNo))
                                ToastUtils.showShort(VendorR.string.common_toast_order_copy_success)
                            else
                                ToastUtils.showShort(VendorR.string.common_toast_order_copy_fail)
                        }
                    }
                }
            }

        }
        findViewById<VerticalListLayout>(R.id.vertical_list_order_info).setAdapter(basicInfoAdapter)
    }

    /**
     * Rebuilt on each load. A null list is passed to the adapter unchanged.
     */
    private fun bindUserInfo(userInfoList: ArrayList<OrderUserInfoItem>?) {
        val userInfoAdapter = OrderUserInfoAdapter(userInfoList)
        findViewById<VerticalListLayout>(R.id.vertical_list_user_info).setAdapter(userInfoAdapter)
    }

    private fun bindBookingInfo(orderBookingInfoList: ArrayList<OrderBookingInfoItem>?) {
        val bookingAdapter = OrderBookingInfoAdapter(orderBookingInfoList)
        findViewById<VerticalListLayout>(R.id.vertical_list_book_info).setAdapter(bookingAdapter)
    }

    /**
     * A nested class, so it holds no reference to the activity. It only copies each item's key and
     * value into the shared two-column row layout.
     */
    class OrderBookingInfoAdapter(orderBookingInfoList: ArrayList<OrderBookingInfoItem>?) : VerticalListLayout.Adapter<OrderBookingInfoItem>(orderBookingInfoList) {
        override fun getLayoutId(): Int {
            return R.layout.byd_item_order_info_layout
        }

        override fun bindView(position: Int, view: View?, item: OrderBookingInfoItem?) {
            if (item != null && view != null) {
                view.let {
                    val tvItemName = it.findViewById<TextView>(R.id.tv_info_item_name)
                    val tvItemValue = it.findViewById<TextView>(R.id.tv_info_item_value)
                    tvItemName.text = item.orderBookingInfoKey
                    tvItemValue.text = item.orderBookingInfoValue
                }
            }
        }
    }

    /**
     * Uses the same row layout and null handling as the booking adapter, reading the user-info key
     * and value fields instead.
     */
    class OrderUserInfoAdapter(list: ArrayList<OrderUserInfoItem>?) : VerticalListLayout.Adapter<OrderUserInfoItem>(list) {
        override fun getLayoutId(): Int {
            return R.layout.byd_item_order_info_layout
        }

        override fun bindView(position: Int, view: View?, item: OrderUserInfoItem?) {
            if (item != null && view != null) {
                view.let {
                    val tvItemName = it.findViewById<TextView>(R.id.tv_info_item_name)
                    val tvItemValue = it.findViewById<TextView>(R.id.tv_info_item_value)
                    tvItemName.text = item.userInfoKey
                    tvItemValue.text = item.userInfoValue
                }
            }
        }
    }
}
