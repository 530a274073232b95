/*
 * Renders a list of BeanDevice rows, each showing the device type message and device number, and
 * highlights the row whose deviceNo equals selectedDeviceNo. onCreateViewHolder inflates each row
 * and DeviceViewHolder.bindItem styles it, reading the adapter's selectedDeviceNo and listener
 * fields through the inner class. setSelectedDeviceNo stores the number and rebinds every row.
 * Tapping a row gives that row the selected style at once and then reports the item to the
 * listener; other rows keep their style until the next rebind.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice

/**
 * 机状型号adapter
 */
class DeviceAdapter(context: Context) : BaseAdapter<BeanDevice>(context) {
    private var listener: OnDeviceClickListener? = null
    /**
     * Compared with == against each item's deviceNo in bindItem; null is allowed and matches only
     * an item whose deviceNo is also null.
     */
    private var selectedDeviceNo: String? = ""

    /**
     * notifyDataSetChanged rebinds all rows, so the previous selection loses its bold style and
     * the new one gains it.
     */
    fun setSelectedDeviceNo(selectedDeviceNo: String?) {
        this.selectedDeviceNo = selectedDeviceNo
        notifyDataSetChanged()
    }

    /**
     * Nullable; with null, tapped rows are still restyled but nothing is reported.
     */
    fun setOnItemClickListener(listener: OnDeviceClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanDevice> {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to the list.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView =
            inflater.inflate(R.layout.monitor_list_item_device_screen_sort_case, parent, false)
        return DeviceViewHolder(context, itemView)
    }

    /**
     * Inner so that bindItem and the click handler can read the adapter's current selectedDeviceNo
     * and listener.
     */
    private inner class DeviceViewHolder : BaseViewHolder<BeanDevice> {
        private val deviceLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_device)
        private val deviceNameView: TextView = itemView.findViewById<TextView>(R.id.tv_device_name)
        private val lineView: View = itemView.findViewById<View>(R.id.v_line)
        private val deviceNumberView: TextView = itemView.findViewById<TextView>(R.id.tv_device_number)

        internal constructor(context: Context, itemView: View) : super(context, itemView)

        /**
         * Both branches set color, typeface and line background, because a recycled holder keeps
         * the styling of the item it showed before.
         */
        override fun bindItem(item: BeanDevice, position: Int) {
            deviceNameView.setText(item.deviceTypeMsg)
            deviceNumberView.setText(item.deviceNo)
            // Example: with selectedDeviceNo "A1", the row whose deviceNo is "A1" gets bold text
            // and color_FF1ACB97, and a row with "B2" gets the default typeface and
            // color_FF969696.
            if (selectedDeviceNo == item.deviceNo) {
                deviceNameView.setTextColor(
                    AppContextHolder.getLocalizedResources().getColor(
                        R.color.color_FF1ACB97
                    )
                )
                lineView.setBackgroundResource(R.color.color_FF1ACB97)
                deviceNameView.setTypeface(Typeface.DEFAULT_BOLD)
                deviceNumberView.setTextColor(
                    AppContextHolder.getLocalizedResources().getColor(
                        R.color.color_FF1ACB97
                    )
                )
                deviceNumberView.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                deviceNameView.setTextColor(
                    AppContextHolder.getLocalizedResources().getColor(
                        R.color.color_FF969696
                    )
                )
                deviceNameView.setTypeface(Typeface.DEFAULT)
                lineView.setBackgroundResource(R.color.color_FF969696)
                deviceNumberView.setTextColor(
                    AppContextHolder.getLocalizedResources().getColor(
                        R.color.color_FF969696
                    )
                )
                deviceNumberView.setTypeface(Typeface.DEFAULT)
            }

            // A new click listener replaces the old one on every bind, so the captured item is
            // always the one this holder currently shows.
            deviceLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    deviceNameView.setTextColor(
                        AppContextHolder.getLocalizedResources().getColor(
                            R.color.color_FF1ACB97
                        )
                    )
                    lineView.setBackgroundResource(R.color.color_FF1ACB97)
                    deviceNameView.setTypeface(Typeface.DEFAULT_BOLD)
                    deviceNumberView.setTextColor(
                        AppContextHolder.getLocalizedResources().getColor(
                            R.color.color_FF1ACB97
                        )
                    )
                    deviceNumberView.setTypeface(Typeface.DEFAULT_BOLD)

                    // selectedDeviceNo is not changed here, so the listener must call
                    // setSelectedDeviceNo for the previously selected row to lose its highlight.
                    listener?.onDeviceSelected(item)
                }
            })
        }
    }

    interface OnDeviceClickListener {
        fun onDeviceSelected(bean: BeanDevice)
    }
}
