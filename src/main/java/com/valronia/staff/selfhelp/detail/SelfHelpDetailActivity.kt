/*
 * Shows the detail of one self-service order and lets staff send vehicle commands for it.
 * onCreated reads the order number from the "key_order_no" intent extra, shows a loading dialog
 * and asks the presenter for the detail. The detail comes back through showOrderDetail, which
 * fills the screen and caches the booking user and the vehicle license. The dial, unlock, lock and
 * whistle taps read those cached values together with the order number. Until a detail with those
 * values has been shown, the taps do nothing.
 */
package com.valronia.staff.selfhelp.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.OrderUser
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.DialogUtil
import com.valronia.staff.R
import com.valronia.staff.bean.OrderDetail
import com.valronia.thirdplatform.common.adapter.TagAdapter
import kotlinx.android.synthetic.main.activity_self_help_detail.*

/**
 * 自助订单详情
 */
class SelfHelpDetailActivity : MvpActivity<SelfHelpDetailPresenter>(), View.OnClickListener,SelfHelpDetailView  {

    // Booking user from the last shown detail; it stays null until showOrderDetail runs, and the
    // dial tap returns early while it is null.
    private var orderUser: OrderUser? = null
    // Order number from the launch intent, reused by every vehicle command.
    private var orderNo:String? =""
    // Plate from the shown detail's car; each vehicle command is skipped while this is null or
    // empty.
    private var vehicleLicense:String? =""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_self_help_detail)
        orderNo = intent.getStringExtra("key_order_no")
        // Returning here sends no request and never calls initListener, so not even the title back
        // arrow gets a handler.
        if (orderNo.isNullOrEmpty()) {
            return
        }

        showLoadingDialog(true)
        presenter.loadOrderDetail(orderNo)
        initListener()
    }


    // The back arrow finishes the screen; the other four views share onClick, which tells them
    // apart by view id.
    private fun initListener() {
        top_view_title_back?.setLeftImageClickListener { finish() }
        tv_dial_phone?.setOnClickListener(this)
        tv_open_lock?.setOnClickListener(this)// 开锁
        tv_close_lock?.setOnClickListener(this)// 关锁
        tv_whistle_double_flash?.setOnClickListener(this)// 鸣笛双闪
    }

    companion object {

    }

    // A null view or an id not listed below falls through with no action.
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.tv_dial_phone -> // 拨打电话
                if (null == orderUser) {
                    // No detail has been shown yet, so there is no number to call.
                    return
                } else {
                    var bookingUserPhone = orderUser?.bookingUserPhone

                    // Only an exact empty string is rejected here; the same number is passed as
                    // both arguments of the call dialog.
                    if ("" == bookingUserPhone) {
                        return
                    }
                    DialogUtil.showCallPhoneDialog(this, bookingUserPhone, bookingUserPhone)
                }
            // The three vehicle commands follow one pattern: require a non-empty license, then a
            // non-null order number, show the loading dialog and pass both to the presenter.
            R.id.tv_open_lock -> { // 开锁
                val license = vehicleLicense
                if (license.isNullOrEmpty()) {
                    return
                }
                // If orderNo is null, let skips both the dialog and the request.
                orderNo?.let {
                    showLoadingDialog(true)
                    presenter.openLock(it, license)
                }
            }
            R.id.tv_close_lock -> { // 关锁
                val license = vehicleLicense
                if (license.isNullOrEmpty()) {
                    return
                }
                orderNo?.let {
                    showLoadingDialog(true)
                    presenter.closeLock(it, license)
                }
            }
            // This button sends refreshLockState with the same order number and license.
            R.id.tv_whistle_double_flash -> { // 鸣笛双闪
                val license = vehicleLicense
                if (license.isNullOrEmpty()) {
                    return
                }
                orderNo?.let {
                    showLoadingDialog(true)
                    presenter.refreshLockState(it, license)
                }
            }
        }
    }


    override fun showOrderDetail(orderDetail: OrderDetail?) {
        // The user and license are cached first, so later taps use the most recent detail.
        orderUser = orderDetail?.user

        vehicleLicense = orderDetail?.car?.vehicleLicense
        var trafficTypeByText = orderDetail?.order?.trafficTypeText ?: ""
        var trafficNumber = orderDetail?.order?.trafficNumber ?: ""
        // Either part alone is enough: empty type text with number 123 gives the remark 123. The
        // flight_num_no_data placeholder is used only when both parts are empty.
        if ((trafficTypeByText + trafficNumber).isNotEmpty()){
            tv_remark_msg?.text = String.format(
                AppContextHolder.getString(R.string.remark_msg_x), "${trafficTypeByText + trafficNumber}"
            )
        }else{
            tv_remark_msg?.text = String.format(
                AppContextHolder.getString(R.string.remark_msg_x), AppContextHolder.getString(R.string.flight_num_no_data)
            )
        }

        tv_order_number?.text = String.format(
            resources.getString(R.string.order_number),
            orderDetail?.order?.orderNo
        )

        // Name and phone are joined with one space.
        tv_user_name_phone?.text = orderDetail?.user?.bookingUserName + " " + orderDetail?.user?.bookingUserPhone

        // The car picture loads with corner radius 10 and falls back to image_place_holder.
        ImageLoader.loadRoundedUrl(this, iv_car_cover, orderDetail?.car?.pictureUrl,
            R.drawable.image_place_holder, 10
        )

        tv_car_name?.text = orderDetail?.car?.modelName.toString()

        tv_car_deploy_msg.text = orderDetail?.car?.gearboxType + " " +
                String.format(
                    AppContextHolder.getContext().resources.getString(R.string.car_passenger_count),
                    orderDetail?.car?.passengerCount
                ) + " " + orderDetail?.car?.outputVolume

        val modelTags = orderDetail?.car?.modelTags
        // Tags show only for a non-empty list; each call builds a new horizontal layout manager
        // and TagAdapter.
        if (modelTags != null && modelTags.size > 0) {
            recycler_car_tag?.visibility = View.VISIBLE
            recycler_car_tag?.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val carTagAdapter = TagAdapter(context)
                adapter = carTagAdapter
                carTagAdapter.replaceItems(modelTags)
            }
        }else{
            recycler_car_tag?.visibility = View.GONE
        }
        var bookingGaincarDate = orderDetail?.order?.bookingGaincarDateTime
        var bookingBackcarDate = orderDetail?.order?.bookingBackcarDateTime
        val tenancyDays = orderDetail?.order?.tenancyDays


        // Both booking times are parsed once. Each is then shown as a month-day date plus its
        // weekday and time of day.
        val timeStart = DateUtils.parseDateTime(bookingGaincarDate)
        val timeEnd = DateUtils.parseDateTime(bookingBackcarDate)
        val startDefiniteTime = DateUtils.formatInZone(DateUtils.timeOnly, null, timeStart)
        val week = DateUtils.getWeekName(timeStart)

        val endDefiniteTime = DateUtils.formatInZone(DateUtils.timeOnly, null, timeEnd)
        val weekEnd = DateUtils.getWeekName(timeEnd)

        tv_start_date?.text = DateUtils.formatInZone(DateUtils.localizedMonthDay, null, timeStart)
        tv_start_definite_time?.text = "$week $startDefiniteTime"
        // tenancyDays fills the x_day format string.
        tv_time_between?.text = String.format(resources.getString(R.string.x_day), tenancyDays)
        tv_end_date?.text = DateUtils.formatInZone(DateUtils.localizedMonthDay, null, timeEnd)
        tv_end_definite_time?.text = "$weekEnd $endDefiniteTime"
        val gainCarType = orderDetail?.order?.gainCarType
        // Pickup type 1 shows the delivery address and 0 shows the store name; any other value
        // leaves both views as they were.
        if (gainCarType == 1) { // 上门送车
            tv_rent_car_shop_or_address_info?.text = AppContextHolder.getString(R.string.order_detail_up_door_send_car)
            tv_up_car_address?.text = orderDetail?.order?.gainCarAdress
        } else if (gainCarType == 0) { // 到店取车
            tv_rent_car_shop_or_address_info?.text = AppContextHolder.getString(R.string.order_detail_reach_store_get_car)
            tv_up_car_address?.text = orderDetail?.order?.bookingGaincarStoreName

        }

        val backCarType = orderDetail?.order?.backCarType
        // Return type 1 shows the collection address and 0 shows the store name; other values
        // change nothing.
        if (backCarType == 1) { // 上门取车
            tv_return_car_shop_or_address_info?.text = AppContextHolder.getString(R.string.order_detail_up_door_get_car)
            tv_repay_car_address?.text = orderDetail?.order?.backCarAdress
        } else if (backCarType == 0) {
            tv_return_car_shop_or_address_info?.text = AppContextHolder.getString(R.string.order_detail_reach_store_return_car)
            tv_repay_car_address?.text = orderDetail?.order?.bookingBackcarStoreName
        }

        // 是否展示操作按钮模块
        var canDisplayOperateButton = orderDetail?.canDisplayOperateButton
        // Only an explicit true shows the operate label and the button row; null or false hides
        // both.
        if (canDisplayOperateButton == true) {
            tv_operate_char?.visibility = View.VISIBLE
            ll_operate_btn_module?.visibility = View.VISIBLE

        } else {
            tv_operate_char?.visibility = View.GONE
            ll_operate_btn_module?.visibility = View.GONE
        }
    }

}
