/*
 * Turns a list of BeanCarInfoItem into rows of ViolationRealTimeCarItemView, with displayMode
 * choosing which field each row shows. onCreateViewHolder hands off to createCarViewHolder. That
 * method builds a new item view and wraps it in CarViewHolder. bindItem then sets the row text and
 * shows or hides the divider.
 */
package com.valronia.staff.monitor.violation.realtime.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.monitor.bean.BeanCarInfoItem

//车辆信息的适配器
class ViolationRealTimeCarAdapter(context: Context, private val displayMode: Int) : BaseAdapter<BeanCarInfoItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanCarInfoItem> {
        return createCarViewHolder(parent, viewType)
    }

    fun createCarViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanCarInfoItem> {
        val carItemView = ViolationRealTimeCarItemView(context)
        return CarViewHolder(context, carItemView)
    }

    inner class CarViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanCarInfoItem>(context, itemView) {
        override fun bindItem(item: BeanCarInfoItem, position: Int) {

            val carItemView = itemView as? ViolationRealTimeCarItemView
            carItemView?.let {
                // Mode 2 shows the VIN and mode 1 shows the license. Any other value skips
                // setContent, so a reused row keeps whatever text it had before.
                when (displayMode) {
                    2 -> {
                        carItemView.setContent(item.vehicleVin)
                    }
                    1 -> {
                        carItemView.setContent(item.vehicleLicense)
                    }
                }

                // Only the last position hides the divider. With 3 items, position 2 hides it and
                // positions 0 and 1 show it. Both branches set visibility explicitly because a row
                // can be reused at a different position.
                if (position >= itemCount - 1) {
                    //最后一个item不显示分割线
                    carItemView.hideBottomLine()
                } else {
                    carItemView.showBottomLine()
                }
            }


        }

    }

}
