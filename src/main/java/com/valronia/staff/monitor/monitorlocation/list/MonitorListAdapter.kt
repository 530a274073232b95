/*
 * Binds BeanMonitorList cards that show the license, VIN, a follow icon and a nested list of bound
 * devices drawn by MonitorDeviceAdapter. Each holder owns one device adapter and refills it on
 * every bind. CardTouchListener takes over touches on the nested list and turns them into a click
 * on the whole card. Taps on the follow icon go to the OnFollowClickListener set on this adapter.
 */
package com.valronia.staff.monitor.monitorlocation.list

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanMonitorList

class MonitorListAdapter(context: Context) : BaseAdapter<BeanMonitorList>(context) {

    /**
     * Read when the icon is tapped, not at bind time, so a listener set or cleared later also
     * applies to rows already on screen. While it is null, taps do nothing.
     */
    private var listener: OnFollowClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanMonitorList> {
        return createCardHolder(parent, viewType)
    }

    fun createCardHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanMonitorList> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout
                .monitor_item_monitor_list, parent, false)
        return MonitorCardHolder(context, view)
    }

    fun setOnFollowClickListener(listener: OnFollowClickListener?) {
        this.listener = listener
    }

    inner class MonitorCardHolder(context: Context, itemView: View) : BaseViewHolder<BeanMonitorList>(context, itemView) {
        private val plateText: TextView = itemView.findViewById<View>(R.id.tv_car_license) as TextView
        private val deviceList: RecyclerView = itemView.findViewById<View>(R.id.rv_device_list) as RecyclerView
        private val vinText: TextView = itemView.findViewById<View>(R.id.tv_vehicle_vin) as TextView
        private val followIcon: ImageView = itemView.findViewById<View>(R.id.iv_follow_status) as ImageView
        /**
         * One adapter per holder, so a recycled holder reuses it, and replaceItems swaps its
         * contents on each bind.
         */
        private var deviceAdapter: MonitorDeviceAdapter = MonitorDeviceAdapter(context)

        init {
            if (deviceList != null) {
                // Added once in init rather than in bindItem, so rebinding a recycled holder does
                // not stack extra listeners.
                deviceList.addOnItemTouchListener(CardTouchListener(itemView))
            }
        }

        override fun bindItem(item: BeanMonitorList, position: Int) {
            deviceList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            deviceList.adapter = deviceAdapter
            deviceAdapter.replaceItems(item.deviceBindList)
            // A null device list counts as size 0, so both a null and an empty list hide the
            // nested RecyclerView.
            if ((item.deviceBindList?.size ?: 0) > 0) {
                deviceList.visibility = View.VISIBLE
            } else {
                deviceList.visibility = View.GONE
            }
            plateText.text = item.vehicleLicense
            // position is captured at bind time, and the listener receives that value when the
            // icon is later tapped.
            followIcon.setOnClickListener { listener?.onFollowClick(position, item) }
            followIcon.isSelected = item.isFollow()
            vinText.text = item.vehicleVin
        }
    }

    // 设备列表拦截所有触摸事件，抬起时触发整个条目的点击
    private class CardTouchListener constructor(private val itemView: View) : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return true
        }

        override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
            // Any ACTION_UP clicks the card, including one that ends a drag. Down, move and cancel
            // events are consumed without effect.
            if (event.action == MotionEvent.ACTION_UP) {
                itemView.performClick()
            }
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }

    interface OnFollowClickListener {
        fun onFollowClick(position: Int, item: BeanMonitorList)
    }
}
