/*
 * Shows one row per GainCar in a recycler list of cars waiting for pickup or return, and reports
 * taps on a row's navigation area. The constructor's `type` decides which picture, time and
 * address text each row shows. `bindItem` also looks at the item's reception state, its
 * `gainCarType`, its `storeType` and its channel flags to set colours, fading and which labels are
 * visible. A tap on the navigation area reaches the registered OnItemClickListener only for
 * door-to-door items (`gainCarType` 1).
 */
package com.valronia.staff.rentreception

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.common.bean.GainCar
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.DateUtils
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.R

// type "1" lists cars to be picked up, "2" lists cars to be returned
class RentReceptionAdapter(context: Context, val type: String?) : BaseAdapter<GainCar>(context) {

    /**
     * Stays null until setOnItemClickListener is called, and `?.` drops any navigation tap that
     * happens before then.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GainCar> {
        return createItemView(parent, viewType)
    }

    /**
     * Every view type gets the same layout, because `viewType` is ignored. The view is inflated
     * against `parent` with attachToRoot false, so the RecyclerView attaches it itself while the
     * layout params still come from the parent.
     */
    fun createItemView(parent: ViewGroup, viewType: Int): GainCarViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.rent_reception_item_list, parent, false)
        return GainCarViewHolder(context, view)
    }

    /**
     * All child views are looked up once, when the holder is built, and reused on every bind.
     * `navigationLayout` and `navigationIcon` are nullable, and every use of them goes through
     * `?.`, so the layout may leave them out.
     */
    inner class GainCarViewHolder(context: Context, itemView: View) : BaseViewHolder<GainCar>(context, itemView) {

        private val ivCompanyName = itemView.findViewById<ImageView>(R.id.iv_company_name)
        private val ivRentReceptionCar = itemView.findViewById<ImageView>(R.id.iv_rent_reception_car)
        private val tvRentReceptionName = itemView.findViewById<TextView>(R.id.tv_rent_reception_name)
        private val tvRentReceptionPhone = itemView.findViewById<TextView>(R.id.tv_rent_reception_phone)
        private val tvRentOrderNum = itemView.findViewById<TextView>(R.id.tv_rent_order_num)
        private val tvCarLicense: TextView = itemView.findViewById(R.id.tv_car_license)
        private val tvOrderChannel: TextView = itemView.findViewById(R.id.tv_order_channel)
        private val isReceptionView = itemView.findViewById<View>(R.id.tv_is_reception)
        private val staffName = itemView.findViewById<TextView>(R.id.staff_name)
        private val staffPhone = itemView.findViewById<TextView>(R.id.staff_phone)
        private val storeTypeName = itemView.findViewById<TextView>(R.id.tv_store_type_name)
        private val rentReceptionTime = itemView.findViewById<TextView>(R.id.tv_rent_reception_time)
        private val gainCarTypeName = itemView.findViewById<TextView>(R.id.tv_gain_car_type)
        private val carBySelf = itemView.findViewById<TextView>(R.id.tv_car_by_self)
        private val addressName = itemView.findViewById<TextView>(R.id.tv_address)
        private val navigationLayout: LinearLayout? = itemView.findViewById(R.id.ll_navigation_module)
        private val navigationIcon: ImageView? = itemView.findViewById(R.id.iv_navigation_icon)

        override fun bindItem(item: GainCar, position: Int) {
            val companyName = item.companyName
            // The company image only changes visibility here, shown when `companyName` is
            // non-empty and hidden when it is null or "". No image is loaded into it.
            if (companyName.isNullOrEmpty()) {
                ivCompanyName.visibility = View.GONE
            } else {
                ivCompanyName.visibility = View.VISIBLE
            }
            val calendarFormat = AppContextHolder.getString(R.string.date_calendar_format)
            val number = AppContextHolder.getString(R.string.rent_order_num)
            tvRentReceptionName.text = item.bookingUserName
            tvRentReceptionPhone.text = item.bookingUserPhone
            // A row counts as free only when both isInReceptionMe and isInReceptionOther are
            // false. Otherwise the name and phone fade to 0.4 alpha, the car picture to 0.2, and
            // the staff name and phone are filled in. Text colour is set only in the free branch.
            if (!item.isInReceptionMe() && !item.isInReceptionOther()) {
                tvRentReceptionName.setTextColor(context.getResources().getColor(R.color.color_FF1B1B1B))
                tvRentReceptionPhone.setTextColor(context.getResources().getColor(R.color.color_FF1B1B1B))
                tvRentReceptionName.setAlpha(1.0f)
                tvRentReceptionPhone.setAlpha(1.0f)
                isReceptionView.visibility = View.GONE
                ivRentReceptionCar.setAlpha(1.0f)
            } else {
                tvRentReceptionName.setAlpha(0.4f)
                tvRentReceptionPhone.setAlpha(0.4f)
                isReceptionView.visibility = View.VISIBLE
                ivRentReceptionCar.setAlpha(0.2f)
                staffName.text = item.staffName
                staffPhone.text = item.staffPhone
            }
            // Both format strings come from resources and take one argument each: the order number
            // here and the licence plate below.
            tvRentOrderNum.text = String.format(number, item.orderNo)
            val num = AppContextHolder.getString(R.string.pickup_car_license_num_x)
            tvCarLicense.text = String.format(num, item.carLicense)
            // The channel label shows only when isChannelOrder is false and channelName is
            // non-empty. For example, false with "X" shows it, and true with "X" hides it.
            if (!item.isChannelOrder() && !item.channelName.isNullOrEmpty()) {
                tvOrderChannel.visibility = View.VISIBLE
                val channel = AppContextHolder.getString(R.string.order_channel_num)
                tvOrderChannel.text = String.format(channel, item.channelName)
            } else {
                tvOrderChannel.visibility = View.GONE
            }
            gainCarTypeName.text = item.gainBackCarTypeText
            // `type` "1" loads the booked model's picture and "2" loads the current model's
            // picture, both with the same red badge style. Any other value, or null, leaves the
            // picture and the badge styling as they were.
            if (type != null) {
                when (type) {
                    "1" -> {
                        ImageLoader.loadRoundedUrl(context, ivRentReceptionCar, item.bookingCarmodelPictureUrl, R.drawable.car_place_holder, 10)
                        gainCarTypeName.setBackground(context.getResources().getDrawable(R.drawable.bac_red_border))
                        gainCarTypeName.setTextColor(context.getResources().getColor(R.color.color_FFF9382B))
                    }
                    "2" -> {
                        ImageLoader.loadRoundedUrl(context, ivRentReceptionCar, item.currentCarmodelPictureUrl, R.drawable.car_place_holder, 10)
                        gainCarTypeName.setBackground(context.getResources().getDrawable(R.drawable.bac_red_border))
                        gainCarTypeName.setTextColor(context.getResources().getColor(R.color.color_FFF9382B))
                    }
                    else -> {}
                }
            }
            // 0: handed over at the store, 1: delivered to the door
            when (item.gainCarType) {
                // For store handover, type "1" formats bookingGaincarTime and the pickup-store
                // text, and "2" formats bookingBackcarTime and the return-store text. Both times
                // go through date_calendar_format.
                0 -> {
                    gainCarTypeName.visibility = View.VISIBLE
                    navigationIcon?.visibility = View.GONE
                    if (type != null) {
                        when (type) {
                            "1" -> {
                                val date = DateUtils.parseDateTime(item.bookingGaincarTime)
                                rentReceptionTime.text = String.format(calendarFormat, DateUtils.formatInZone(DateUtils.monthDayTime, null, date))
                                addressName.text = String.format(AppContextHolder.getString(R.string.pickup_item_gain_car_store_char), item.storeName)
                            }
                            "2" -> {
                                val date = DateUtils.parseDateTime(item.bookingBackcarTime)
                                rentReceptionTime.text = String.format(calendarFormat, DateUtils.formatInZone(DateUtils.monthDayTime, null, date))
                                addressName.text = String.format(AppContextHolder.getString(R.string.pickup_item_back_car_store_char), item.storeName)
                            }
                            else -> {}
                        }
                    }
                }
                // For delivery, only the address text depends on `type`. The time always comes
                // from userChooseTime, even when `type` is null. The navigation icon is shown only
                // in this case.
                1 -> {
                    gainCarTypeName.visibility = View.VISIBLE
                    navigationIcon?.visibility = View.VISIBLE
                    if (type != null) {
                        when (type) {
                            "1" -> addressName.text = String.format(AppContextHolder.getString(R.string.pickup_item_gain_car_address_char), item.doorToDoorAddress)
                            "2" -> addressName.text = String.format(AppContextHolder.getString(R.string.pickup_item_back_car_address_char), item.doorToDoorAddress)
                            else -> {}
                        }
                    }
                    val date = DateUtils.parseDateTime(item.userChooseTime)
                    rentReceptionTime.text = String.format(AppContextHolder.getString(R.string.pickup_item_time_char), DateUtils.formatInZone(DateUtils.monthDayTime, null, date))
                }
                else -> {
                    gainCarTypeName.visibility = View.GONE
                    navigationIcon?.visibility = View.GONE
                }
            }
            storeTypeName.text = item.storeTypeText
            // A storeType of 1 gets an orange badge and 0 gets a red one. Any other value hides
            // the badge, though its text was already set above.
            when (item.storeType) {
                1 -> {
                    storeTypeName.visibility = View.VISIBLE
                    storeTypeName.setTextColor(context.getResources().getColor(R.color.color_FFE69700))
                    storeTypeName.setBackground(context.getResources().getDrawable(R.drawable.bac_orange_border))
                }
                0 -> {
                    storeTypeName.visibility = View.VISIBLE
                    storeTypeName.setTextColor(context.getResources().getColor(R.color.color_FFF9382B))
                    storeTypeName.setBackground(context.getResources().getDrawable(R.drawable.bac_red_border))
                }
                else -> storeTypeName.visibility = View.GONE
            }
            if (item.carBySelf) {
                carBySelf.visibility = View.VISIBLE
            } else {
                carBySelf.visibility = View.GONE
            }
            // A fresh listener is attached on every bind and captures this row's item. It forwards
            // only when gainCarType is 1, which is the same case that shows the navigation icon.
            navigationLayout?.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: View) {
                    if (item.gainCarType == 1) {
                        listener?.onItemClick(item)
                    }
                }
            })
        }
    }

    /**
     * Gets the GainCar whose navigation area was tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(item: GainCar)
    }

    companion object
}
