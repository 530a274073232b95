/*
 * Adapts a list of BeanDevice to rows of the monitor_item_monitor_device_list layout, each showing
 * the device type message and device number. onCreateViewHolder delegates to createDeviceHolder,
 * and the holder's bindItem fills both texts on every bind.
 */
package com.valronia.staff.monitor.monitorlocation.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice

class MonitorDeviceAdapter(context: Context) : BaseAdapter<BeanDevice>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanDevice> {
        return createDeviceHolder(parent, viewType)
    }

    fun createDeviceHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanDevice> {
        // Inflates with attachToRoot false so the RecyclerView adds the row itself, while parent
        // still supplies the layout params.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout
                .monitor_item_monitor_device_list, parent, false)
        return DeviceViewHolder(context, view)
    }

    private inner class DeviceViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanDevice>(context, itemView) {

        /**
         * Looked up once when the holder is created and reused on every later bind of a recycled
         * row.
         */
        private val typeText: TextView = itemView.findViewById<View>(R.id.tv_device) as TextView
        private val deviceNoText: TextView = itemView.findViewById<View>(R.id.tv_device_no) as TextView

        override fun bindItem(item: BeanDevice, position: Int) {
            when (item.deviceType) {
            }
            typeText.text = item.deviceTypeMsg
            deviceNoText.text = item.deviceNo
        }
    }
}
