/*
 * Binds pick-up orders into list rows for either a delivery list (type 1) or a return list (type
 * 2). Each view holder looks up its views and text formats once, and bindItem fills them for each
 * order. An order that a staff member is handling gets a masking overlay naming the operator, and
 * the booking user's name and phone turn grey when the holder is not the current user. Tapping the
 * phone opens a call dialog. Tapping the navigation module passes the order to the listener set
 * through setListener, which is separate from the base adapter's item click handling.
 */
package com.valronia.staff.pickup.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.DialogUtil
import com.valronia.staff.R
import com.valronia.staff.bean.PickUpOrder

/**
 * type picks the wording in bindItem: 1 uses the delivery texts, and 2 uses the return texts.
 */
class PickUpAdapter(val activity: AppCompatActivity,val type: Int) : BaseAdapter<PickUpOrder>(activity) {

    /**
     * Stays null until setListener is called; until then, taps on the navigation module do
     * nothing.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PickUpOrder> {
        val context = context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val parentView = inflater.inflate(R.layout.item_pick_up, parent, false)
        return ViewHolder(
            context,
            parentView
        )
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ViewHolder(context:Context,itemView:View):BaseViewHolder<PickUpOrder>(context,itemView){
        /**
         * Format strings are resolved once per holder and reused on every bind.
         */
        private val deliveryFormat: String =
            AppContextHolder.getString(R.string.pickup_delivery_format)

        private val receiveFormat: String =
            AppContextHolder.getString(R.string.pickup_receive_format)

        private val companyLogo: ImageView =
            itemView.findViewById(R.id.iv_company_name)
        private val carCover: ImageView = itemView.findViewById(R.id.iv_car_cover)
        private val maskingLayout: LinearLayout = itemView.findViewById(R.id.ll_masking)
        private val coverName: TextView = itemView.findViewById(R.id.tv_cover_name)
        private val coverPhone: TextView = itemView.findViewById(R.id.tv_cover_phone)
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        private val phoneView: TextView = itemView.findViewById(R.id.tv_phone)
        private val orderNoView: TextView = itemView.findViewById(R.id.tv_order_no)
        private val carLicenseView: TextView = itemView.findViewById(R.id.tv_car_license)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val addressView: TextView = itemView.findViewById(R.id.tv_address)
        private val navigationLayout: LinearLayout =
            itemView.findViewById(R.id.ll_navigation_module)

        override fun bindItem(item: PickUpOrder, position: Int) {
            // A null or empty company name hides the logo, and View.GONE also removes its space
            // from the row.
            if (item.companyName.isNullOrEmpty()){
                companyLogo.visibility = View.GONE
            }else{
                companyLogo.visibility = View.VISIBLE
            }
            ImageLoader.loadRoundedUrl(context,carCover,item.carPicture,
                R.drawable.image_place_holder,10)

            // Colours are reset on every bind because a recycled holder may still be grey from an
            // order another operator was handling.
            nameView.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B))
            phoneView.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B))
            // The mask covers any order in reception. The text turns grey (color_FF969696) only
            // when isInReceptionOther is true and isInReceptionMe is false.
            if (item.isInReceptionMe() || item.isInReceptionOther()) {
                maskingLayout.visibility = View.VISIBLE
                if (item.isInReceptionMe()) {
                    nameView.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B))
                    phoneView.setTextColor(context.resources.getColor(R.color.color_FF1B1B1B))
                } else {
                    nameView.setTextColor(context.resources.getColor(R.color.color_FF969696))
                    phoneView.setTextColor(context.resources.getColor(R.color.color_FF969696))
                }

                var name = ""
                // Type 1 puts the operator name into the delivery format, and any other type uses
                // the receive format.
                if (type == 1) {
                    name = String.format(deliveryFormat,item.operatorName)
                } else {
                    name = String.format(receiveFormat,item.operatorName)
                }
                coverName.text = name
                coverPhone.text = item.operatorPhone
            } else {
                maskingLayout.visibility = View.GONE
            }

            nameView.text = item.bookingUserName
            phoneView.text = item.bookingUserPhone
            orderNoView.text = String.format(AppContextHolder.getString(R.string.order_num), item.orderNo)
            carLicenseView.text = String.format(AppContextHolder.getString(R.string.pickup_car_license_num_x),item.carLicense)

            // The booking deliver time is parsed once and shown in both branches; for type 2 it is
            // labelled as the forecast return time.
            val downDoorTime =DateUtils.parseDateTime(item.bookingDeliverTime)
            // Only types 1 and 2 set the time and address, so with any other type a recycled row
            // keeps its previous text.
            when(type){
                1 ->{
                    timeView.text = String.format(AppContextHolder.getString(R.string.pickup_item_time_char),DateUtils.formatInZone(DateUtils.monthDayTime,null,downDoorTime))
                    addressView.text = String.format(AppContextHolder.getString(R.string.pickup_item_gain_car_address_char),item.shortAddress)
                }
                2 ->{
                    timeView.text = String.format(AppContextHolder.getString(R.string.pickup_item_forecast_back_car_time_char),DateUtils.formatInZone(DateUtils.monthDayTime,null,downDoorTime))
                    addressView.text = String.format(AppContextHolder.getString(R.string.pickup_item_back_car_address_char),item.shortAddress)
                }
            }

            // Both click listeners are replaced on every bind, so a click always refers to the
            // order now bound to this holder.
            phoneView.setOnClickListener {
                //拨打电话
                DialogUtil.showCallPhoneDialog(activity,item.bookingUserPhone,item.bookingUserPhone)
            }
            navigationLayout.setOnClickListener { listener?.onItemClick(item) }
        }

    }

    interface OnItemClickListener{
        fun onItemClick(order: PickUpOrder?)
    }

    companion object
}
