/*
 * Shows the devices of one monitored vehicle as swipeable pages, loading them through
 * MonitorDetailsPresenter when the view is created and again every minute. Each result goes
 * through showDevices, which drops devices without coordinates. On the first non-empty result it
 * builds the pager, its page fragments and its indicator dots, and after that it only broadcasts
 * updated locations. Page changes go out as EventBus events, and incoming
 * EventMapDeviceDetailsInfo and EventTrajectoryClick events move the pager or open another screen.
 * The EventBus registration and the refresh loop both last until onDestroy, which cancels them.
 */
package com.valronia.staff.monitor.monitorlocation.details

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.security.SecurityViewPager
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice
import com.valronia.staff.monitor.bean.BeanMonitorList
import com.valronia.staff.monitor.event.EventCarLocation
import com.valronia.staff.monitor.event.EventCarMarker
import com.valronia.staff.monitor.event.EventMapDeviceDetailsInfo
import com.valronia.staff.monitor.event.EventSelectCar
import com.valronia.staff.monitor.event.EventTrajectoryClick
import com.valronia.staff.monitor.monitorlocation.details.presenter.EngineFragment
import com.valronia.staff.monitor.monitorlocation.details.presenter.WiredFragment
import com.valronia.staff.monitor.monitorlocation.details.presenter.WirelessDeviceFragment
import com.valronia.staff.monitor.monitorlocation.details.view.MonitorDetailsInfoLinearLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MonitorDetailsFragment : MvpViewFragment<MonitorDetailsPresenter>(), ViewPager.OnPageChangeListener, MonitorDetailsView {
    private var monitorList: BeanMonitorList? = null
    private var selectedIndex = -1
    /**
     * One minute in milliseconds (60 × 1000 = 60000), used both as the delay before the first
     * refresh and as the gap between later ones.
     */
    private val refreshInterval: Long = 60 * 1000
    /**
     * Holds the pending refreshTask, so onDestroy can remove it and no reload runs after the
     * fragment is gone.
     */
    private val handler3 = Handler()
    /**
     * Stays null until showDevices first gets a non-empty filtered list; once it is set, later
     * results post EventCarLocation instead of building the pager.
     */
    private var adapter:DevicePagerAdapter?=null
    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.monitor_fragment_monitor_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws when an already registered subscriber registers again, and this can run
        // again when the view is recreated while the fragment and its registration survive until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        loadArguments()
        initViews()
        initListeners()
    }

    private fun loadArguments() {
        // The vehicle passed under Key_Device supplies the license and VIN for every load,
        // including the timed ones.
        monitorList = arguments?.getSerializable("Key_Device") as BeanMonitorList
        monitorList?.let {
            showLoadingDialog(true)
            it.let { car ->
                presenter?.loadDevices(car.vehicleLicense, car.vehicleVin)
                // The first load runs now and the refresh chain starts one interval later, so with
                // 60000 ms the second load comes one minute after the first.
                handler3.postDelayed(refreshTask, refreshInterval)
            }
        }
    }

    // Reloads the device list periodically until the fragment is destroyed.
    private val refreshTask = object : Runnable {
        override fun run() {
            presenter?.loadDevices(monitorList?.vehicleLicense, monitorList?.vehicleVin)
            // Posting itself again keeps the loop running every interval; only removeCallbacks in
            // onDestroy stops it.
            handler3.postDelayed(this, refreshInterval)
        }
    }

    private fun initViews() {
    }

    private fun initListeners() {
    }

    override fun onPageSelected(position: Int) {
        // Each dot is an ImageView added by addIndicator in page order, so child i stands for page
        // i and only that child gets the checked drawable.
        view?.findViewById<LinearLayout>(R.id.ll_indicator_layout)?.let { layout ->
            val count = layout.childCount
            if (count == 0) {
                return
            }
            for (i in 0 until count) {
                val view = layout.getChildAt(i) as ImageView
                if (i == position) {
                    view.setImageResource(R.drawable.monitor_circle_banner_checked)
                } else {
                    view.setImageResource(R.drawable.monitor_circle_banner_normal)
                }
            }
        }
        // Tells subscribers which device is now shown by sending the position together with the
        // adapter's device list.
        EventBus.getDefault().post(EventSelectCar.create(position, adapter?.devices))
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceInfo(info: EventMapDeviceDetailsInfo?) {
        info?.let { locationInfo ->

            adapter?.let { pagerAdapter ->
                for ((i, device) in pagerAdapter.devices.withIndex()) {
                    // Matches by deviceId against the adapter's list, which is the list from the
                    // first non-empty load, and the first match wins. Moving the pager runs
                    // onPageSelected through the listener whenever the page actually changes.
                    if (device.deviceId == locationInfo.deviceId) {
                        val pager = view?.findViewById<SecurityViewPager>(R.id.vp_device_pager)
                        pager?.setCurrentItem(i)
                        return
                    }
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrajectoryClick(click: EventTrajectoryClick?) {
        click?.let {
            // Opens the trajectory details route with the vehicle under Key_Car and the clicked
            // device under Key_Device.
            ARouter.getInstance().build("/monitor/trajectory/details")
                .withSerializable("Key_Car", monitorList)
                .withSerializable("Key_Device", it.device)
                .navigation()
        }
    }

    override fun showDevices(list: ArrayList<BeanDevice>?) {
        list?.let {
            // The filter removes entries from the passed list itself, so filterList is the same
            // object the presenter handed in.
            val filterList = filterDevicesWithoutLocation(it)
            if (filterList.size > 0) {
                view?.findViewById<MonitorDetailsInfoLinearLayout>(R.id.ll_top)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<MonitorDetailsInfoLinearLayout>(R.id.ll_top)?.visibility = View.GONE
                // With no located devices the header is hidden and nothing else changes: an
                // existing pager keeps its pages and no event is posted.
                return
            }
            if (adapter == null) {
                // The pager, its listener and its dots are set up only once; later results neither
                // replace the adapter's device list nor add dots.
                adapter = DevicePagerAdapter(childFragmentManager, filterList)
                view?.findViewById<SecurityViewPager>(R.id.vp_device_pager)?.adapter = adapter
                // A limit equal to the device count keeps every page fragment alive, e.g. three
                // devices give a limit of 3, so swiping never recreates a page.
                view?.findViewById<SecurityViewPager>(R.id.vp_device_pager)?.setOffscreenPageLimit(filterList.size)
                view?.findViewById<SecurityViewPager>(R.id.vp_device_pager)?.addOnPageChangeListener(this)
                val params: LinearLayout.LayoutParams = createIndicatorParams()
                for (i in 0 until filterList.size) {
                    addIndicator(params, i)
                }
                // The first result goes out as markers to place, and every later one goes out as
                // EventCarLocation with the new positions.
                EventBus.getDefault().post(EventCarMarker.create(filterList))
            } else {
                EventBus.getDefault().post(EventCarLocation.create(filterList))
            }

        }
    }

    // Drops devices that have no Baidu coordinates.
    private fun filterDevicesWithoutLocation(list: ArrayList<BeanDevice>): ArrayList<BeanDevice> {
        // Removing an item inside a for loop would make the iterator throw on its next step, so
        // after one removal the loop breaks and a recursive call rescans the shorter list.
        // Example: [A(0,0), B(3,4), C(0,0)] removes A, recurses on [B, C], removes C, recurses on
        // [B] and keeps B. A device is dropped only when both coordinates are exactly 0.0, and the
        // recursion depth equals the number of devices removed.
        for (d in list) {
            if (d.lngBaidu == 0.0 && d.latBaidu == 0.0) {
                list.remove(d)
                filterDevicesWithoutLocation(list)
                break
            }
        }
        return list
    }


    private fun createIndicatorParams(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        // 4 dp on each side leaves 8 dp between neighbouring dots; all dots share this one params
        // object.
        params.leftMargin = DensityUtils.dpToPx(4f)
        params.rightMargin = DensityUtils.dpToPx(4f)
        return params
    }

    private fun addIndicator(params: LinearLayout.LayoutParams, index: Int) {
        val view = ImageView(context)
        view.layoutParams = params
        view.scaleType = ImageView.ScaleType.FIT_XY
        // Dot 0 starts checked to match the pager's initial page 0; later changes come from
        // onPageSelected.
        if (index == 0) {
            view.setImageResource(R.drawable.monitor_circle_banner_checked)
        } else {
            view.setImageResource(R.drawable.monitor_circle_banner_normal)
        }
        this.view?.findViewById<LinearLayout>(R.id.ll_indicator_layout)?.addView(view)
    }

    override fun showMessage(message: String?) {
        ToastUtils.showShort(message)
    }

    /**
     * Chooses the page fragment by deviceType: 4 gives EngineFragment, 2 gives
     * WirelessDeviceFragment, and any other value gives WiredFragment.
     */
    private class DevicePagerAdapter(fragmentManager: FragmentManager, val devices: ArrayList<BeanDevice>) : FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment {
            if (devices[position].deviceType == 4) {
                return EngineFragment.newInstance(devices[position])
            }

            return if (devices[position].deviceType == 2) {
                WirelessDeviceFragment.newInstance(devices[position])
            } else {
                WiredFragment.newInstance(devices[position])
            }
        }

        override fun getCount(): Int {
            return devices.size
        }

    }

    override fun onVehicleFollowed(list: BeanMonitorList?) {
    }

    override fun onVehicleUnfollowed(list: BeanMonitorList?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPageName(): String = "MonitorDetailsFragment"

    override fun onDestroy() {
        super.onDestroy()
        // Removing the refresh and unregistering here ends both the timed reloads and event
        // delivery; onDestroyView leaves both running.
        handler3.removeCallbacks(refreshTask)
        EventBus.getDefault().unregister(this)
    }

    companion object
}
