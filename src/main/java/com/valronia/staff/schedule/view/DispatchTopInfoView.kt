/*
 * Fills the top card of a dispatch screen from a CarScheduleInfo: order number, car picture,
 * licence, model, pickup and return stores, and the estimated send and delivery times. Each time
 * is parsed once and shown as a month-day date plus a line with the week name and time. Clicks on
 * the operate-name label go to a listener set through setDispatchCarCallback.
 */
package com.valronia.staff.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.DateUtils
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.CarScheduleInfo
import kotlinx.android.synthetic.main.schedule_layout_top_info.view.*

class DispatchTopInfoView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?)
    : RelativeLayout(context, attrs) {
    // Stays null until setDispatchCarCallback is called, and clicks before then do nothing.
    private var dispatchCarCallback: CheckSummaryRefreshListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.schedule_layout_top_info, this, true)
    }

    fun bindInfo(info: CarScheduleInfo?) {
        findViewById<TextView>(R.id.tv_order_number).text = String.format(
                AppContextHolder.getString(R.string.schedule_order_number),
                info?.billNo)
        ImageLoader.loadRoundedUrl(context, iv_car_cover, info?.carConfig?.pictureUrl,
                R.drawable.image_place_holder, 10)
        tv_car_license.text = info?.carConfig?.vehicleLicense
        tv_car_name.text = info?.carConfig?.modelName
        tv_start_date.text = info?.estimatedSendTime
        tv_up_car_address.text = info?.fromStoreName
        tv_repay_car_address.text = info?.toStoreName
        val start: String? = info?.estimatedSendTime
        val end: String? = info?.estimatedDeliveryTime

        val calendarStart = DateUtils.parseDateTime(start)
        val calendarEnd = DateUtils.parseDateTime(end)

        // The week name and the time-only form are joined with one space. For example, a send time
        // that parses to a Friday at 14:00 gives the Friday name, a space, then 14:00 in timeOnly
        // form.
        val timeStart = DateUtils.formatInZone(DateUtils.timeOnly, null, calendarStart)
        val weekStart = DateUtils.getWeekName(calendarStart)
        val timeEnd = DateUtils.formatInZone(DateUtils.timeOnly, null, calendarEnd)
        val weekEnd = DateUtils.getWeekName(calendarEnd)
        // Overwrites the raw estimatedSendTime written earlier to tv_start_date with the localized
        // month-day form.
        tv_start_date.text = DateUtils.formatInZone(DateUtils.localizedMonthDay, null, calendarStart)
        tv_start_definite_time.text = "$weekStart $timeStart"
        tv_end_date.text = DateUtils.formatInZone(DateUtils.localizedMonthDay, null, calendarEnd)
        tv_end_definite_time.text = "$weekEnd $timeEnd"


    }

    // Output wins when both flags are true, and with neither flag set the label is hidden.
    fun showOperateName(isOutput: Boolean, isInput: Boolean) {
        if (isOutput) {
            tv_dispatch_operate_name.visibility = View.VISIBLE
            tv_dispatch_operate_name.text = AppContextHolder.getString(R.string.schedule_output)
        } else if (isInput) {
            tv_dispatch_operate_name.visibility = View.VISIBLE
            tv_dispatch_operate_name.text = AppContextHolder.getString(R.string.schedule_input)
        } else
            tv_dispatch_operate_name.visibility = View.GONE

        // The click listener is set on every call, even when the label is hidden, and it replaces
        // any earlier one.
        tv_dispatch_operate_name.setOnClickListener {
            dispatchCarCallback?.onOperateNameClick()
        }
    }

    fun setDispatchCarCallback(callback: CheckSummaryRefreshListener) {
        dispatchCarCallback = callback
    }
}
