/*
 * Binds ScheduleCarItem entries into list rows that show the car, the order number, the route's
 * stores, the estimated times and the reception status. The adapter inflates one layout for every
 * row, and ScheduleCarViewHolder fills it in bindItem. Times arrive as strings and are parsed by
 * DateUtils, then reformatted with the monthDayTime pattern before they are shown. When an item
 * has already been received, a masking overlay shows the receiver's name and phone; otherwise the
 * overlay is hidden.
 */
package com.valronia.staff.schedule.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.DateUtils
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.ScheduleCarItem

class ScheduleListAdapter(context: Context) : BaseAdapter<ScheduleCarItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder<ScheduleCarItem> {
        return createScheduleCarViewHolder(parent, i)
    }

    /**
     * type is not read; every row shares schedule_item_schedule_list.
     */
    fun createScheduleCarViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<ScheduleCarItem> {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.schedule_item_schedule_list, parent, false)
        return ScheduleCarViewHolder(context, itemView)
    }

    inner class ScheduleCarViewHolder(
        context: Context,
        itemView: View
    ) : BaseViewHolder<ScheduleCarItem>(context, itemView) {

        private val carCover: ImageView = itemView.findViewById(R.id.iv_car_cover)
        private val receptionMasking: LinearLayout = itemView.findViewById(R.id.ll_reception_masking)
        private val receptionName: TextView = itemView.findViewById(R.id.tv_reception_name)
        private val receptionPhone: TextView = itemView.findViewById(R.id.tv_reception_phone)
        private val carName: TextView = itemView.findViewById(R.id.tv_dispatch_car_name)
        private val carLicense: TextView = itemView.findViewById(R.id.tv_car_license)
        private val orderNum: TextView = itemView.findViewById(R.id.tv_dispatch_order_num)
        private val startAddress: TextView = itemView.findViewById(R.id.tv_start_address)
        private val startTime: TextView = itemView.findViewById(R.id.tv_start_time)
        private val endAddress: TextView = itemView.findViewById(R.id.tv_end_address)
        private val endTime: TextView = itemView.findViewById(R.id.tv_end_time)


        override fun bindItem(item: ScheduleCarItem, position: Int) {
            // carConfig may be null; every read from it uses ?., so a missing config passes null
            // into the image loader and format calls instead of throwing.
            val carModel = item.carConfig
            ImageLoader.loadRoundedUrl(context, carCover, carModel?.pictureUrl, R.drawable.image_place_holder, 10)
            carName.text = carModel?.modelName
            carLicense.text = String.format(
                AppContextHolder.getString(R.string.schedule_pickup_car_license_num_x),
                carModel?.vehicleLicense
            )
            orderNum.text = String.format(
                AppContextHolder.getString(R.string.schedule_order_number),
                item.scheduleBillNo
            )
            startAddress.text = item.fromStoreName
            endAddress.text = item.toStoreName

            var fromTime = item.estimatedSendTime
            var toTime = item.estimatedDeliveryTime

            // These raw strings are replaced below by their monthDayTime form once they have been
            // parsed.
            startTime.text = item.estimatedSendTime
            endTime.text = item.estimatedDeliveryTime
            // parseDateTime turns each raw string into a date value, which formatInZone then
            // renders with the monthDayTime pattern; the zone argument is passed as null.
            val fromDate = DateUtils.parseDateTime(fromTime)
            val toDate = DateUtils.parseDateTime(toTime)
            fromTime = DateUtils.formatInZone(
                DateUtils.monthDayTime,
                null, fromDate
            )
            toTime = DateUtils.formatInZone(DateUtils.monthDayTime, null, toDate)
            startTime.text = fromTime
            endTime.text = toTime
            // haveReceived is nullable, so == true treats null the same as false and hides the
            // overlay. The receiver fields are read through carScheduleReceivingInfoVO, which may
            // also be null.
            if (item.haveReceived == true) {
                receptionMasking.visibility = View.VISIBLE
                receptionName.text =
                        String.format(
                            AppContextHolder.getString(R.string.schedule_being_reception),
                            item.carScheduleReceivingInfoVO?.receivingUserName)
                receptionPhone.text = item.carScheduleReceivingInfoVO?.receivingUserPhone
            } else {
                // Hiding the overlay explicitly keeps a recycled row from still showing the
                // previous item's reception overlay.
                receptionMasking.visibility = View.GONE
            }
        }

    }


}
