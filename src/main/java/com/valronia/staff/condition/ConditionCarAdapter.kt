/*
 * Turns a list of ConditionCar items into inspection-car rows. onCreateViewHolder inflates
 * item_condition_car and wraps it in a ConditionCarViewHolder, which looks up its child views once
 * in init and fills them in bindItem for each position. The license and check number go through
 * string resource formats, the picture loads as a rounded image with a placeholder, and the staff
 * block and the status text depend on the item's state.
 */
package com.valronia.staff.condition

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.R
import com.valronia.staff.bean.ConditionCar

class ConditionCarAdapter(context: Context) : BaseAdapter<ConditionCar>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ConditionCar> =
            createConditionCarHolder(parent, viewType)

    fun createConditionCarHolder(parent: ViewGroup, viewType: Int): ConditionCarViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false so RecyclerView attaches the row itself, while passing parent
        // still lets the layout's own size parameters resolve against it.
        val view = inflater.inflate(R.layout.item_condition_car, parent, false)
        return ConditionCarViewHolder(context, view)
    }

    class ConditionCarViewHolder(context: Context, itemView: View) : BaseViewHolder<ConditionCar>(context, itemView) {

        private val carImage: ImageView
        private val carLicense: TextView
        private val carType: TextView
        private val checkOrderNum: TextView
        private val conditionStatus: TextView
        private val staffName: TextView
        private val staffPhone: TextView
        private val receptionLayout: RelativeLayout

        /**
         * Views are found once per holder, so bindItem, which runs on every rebind, does no
         * lookups.
         */
        init {
            carImage = itemView.findViewById(R.id.iv_condition_car)
            carType = itemView.findViewById(R.id.tv_condition_car_type)
            carLicense = itemView.findViewById(R.id.tv_check_car_license)
            checkOrderNum = itemView.findViewById(R.id.tv_check_car_order_num)
            conditionStatus = itemView.findViewById(R.id.tv_condition_car_status)
            receptionLayout = itemView.findViewById(R.id.rl_is_reception)
            staffName = itemView.findViewById(R.id.tv_staff_name)
            staffPhone = itemView.findViewById(R.id.tv_staff_phone)
        }

        /**
         * Every view is written on each call because a recycled holder still shows the previous
         * item's values.
         */
        override fun bindItem(item: ConditionCar, position: Int) {
            carLicense.text = String.format(
                    AppContextHolder.getString(R.string.pickup_car_license_num_x),
                    item.vehicleLicense
            )
            carType.text = item.modelName
            checkOrderNum.text = String.format(
                    AppContextHolder.getString(R.string.condition_car_car_check_number),
                    item.gaincarNo
            )
            ImageLoader.loadRoundedUrl(context, carImage, item.pictureUrl,
                    R.drawable.car_place_holder, 10)

            // Both branches set visibility so a recycled row that showed staff info hides it
            // again; name and phone are only written when the block is shown, so a hidden block
            // may keep stale text.
            if (item.isConditionInProgress()) {
                receptionLayout.visibility = View.VISIBLE
                staffName.text = item.checkUserName
                staffPhone.text = item.checkUserPhone
            } else {
                receptionLayout.visibility = View.GONE
            }

            // Falls back to the "waiting" text when no hostling status is set
            val hostlingName = item.hostlingName
            conditionStatus.text = if (hostlingName != null) {
                hostlingName
            } else {
                AppContextHolder.getString(R.string.wait_condition)
            }

        }
    }
}
