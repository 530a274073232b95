/*
 * Shows the details of one wireless device in a child fragment and offers three actions: a
 * frequency picker, navigation to the device's position and a trajectory request. The device comes
 * from the arguments bundle. It is replaced whenever an EventDeviceDetails event carries an entry
 * with the same deviceId, and the text views are then refreshed. A picked frequency goes to the
 * presenter with the device id and code, and a trajectory click is posted to EventBus. The
 * fragment registers with EventBus when its view is created and unregisters in onDestroy. It
 * creates one navigation dialog and one picker dialog at most and reuses them.
 */
package com.valronia.staff.monitor.monitorlocation.details.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.select.dict.SelectionCallback
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice
import com.valronia.staff.monitor.bean.BeanOperation
import com.valronia.staff.monitor.bean.BeanOperationButton
import com.valronia.staff.monitor.event.EventDeviceDetails
import com.valronia.staff.monitor.event.EventTrajectoryClick
import com.valronia.staff.monitor.monitorlocation.details.dialog.WheelSelectDialog
import com.valronia.thirdplatform.amap.AmapPoint
import com.valronia.thirdplatform.amap.NavigationFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WirelessDeviceFragment() : MvpViewFragment<DetailsPresenter>(), View.OnClickListener, DetailsView {

    companion object Factory {
        fun newInstance(device: BeanDevice): WirelessDeviceFragment {
            val args = Bundle()
            // loadDevice reads the device back from the arguments under this key.
            args.putSerializable("Key_Device", device)
            val fragment = WirelessDeviceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var device: BeanDevice? = null

    private var navigationDialog: NavigationFragment? = null
    private var frequencyDialog: WheelSelectDialog? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.monitor_fragment_child_wireless, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check prevents a second registration when the view is recreated while the fragment
        // survives, since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        loadDevice()
        reserved()
        bindClickListeners()
    }

    private fun loadDevice() {
        // Requires the Key_Device argument set by newInstance. The cast to a non-null BeanDevice
        // fails if it is missing.
        device = arguments?.getSerializable("Key_Device") as BeanDevice
        refreshViews()
    }

    /**
     * Does nothing until a device is set. Coordinates are shown through toString with no
     * formatting. tv_frequency gets the raw intervalTime here, while showDictItem later writes
     * formatted text to the same view.
     */
    private fun refreshViews() {
        device?.let {
            view?.findViewById<TextView>(R.id.tv_device_name)?.text = it.deviceTypeMsg
            view?.findViewById<TextView>(R.id.tv_device_no)?.text = it.deviceNo
            view?.findViewById<TextView>(R.id.tv_time)?.text = it.createDate
            view?.findViewById<TextView>(R.id.tv_address)?.text = it.locationName
            view?.findViewById<TextView>(R.id.tv_frequency)?.text = it.intervalTime
            view?.findViewById<TextView>(R.id.tv_lng)?.text = it.lngBaidu.toString()
            view?.findViewById<TextView>(R.id.tv_lat)?.text = it.latBaidu.toString()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceInfo(eventDeviceDetails: EventDeviceDetails?) {
        if (null != eventDeviceDetails) {
            // Every entry is checked, so if several entries share the id, the last one wins.
            for (device in eventDeviceDetails.carInfos) {
                val deviceId = device.deviceId
                if (deviceId == this.device?.deviceId) {
                    // Replacing the field means later navigation and trajectory clicks use the
                    // updated data.
                    this.device = device
                    refreshViews()
                }
            }
        }
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_adjustment)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_navigation)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_trajectory)?.setOnClickListener(this)
    }

    private fun reserved() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated. Between onDestroyView and onDestroy,
        // events can still arrive, and refreshViews then finds no view and updates nothing.
        EventBus.getDefault().unregister(this)
    }

    override fun showOperation(operation: BeanOperation?) {
    }

    override fun showButtons(arrayList: ArrayList<BeanOperationButton>?) {
    }

    override fun showDictItem(item: DictItem?) {
        val tip = AppContextHolder.getString(R.string.monitor_details_device_frequency_tip)
        // The tip is a format string filled with the chosen name. A null item inserts the text
        // null.
        view?.findViewById<TextView>(R.id.tv_frequency)?.text = String.format(tip, item?.cldtName)
    }

    override fun showMessage(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun showDeviceError() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_adjustment -> showFrequencyPicker()
            R.id.tv_navigation -> {
                // Missing device data falls back to an empty name and 0.0 coordinates rather than
                // skipping navigation.
                val name = this.device?.locationName ?: ""
                val lat = this.device?.latBaidu ?: 0.0
                val lng = this.device?.lngBaidu ?: 0.0
                showNavigation(AmapPoint(name, lat, lng))
            }
            // The click is posted even when device is null. What happens next is up to whoever
            // subscribes.
            R.id.tv_trajectory -> EventBus.getDefault().post(EventTrajectoryClick.create(this.device))
        }
    }

    private fun showNavigation(point: AmapPoint) {
        // The dialog is created once and reused. The point is updated before each show.
        if (null == navigationDialog) {
            navigationDialog = NavigationFragment()
        }

        navigationDialog?.let {
            it.setSelectedPoint(point)
            it.show(childFragmentManager, "TagWirelessNavigation")
        }
    }

    fun showFrequencyPicker() {
        // The picker is created once. Its items and callback are reset on every click before it is
        // shown.
        if (null == frequencyDialog) {
            frequencyDialog = WheelSelectDialog()
        }

        frequencyDialog?.let { dialog ->
            val itemArray = AppContextHolder.getLocalizedResources().getStringArray(R.array.monitor_dialog_frequency_array)
            val codeArray = AppContextHolder.getLocalizedResources().getStringArray(R.array.monitor_dialog_time_array)
            val itemList = ArrayList<DictItem>()
            // The two arrays are paired by index, so the third name takes the third code. The code
            // array must therefore be at least as long as the name array.
            for ((index, item) in itemArray.withIndex()) {
                val dictItem = DictItem()
                dictItem.cldtName = item
                dictItem.cldtCode = codeArray[index]
                itemList.add(dictItem)
            }

            val tip = AppContextHolder.getString(R.string.monitor_dialog_frequency_tip)
            // Runs before show, so a newly created picker has no view yet. It stores the title and
            // list and applies them in its onViewCreated.
            dialog.showItems(tip, itemList)
            dialog.setListener(object : SelectionCallback {
                override fun onItemSelected(item: DictItem?) {
                    // Passes the device id, the chosen code and the whole item. If presenter is
                    // null the call is skipped, and a null device or item turns into null
                    // arguments.
                    presenter?.applyDictItem(device?.deviceId, item?.cldtCode, item)
                }
            })

            dialog.show(childFragmentManager, "TagWirelessWheel")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
