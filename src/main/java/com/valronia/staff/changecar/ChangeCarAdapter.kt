/*
 * Binds each ReplaceCar to an inflated row showing its model, licence plate and a rounded picture.
 * Taps on the row's add button are forwarded to one registered ItemClickListener. A single
 * timestamp on the adapter throttles those taps across all rows.
 */
package com.valronia.staff.changecar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger
import com.valronia.staff.R
import com.valronia.staff.bean.ReplaceCar

class ChangeCarAdapter constructor(context:Context) : BaseAdapter<ReplaceCar>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_add_car_list, parent, false)
        return ViewHolder(context, view)
    }

    inner class ViewHolder(context: Context, itemView : View) : BaseViewHolder<ReplaceCar>(context, itemView) {
        private val carImage = itemView.findViewById<ImageView>(R.id.iv_add_car)
        private val carTypeView = itemView.findViewById<TextView>(R.id.tv_add_car_type)
        private val carNumView = itemView.findViewById<TextView>(R.id.tv_add_car_num)
        private val addButton = itemView.findViewById<TextView>(R.id.tv_add_car)

        override fun bindItem(item: ReplaceCar, position: Int) {
            carTypeView.text = item.carModelName
            carNumView.text = item.vehicleLicense

            ImageLoader.loadRoundedUrl(
                context,
                carImage,
                item.pictureUrl,
                R.drawable.car_place_holder,
                10
            )
            addButton.setOnClickListener {
                // Ignore clicks within two seconds of the last accepted one
                val current = System.currentTimeMillis()
                // Because lastClickTime lives on the adapter, an accepted tap on any row blocks
                // taps on every row. For example, after a tap accepted at 50,000 ms, a tap at
                // 51,500 is dropped without moving the timestamp, so a tap at 52,100 passes. The
                // first tap always passes because the field starts at 0.
                if (current - lastClickTime < 2000) {
                    Logger.info(TAG, "FunctionTextView click is fast")
                } else {
                    Logger.info(TAG, "FunctionTextView click is valid")
                    lastClickTime = current
                    itemClickListener?.onItemClick(addButton, item)
                }
            }
        }
    }

    /**
     * Shared by every ViewHolder and updated only when a tap is accepted.
     */
    private var lastClickTime: Long = 0

    companion object {
        private const val TAG = "ChangeCarAdapter"
    }

    interface ItemClickListener {
        fun onItemClick(view: View, item: ReplaceCar)
    }
    /**
     * Nullable; with no listener set, accepted taps still update lastClickTime but reach nobody.
     */
    private var itemClickListener: ItemClickListener? = null

    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.itemClickListener = listener
    }
}
