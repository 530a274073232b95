/*
 * Binds each car info item of a paged list to one inflated row, showing its lease purpose,
 * license, brand, model, combined status, VIN and serial number. The adapter creates one holder
 * per row through inItemHolder. Each holder looks up its text views once when it is built, so
 * bindItem only has to set text and visibility.
 */
package com.valronia.module_carquery.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.module_carquery.R
import com.valronia.module_carquery.bean.BeanCarInfoItem

class CarInfoListAdapter(context: Context) : BaseAdapter<BeanCarInfoItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanCarInfoItem> {
        return inItemHolder(parent, viewType)
    }

    fun inItemHolder(parent: ViewGroup, viewType: Int): CarInfoViewHolder {
        // The inflater comes from the adapter's context. Inflating with attachToRoot false gives
        // the row the parent's layout params but leaves attaching the row to the list.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.carquery_item_car_info_list, parent, false)
        return CarInfoViewHolder(context, view)
    }

    inner class CarInfoViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanCarInfoItem>(context, itemView) {

        private val carTypeView = itemView.findViewById<TextView>(R.id.tv_car_type)
        private val licenseView = itemView.findViewById<TextView>(R.id.tv_car_license)
        private val timeView = itemView.findViewById<TextView>(R.id.tv_time)
        private val nameView = itemView.findViewById<TextView>(R.id.tv_car_name)
        private val configView = itemView.findViewById<TextView>(R.id.tv_car_config)
        private val stateView = itemView.findViewById<TextView>(R.id.tv_car_state)
        private val vinView = itemView.findViewById<TextView>(R.id.tv_car_vin)
        private val serialView = itemView.findViewById<TextView>(R.id.tv_car_serial_num)

        override fun bindItem(item: BeanCarInfoItem, position: Int) {
            carTypeView.text = item.leasePurposeName
            licenseView.text = item.vehicleLicense
            // The registration line is shown only when registerDate is neither null nor empty.
            // Otherwise the view is set to GONE, so a recycled row never keeps the previous item's
            // date.
            if (item.registerDate != null && !("" == (item.registerDate))) {
                timeView.visibility = View.VISIBLE
                timeView.text = String.format(AppContextHolder.getString(R.string.carquery_list_item_x_time_register),item.registerDate)
            } else {
                timeView.visibility = View.GONE
            }
            nameView.text = item.vehicleBrandName
            configView.text = item.vehicleModelName
            // The two status names are joined with a hyphen before formatting. For example, Idle
            // and Rented fill the template's single slot as Idle-Rented.
            stateView.text = String.format(AppContextHolder.getString(R.string.carquery_list_item_car_status_x),item.vehicleStatusName + "-" + item.operateStatusName)
            vinView.text = String.format(AppContextHolder.getString(R.string.carquery_list_item_car_vin_x),item.vehicleVin)
            serialView.text = String.format(AppContextHolder.getString(R.string.carquery_list_item_car_serial_num_x),item.vehicleSerialNo)

        }
    }
}
