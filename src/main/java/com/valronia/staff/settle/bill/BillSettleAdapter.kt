/*
 * Binds each BillSettleItem to a row inflated from item_return_car_bill_settle, showing the car
 * cover, an optional channel label, a reception overlay with the receiver's name and phone, and
 * the booking user's name, phone and order number. onCreateViewHolder makes one
 * BillSettleViewHolder per row, and bindItem fills it from the item each time the row is bound.
 * Because holders are reused, bindItem sets the channel label's visibility, the overlay's
 * visibility and the name and phone colours on every branch, so these never carry over from a
 * previous item.
 */
package com.valronia.staff.settle.bill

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
import com.valronia.staff.R
import com.valronia.staff.bean.BillSettleItem

/**
 * Adapter for the bill-settle list shown while returning a car.
 */
class BillSettleAdapter(context: Context) : BaseAdapter<BillSettleItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BillSettleItem> {
        // With attachToRoot false the parent's layout params are applied, but the view is not
        // added to the parent here; the list attaches it itself.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.item_return_car_bill_settle, parent, false)
        return BillSettleViewHolder(context, itemView)
    }

    inner class BillSettleViewHolder(context: Context, itemView: View) :
        BaseViewHolder<BillSettleItem>(context, itemView) {

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private val carCover: ImageView = itemView.findViewById(R.id.iv_car_cover)
        private val receptionMasking: LinearLayout = itemView.findViewById(R.id.ll_reception_masking)
        private val receptionName: TextView = itemView.findViewById(R.id.tv_reception_name)
        private val receptionPhone: TextView = itemView.findViewById(R.id.tv_reception_phone)
        private val rentCarName: TextView = itemView.findViewById(R.id.tv_rent_car_name)
        private val rentCarPhone: TextView = itemView.findViewById(R.id.tv_rent_car_phone)
        private val rentOrderNum: TextView = itemView.findViewById(R.id.tv_rent_order_num)
        private val orderChannel: TextView = itemView.findViewById(R.id.tv_order_channel)

        override fun bindItem(item: BillSettleItem, position: Int) {
            ImageLoader.loadRoundedUrl(
                context,
                carCover,
                item.picUrl,
                R.drawable.image_place_holder,
                10
            )
            // The channel label shows only when isChannelOrder() is false and channelName is
            // non-empty. For example, a non-channel item with channelName "X" shows
            // order_channel_num formatted with "X". A channel order or an empty name hides the
            // label.
            if (!item.isChannelOrder()) {
                if (!item.channelName.isNullOrEmpty()) {
                    orderChannel.visibility = View.VISIBLE
                    orderChannel.text = String.format(
                        AppContextHolder.getString(R.string.order_channel_num),
                        item.channelName
                    )
                } else {
                    orderChannel.visibility = View.GONE
                }
            } else {
                orderChannel.visibility = View.GONE
            }

            // While inReceiving is set, the overlay is shown whoever the receiver is, and only the
            // name and phone colour change. They are dark (color_FF1B1B1B) when receptionInfo
            // marks the current user as the receiver, and grey (color_FF969696) otherwise,
            // including when receptionInfo is null.
            if (item.inReceiving) {
                val receptionInfo = item.receptionInfo
                if (receptionInfo != null && receptionInfo.receivedByCurrentUser) {
                    receptionMasking.visibility = View.VISIBLE
                    rentCarName.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B))
                    rentCarPhone.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B))
                } else {
                    receptionMasking.visibility = View.VISIBLE
                    rentCarName.setTextColor(context.resources.getColor(R.color.color_FF969696))
                    rentCarPhone.setTextColor(context.resources.getColor(R.color.color_FF969696))
                }
                // The receiver text is set only in this branch; in the other branch the overlay is
                // hidden, so text left over from a reused row stays out of sight.
                receptionName.text = String.format(
                    AppContextHolder.getString(R.string.being_reception),
                    item.receptionInfo?.receiverName
                )
                receptionPhone.text = item.receptionInfo?.receiverPhone
            } else {
                // Hiding the overlay and restoring the dark colours resets a reused row that was
                // last bound as a grey, in-reception item.
                receptionMasking.visibility = View.GONE
                rentCarName.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B))
                rentCarPhone.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B))
            }

            // These three fields are set for every item, whatever its reception state.
            rentCarName.text = item.bookingUserName
            rentCarPhone.text = item.bookingUserPhone
            rentOrderNum.text = String.format(
                AppContextHolder.getString(R.string.order_num),
                item.orderNo
            )
        }
    }
}
