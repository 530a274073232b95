/*
 * Shows a rental order's summary card, with order number, customer, car, pickup and return times,
 * stores, and a dial icon that opens a call dialog for the customer. setData fills every row from
 * one VendorReceptionDetail and stores the booking phone. setActivity supplies the host the dialog
 * needs. Both must have run before a tap on the icon does anything.
 */
package com.valronia.staff.vendor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.DialogUtil
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.VendorReceptionDetail

class CardInfoView(
    private val context: Context,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet), View.OnClickListener {
    /**
     * Runs before the activity and phone initializers declared below, so anything initView stored
     * in those fields would be reset to null.
     */
    init {
        initView()
    }

    /**
     * Host for the call dialog; while it is null, taps on the dial icon are ignored.
     */
    private var activity: AppCompatActivity? = null
    private var phone: String? = null
    private fun initView() {
        // Passing this as the parent attaches the layout's rows to this card, so the findViewById
        // lookups search only this card.
        LayoutInflater.from(context)
            .inflate(R.layout.vendor_order_common_car_detail, this)
        bindListeners()
    }

    fun setActivity(activity: AppCompatActivity?) {
        this.activity = activity
    }

    private fun bindListeners() {
        val tvDialPhone = this.findViewById<View>(R.id.tv_dial_phone) as ImageView
        tvDialPhone.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (v.id == R.id.tv_dial_phone) {
            // Checked on every tap, so a card whose setData or setActivity has not run yet does
            // nothing; the same number is passed as both dialog arguments.
            if (activity != null && phone != null && phone != "") {
                DialogUtil.showCallPhoneDialog(
                    activity!!,
                    phone!!,
                    phone!!
                )
            }
        }
    }

    /**
     * Can be called again to rebind, since every row and the phone field are overwritten. A null
     * detail, order, user or car yields null values, which the string templates and toString calls
     * render as the text null.
     */
    fun setData(vendorReceptionDetail: VendorReceptionDetail?) {
        val orderNo = vendorReceptionDetail?.order?.orderNo
        val tvOrderNumber = this.findViewById<View>(R.id.tv_order_number) as TextView
        tvOrderNumber.text = String.format(
            AppContextHolder.getString(
                R.string.vendor_order_number
            ), orderNo
        )
        val bookingUserName = vendorReceptionDetail?.user?.bookingUserName
        val bookingUserPhone = vendorReceptionDetail?.user?.bookingUserPhone
        // Stored before the user-info line is built, so the dialed number matches the one
        // displayed.
        phone = bookingUserPhone
        val tvUserInfo = this.findViewById<View>(R.id.tv_user_info) as TextView
        tvUserInfo.text = String.format(
            AppContextHolder.getString(
                R.string.vendor_pickup_detail_order_user_info
            ), "$bookingUserName $phone"
        )


        val carBean = vendorReceptionDetail?.car
        ImageLoader.loadRoundedUrl(
            context, this.findViewById<View>(R.id.iv_car_cover) as ImageView, carBean?.pictureUrl,
            R.drawable.image_place_holder, 10
        )
        val tvCarName =
            this.findViewById<View>(R.id.tv_car_name) as TextView
        tvCarName.text = carBean?.modelName.toString()
        val tvCarDeployMsg = this.findViewById<View>(R.id.tv_car_deploy_msg) as TextView
        // Joins gearbox, passenger count formatted through its string resource, output volume and
        // licence, with one space between each.
        tvCarDeployMsg.text = carBean?.gearboxType.toString()+' ' + String.format(AppContextHolder.getContext().resources.getString(R.string.vendor_car_passenger_count), carBean?.passengerCount)+' '+  carBean?.outputVolume+' '+carBean?.vehicleLicense

        /**日期时间相关**/
        val gaincarDateTime = vendorReceptionDetail?.order?.bookingGaincarDateTime
        val backcarUpDateTime = vendorReceptionDetail?.order?.bookingBackcarDateTime
        val tenancyDays = vendorReceptionDetail?.order?.tenancyDays

        // Each stored booking time is parsed once, and the resulting timestamp feeds its date,
        // weekday and time-of-day labels.
        val upCarTimestamp = DateUtils.parseDateTime(gaincarDateTime)
        val repayCarTimestamp = DateUtils.parseDateTime(backcarUpDateTime)


        val upCarTime = DateUtils.formatInZone(
            DateUtils.timeOnly, null, upCarTimestamp
        )
        val upCarWeek = DateUtils.getWeekName(upCarTimestamp)
        val repayCarTime = DateUtils.formatInZone(
            DateUtils.timeOnly, null, repayCarTimestamp
        )
        val repayCarWeek = DateUtils.getWeekName(repayCarTimestamp)
        val tvStartDate = this.findViewById<View>(R.id.tv_start_date) as TextView
        tvStartDate.text = DateUtils.formatInZone(
            DateUtils.localizedMonthDay,
            null, upCarTimestamp
        )
        val tvStartDefiniteTime = this.findViewById<View>(R.id.tv_start_definite_time) as TextView
        tvStartDefiniteTime.text = "${upCarWeek} ${upCarTime}"
        val tvTimeBetween = this.findViewById<View>(R.id.tv_time_between) as TextView

        // The day count comes from the order's tenancyDays and is not computed from the two
        // timestamps.
        tvTimeBetween.text = this.resources.getString(
            R.string.vendor_x_day
        ).format(tenancyDays)
        val tvEndDate = this.findViewById<View>(R.id.tv_end_date) as TextView
        tvEndDate.text = DateUtils.formatInZone(
            DateUtils.localizedMonthDay,
            null, repayCarTimestamp
        )
        val tvEndDefiniteTime = this.findViewById<View>(R.id.tv_end_definite_time) as TextView
        tvEndDefiniteTime.text = "${repayCarWeek} ${repayCarTime}"


        // Store names are set directly, so a missing order leaves these rows empty.
        this.findViewById<TextView>(R.id.tv_up_car_address).text =
            vendorReceptionDetail?.order?.bookingGaincarStoreName
        this.findViewById<TextView>(R.id.tv_repay_car_address).text =
            vendorReceptionDetail?.order?.bookingBackcarStoreName


    }

}
