/*
 * Shows the departure records of an order as rows listing the licence plate, delivery status,
 * vehicle model and a time range. The range is built from the delivery and return timestamps, each
 * parsed and reformatted through DateUtils with the dateDash pattern, then both are joined by a
 * string resource. Every row uses one layout and a DepartInfoHolder that only binds text and has
 * no click handling of its own.
 */
package com.valronia.staff.longrent.order.detail.depart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.DateUtils
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanItemDepart

/**
 * 编写说明：出发信息
 */
class DepartInfoAdapter(context: Context) : BaseAdapter<BeanItemDepart>(context) {
    /**
     * viewType is unused, so there is one row type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanItemDepart> {
        return createItemView(parent, viewType)
    }

    fun createItemView(parent: ViewGroup, viewType: Int): DepartInfoHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return DepartInfoHolder(context, inflater.inflate(R.layout.longtent_item_depart_info_list, parent, false))

    }

    /**
     * Caches the four text views of a departure row.
     */
    inner class DepartInfoHolder(context: Context, itemView: View) : BaseViewHolder<BeanItemDepart>(context, itemView) {

        //车牌号
        private val carLicenseText = itemView.findViewById<TextView>(R.id.tv_car_license)
        //订单状态
        private val orderStatusText = itemView.findViewById<TextView>(R.id.tv_order_status)
        //车辆配置
        private val carConfigText = itemView.findViewById<TextView>(R.id.tv_car_config)
        //时间
        private val timeText = itemView.findViewById<TextView>(R.id.tv_time)
        /**
         * Every call overwrites all four texts, so a reused holder keeps nothing from the record
         * it showed before.
         */
        override fun bindItem(item: BeanItemDepart, position: Int) {
            //车牌号
            carLicenseText.text = item.vehicleLicense
            //订单状态
            orderStatusText.text = item.deliveryStatusName
            //车辆配置
            carConfigText.text = item.vehicleModelName
            //时间
            val deliverTime = item.deliverTime
            // A present delivery time is parsed with parseDateTime and formatted with the dateDash
            // pattern and a null zone argument; a null or empty value gives "".
            val deliverText = if (!deliverTime.isNullOrEmpty()) {
                DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(deliverTime))
            } else {
                ""
            }

            val returnTime = item.returnTime
            val returnText = if (!returnTime.isNullOrEmpty()) {
                DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(returnTime))
            } else {
                ""
            }

            // Both parts fill the two slots of the time-range string, so a missing return time
            // still shows the delivery date followed by an empty slot.
            timeText.text = String.format(AppContextHolder.getString(R.string.longtent_order_manage_detail_time_x_to_x_char),
                    deliverText,
                    returnText)


        }

    }

}
