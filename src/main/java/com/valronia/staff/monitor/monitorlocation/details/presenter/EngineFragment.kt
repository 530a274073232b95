/*
 * Shows one device's live status (identity, time, address, speed, coordinates, fuel, door, power
 * and key state) and offers control, navigation and trajectory actions. The device arrives in the
 * fragment arguments and is then replaced by matching entries from EventDeviceDetails broadcasts,
 * each one redrawing the text views. Control commands go through the presenter. The first control
 * tap asks it for the button list, its answer comes back through showButtons, and ControlDialog
 * callbacks then call the presenter's send methods with the device's carNo and vehicleVin. Both
 * dialogs are built on first use and reused afterwards.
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
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice
import com.valronia.staff.monitor.bean.BeanOperation
import com.valronia.staff.monitor.bean.BeanOperationButton
import com.valronia.staff.monitor.event.EventDeviceDetails
import com.valronia.staff.monitor.event.EventTrajectoryClick
import com.valronia.staff.monitor.monitorlocation.details.dialog.ControlDialog
import com.valronia.thirdplatform.amap.AmapPoint
import com.valronia.thirdplatform.amap.NavigationFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EngineFragment : MvpViewFragment<DetailsPresenter>(), View.OnClickListener, DetailsView {

    companion object {
        /**
         * The device is stored under "Key_Device", the same key loadDevice reads back, so the two
         * must stay in step.
         */
        fun newInstance(device: BeanDevice): EngineFragment =
            EngineFragment().also {
                val arguments = Bundle()
                arguments.putSerializable("Key_Device", device)
                it.arguments = arguments
            }
    }

    /**
     * Starts as the argument device and is swapped for any broadcast entry with the same deviceId.
     */
    private var device: BeanDevice? = null
    /**
     * Null means not loaded yet, so a control tap asks the presenter for buttons; an empty list
     * means loaded with none, and the tap shows the device error instead of asking again.
     */
    private var buttons: ArrayList<BeanOperationButton>? = null

    private var navigationDialog: NavigationFragment? = null
    /**
     * Created once from the buttons known at that moment; later showButtons calls reuse this
     * instance without passing it the new list.
     */
    private var operationDialog: ControlDialog? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedState: Bundle?): View {
        return inflater.inflate(R.layout.monitor_fragment_child_engine, container, false)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // Registration happens per view but unregistering happens only in onDestroy, so a
        // recreated view would register a second time; EventBus throws on a duplicate
        // registration, which this check avoids.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Both steps look views up through view, which is already set when onViewCreated runs.
        loadDevice()
        bindClickListeners()
    }

    private fun loadDevice() {
        device = arguments?.getSerializable("Key_Device") as BeanDevice
        updateDeviceInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceInfo(details: EventDeviceDetails?) {
        details?.carInfos?.forEach { carInfo ->
            if (carInfo.deviceId == device?.deviceId) {
                device = carInfo
                updateDeviceInfo()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment stays subscribed between onDestroyView and onDestroy; updateDeviceInfo then
        // finds no view, and its view? calls write nothing.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Writes every status field from the current device. For example, a speed of 42.7 becomes 42
     * through toInt and is put into the speed tip as "42".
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
            val oilTip = AppContextHolder.getString(R.string.monitor_details_oil_tip)
            view?.findViewById<TextView>(R.id.tv_oil)?.text = String.format(oilTip, device?.remainingFuel)
            when {
                // Only a doorStatus of 0 reads as locked; any other value, null included, shows
                // the not-locked tip.
                device != null && device?.doorStatus == 0 -> {
                    view?.findViewById<TextView>(R.id.tv_lock)?.text =
                        AppContextHolder.getString(R.string.monitor_dialog_locked_tip)
                }
                else -> {
                    view?.findViewById<TextView>(R.id.tv_lock)?.text =
                        AppContextHolder.getString(R.string.monitor_dialog_no_locked_tip)
                }
            }
            when {
                // A powerStatus of 0 shows the not-resumed supply tip; any other value, null
                // included, shows resumed.
                device != null && device?.powerStatus == 0 -> {
                    view?.findViewById<TextView>(R.id.tv_oil_supply)?.text =
                        AppContextHolder.getString(R.string.monitor_dialog_no_resumed_tip)
                }
                else -> {
                    view?.findViewById<TextView>(R.id.tv_oil_supply)?.text =
                        AppContextHolder.getString(R.string.monitor_dialog_resumed_tip)
                }
            }
            val accTip = AppContextHolder.getString(R.string.monitor_dialog_acc_tip)
            view?.findViewById<TextView>(R.id.tv_acc)?.text =
                String.format(accTip, device?.keyStatusMsg)
        }
    }

    private fun bindClickListeners() {
        // Only these three views get the fragment as listener, and onClick dispatches on their
        // ids.
        view?.findViewById<TextView>(R.id.tv_control)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_navigation)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_trajectory)?.setOnClickListener(this)
    }

    /**
     * The presenter's reply to a sent command; only the returned msg is toasted, and a null reply
     * is ignored.
     */
    override fun showOperation(operation: BeanOperation?) {
        if (operation != null) {
            ToastUtils.showShort(operation.msg)
        }
    }

    override fun showButtons(buttons: ArrayList<BeanOperationButton>?) {
        // The list is cached even when it is null or empty. A null list makes the next control tap
        // ask the presenter again, while an empty one only shows the error toast.
        this.buttons = buttons
        when {
            buttons != null -> {
                if (buttons.size > 0) {
                    showControlDialog()
                } else {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.monitor_details_device_error_tip))
                }
            }
            else -> {
                ToastUtils.showShort(AppContextHolder.getString(R.string.monitor_details_device_error_tip))
            }
        }
    }

    override fun showMessage(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun showDeviceError() {
        ToastUtils.showShort(AppContextHolder.getString(R.string.monitor_details_device_error_tip))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_control -> {
                when {
                    // Once buttons are cached, taps reuse them without asking the presenter again.
                    buttons != null -> {
                        if (buttons!!.size > 0) {
                            showControlDialog()
                        } else {
                            ToastUtils.showShort(AppContextHolder.getString(R.string.monitor_details_device_error_tip))
                        }
                    }
                    // buttons not loaded yet, ask the presenter for them
                    else -> presenter?.loadOperationButtons(device?.vehicleVin)
                }
            }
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

    private fun showNavigationDialog(point: AmapPoint) {
        // Reusing one instance keeps a single navigation dialog; the point is refreshed before
        // every show.
        val f = navigationDialog ?: NavigationFragment().also {
            navigationDialog = it
        }
        f.setSelectedPoint(point)
        f.show(childFragmentManager, "TagEngineNavigation")
    }

    private fun showControlDialog() {
        val f = operationDialog ?: ControlDialog.newInstance(buttons).also {
            operationDialog = it
        }
        // The listener is set again on every show. Each callback reads device when it fires, so
        // commands use the latest broadcast device: 1 unlocks or resumes, and 0 locks or pauses.
        f.setListener(object : ControlDialog.ControlListener {
            override fun onUnlock() {
                presenter?.sendLock(device?.carNo, device?.vehicleVin, 1)
            }

            override fun onLock() {
                presenter?.sendLock(device?.carNo, device?.vehicleVin, 0)
            }

            override fun onResume() {
                presenter?.sendOil(device?.carNo, device?.vehicleVin, 1)
            }

            override fun onPause() {
                presenter?.sendOil(device?.carNo, device?.vehicleVin, 0)
            }

            override fun onWhistle() {
                presenter?.sendWhistle(device?.carNo, device?.vehicleVin)
            }
        })
        f.show(childFragmentManager, "TagEngineControl")
    }

    override fun showDictItem(item: DictItem?) {}
}
