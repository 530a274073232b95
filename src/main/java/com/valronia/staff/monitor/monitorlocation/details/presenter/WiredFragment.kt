/*
 * Shows a device's name, number, time, address, speed and coordinates, with navigation and
 * trajectory actions but no control commands or presenter. The device comes from the fragment
 * arguments and is then replaced by matching EventDeviceDetails entries, each replacement
 * redrawing the text views. EventBus registration is tied to the view's lifetime. The navigation
 * dialog is built once and reused.
 */
package com.valronia.staff.monitor.monitorlocation.details.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.app.contract.BaseFragment
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice
import com.valronia.staff.monitor.event.EventDeviceDetails
import com.valronia.staff.monitor.event.EventTrajectoryClick
import com.valronia.thirdplatform.amap.AmapPoint
import com.valronia.thirdplatform.amap.NavigationFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WiredFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Stores the device under "Key_Device", the key loadDevice reads back.
         */
        fun newInstance(device: BeanDevice): WiredFragment =
            WiredFragment().also {
                val arguments = Bundle()
                arguments.putSerializable("Key_Device", device)
                it.arguments = arguments
            }
    }

    /**
     * Starts as the argument device and is swapped for any broadcast entry with the same deviceId.
     */
    private var device: BeanDevice? = null
    private var navigationDialog: NavigationFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View? {
        return inflater.inflate(R.layout.monitor_fragment_child_wired, container, false)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // Registered once the view exists because events redraw it; unregistered in onDestroyView.
        EventBus.getDefault().register(this)
        loadDevice()
        bindClickListeners()
    }

    private fun loadDevice() {
        // Runs from onViewCreated, so view is already set for the text updates.
        device = arguments?.getSerializable("Key_Device") as BeanDevice
        updateDeviceInfo()
    }

    /**
     * A reduced version of the engine screen's update, with no fuel, lock, power or key fields. A
     * speed of 42.7 is shown as "42" through toInt.
     */
    private fun updateDeviceInfo() {
        if (device != null) {
            view?.findViewById<TextView>(R.id.tv_device_name)?.text = device?.deviceTypeMsg
            view?.findViewById<TextView>(R.id.tv_device_no)?.text = device?.deviceNo
            view?.findViewById<TextView>(R.id.tv_time)?.text = device?.createDate
            view?.findViewById<TextView>(R.id.tv_address)?.text = device?.locationName
            val deviceSpeedTip = AppContextHolder.getString(R.string.monitor_details_device_speed_tip)
            view?.findViewById<TextView>(R.id.tv_speed)?.text = String.format(
                deviceSpeedTip,
                device?.speed?.toInt().toString()
            )
            view?.findViewById<TextView>(R.id.tv_lng)?.text = device?.lngBaidu.toString()
            view?.findViewById<TextView>(R.id.tv_lat)?.text = device?.latBaidu.toString()
        }
    }

    private fun bindClickListeners() {
        // No control view is wired here; onClick handles only these two ids.
        view?.findViewById<TextView>(R.id.tv_navigation)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_trajectory)?.setOnClickListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceInfo(details: EventDeviceDetails?) {
        // Delivered on the main thread. A null event or list changes nothing, and if several
        // entries match the current deviceId, the last one applied stays.
        details?.carInfos?.forEach { carInfo ->
            if (carInfo.deviceId == device?.deviceId) {
                device = carInfo
                updateDeviceInfo()
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_navigation -> {
                // Missing location data falls back to an empty name and 0.0 latitude/longitude.
                showNavigationDialog(
                    AmapPoint(
                        device?.locationName ?: "",
                        device?.latBaidu ?: 0.0,
                        device?.lngBaidu ?: 0.0
                    )
                )
            }
            R.id.tv_trajectory -> {
                // The device is handed off through EventBus; this fragment has no subscriber for
                // the trajectory event itself.
                EventBus.getDefault().post(EventTrajectoryClick.create(device))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun showNavigationDialog(point: AmapPoint) {
        // One instance is reused, and the point is refreshed before every show under this
        // fragment's own tag.
        val f = navigationDialog ?: NavigationFragment().also {
            navigationDialog = it
        }
        f.setSelectedPoint(point)
        f.show(childFragmentManager, "TagWiredNavigation")
    }
}
