/*
 * Binds UpgradeCar items into item_upgrade_car rows and reports taps on each row's operate label.
 * The activity sets operateName, which is the same label text for every row, and sets listener.
 * Each holder reads both from the enclosing adapter at bind time, so a change to operateName
 * appears only on rows bound after it. A null or empty store name shows the not_have string
 * instead.
 */
package com.valronia.staff.query.upgrade_car

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.R
import com.valronia.staff.bean.UpgradeCar

class UpgradeCarAdapter(context: Context) : BaseAdapter<UpgradeCar>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<UpgradeCar> {
        // The row is inflated with attachToRoot false, because RecyclerView attaches the item view
        // itself.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.item_upgrade_car, parent, false)
        return CarViewHolder(context, itemView)
    }

    interface OnCarClickListener {
        fun onItemClick(position: Int, bean: UpgradeCar)
    }

    /**
     * The holder is inner so bindItem can read the adapter's operateName and listener.
     */
    inner class CarViewHolder(context: Context, itemView: View) :
        BaseViewHolder<UpgradeCar>(context, itemView) {

        private val tvCarType: TextView = itemView.findViewById(R.id.car_type)
        private val tvCarLevel: TextView = itemView.findViewById(R.id.car_level)
        private val tvCarLicense: TextView = itemView.findViewById(R.id.car_license)
        private val tvOperateName: TextView = itemView.findViewById(R.id.tv_upgrade_name)
        private val tvPlaceStore: TextView = itemView.findViewById(R.id.tv_place_store)
        private val tvParkStore: TextView = itemView.findViewById(R.id.tv_park_store)

        override fun bindItem(item: UpgradeCar, position: Int) {
            tvCarType.text = item.modelName
            tvCarLevel.text = item.carLevelName
            tvCarLicense.text = item.vehicleLicense
            tvOperateName.text = operateName
            if (item.adminStoreName.isNullOrEmpty()) {
                tvPlaceStore.text = AppContextHolder.getString(R.string.not_have)
            } else {
                tvPlaceStore.text = item.adminStoreName
            }
            if (item.locationStoreName.isNullOrEmpty()) {
                tvParkStore.text = AppContextHolder.getString(R.string.not_have)
            } else {
                tvParkStore.text = item.locationStoreName
            }
            // The click listener is set again on every bind, capturing that bind's position and
            // item. While listener is null a tap does nothing.
            tvOperateName.setOnClickListener { listener?.onItemClick(position, item) }
        }
    }

    var operateName: String? = null
    var listener: OnCarClickListener? = null
}
