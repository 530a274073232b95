/*
 * Shows one vehicle's trajectory for a chosen bound device and time range. onCreated reads the
 * vehicle and device from the intent, adds the map fragment, sets a default range from today's
 * midnight to the current minute, and sends the first query. Later queries run only from the
 * search button, after isTimeRangeValid passes. The presenter answers through showTrajectory,
 * which posts EventBus events to clear markers and draw the line, and through the follow
 * callbacks, which flip the top-right icon and post refresh events. The click handlers share
 * monitor, device, startTime and endTime.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valronia.base.mvp.MvpActivity
import com.valronia.common.widget.TopToastView
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.DateUtils
import com.valronia.core.widget.DropDownView
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice
import com.valronia.staff.monitor.bean.BeanMonitorList
import com.valronia.staff.monitor.bean.BeanTrajectory
import com.valronia.staff.monitor.event.EventMapLine
import com.valronia.staff.monitor.event.EventRefreshMonitorDetails
import com.valronia.staff.monitor.event.EventRefreshMonitorList
import com.valronia.staff.monitor.monitorlocation.list.MonitorTabInfo
import com.valronia.staff.monitor.monitorlocation.trajectory.view.DateTimeLayout
import com.valronia.staff.monitor.monitorlocation.trajectory.view.DetailsInfoLayout
import com.valronia.staff.monitor.monitorlocation.trajectory.view.DeviceFilterLinearLayout
import com.valronia.staff.monitor.monitorlocation.trajectory.view.DeviceScreenSortListLayout
import com.valronia.staff.monitor.monitorlocation.trajectory.view.TimeFilterLinearLayout
import com.valronia.thirdplatform.event.EventClearAllMarkers
import com.valronia.thirdplatform.map.FragmentManagerWrapper

import org.greenrobot.eventbus.EventBus

import java.util.Calendar
import java.util.Date

/**
 * 监控 - 轨迹
 */
@Route(path = "/monitor/trajectory/details")
class TrajectoryActivity : MvpActivity<TrajectoryPresenter>(), TrajectoryView {

    /**
     * Vehicle passed in the intent; when it is absent the page closes before any view is set up.
     */
    private var monitor: BeanMonitorList? = null
    /**
     * Device whose trajectory is requested; initDefaultTimeRange may swap it for the matching
     * entry in monitor's bound-device list.
     */
    private var device: BeanDevice? = null
    /**
     * Query bounds in epoch milliseconds, written by initDefaultTimeRange and the time picker
     * callbacks and read by isTimeRangeValid and queryTrajectory.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var mapFragment: TrajectoryDetailsFragment = TrajectoryDetailsFragment()
    private var fragmentHelper: FragmentManagerWrapper? = null
    /**
     * Longest range allowed for one query: 5 × 24 × 3600 × 1000 = 432,000,000 ms, or five days.
     */
    private val maxInterval: Long = 5L * 24 * 3600 * 1000

    override fun onCreated(state: Bundle?) {
        setContentView(R.layout.monitor_activity_trajectory)
        monitor = intent?.getSerializableExtra("Key_Car") as? BeanMonitorList
        device = intent?.getSerializableExtra("Key_Device") as? BeanDevice
        if (monitor == null) {
            closePage()
            return
        }
        // initDefaultTimeRange ends with queryTrajectory, so the map fragment and the device
        // selection are set up before that first request.
        initMapFragment()
        initDefaultTimeRange()
        bindListeners()
        findViewById<TextView>(R.id.tv_top_view_title)?.text = monitor?.vehicleLicense
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_top_view_left_image)?.setOnClickListener {
            closePage()
        }

        // Opening the device list first closes the time picker and clears the time selection, so
        // only one dropdown is open at a time.
        findViewById<LinearLayout>(R.id.ll_device)?.setOnClickListener {
            findViewById<DropDownView>(R.id.drop_down_view_time)?.hide()
            findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setTimeSelected(false, false)
            findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setSearchEnable(true)
            if (findViewById<DropDownView>(R.id.drop_down_view_device)?.isExpanded() == true) {
                findViewById<DropDownView>(R.id.drop_down_view_device)?.hide()
                findViewById<DeviceFilterLinearLayout>(R.id.ll_device_filter)?.setOpenStatus(false)
            } else {
                findViewById<DropDownView>(R.id.drop_down_view_device)?.show()
                findViewById<DeviceFilterLinearLayout>(R.id.ll_device_filter)?.setOpenStatus(true)
                // The list is wired only when the vehicle has a bound-device list; a pick updates
                // device and its label but sends no new request until search is pressed.
                monitor?.deviceBindList?.apply {
                    findViewById<DeviceScreenSortListLayout>(R.id.dsdl_view)?.filterDevices(device?.deviceNo) {
                        findViewById<DropDownView>(R.id.drop_down_view_device)?.hide()
                        device = it
                        findViewById<DeviceFilterLinearLayout>(R.id.ll_device_filter)?.setDevice(device)
                        findViewById<DeviceFilterLinearLayout>(R.id.ll_device_filter)?.setOpenStatus(false)
                    }
                }
            }
        }

        findViewById<DropDownView>(R.id.drop_down_view_device)?.setOnCancelListener {
            findViewById<DeviceFilterLinearLayout>(R.id.ll_device_filter)?.setOpenStatus(false)
        }

        findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setOnViewClickListener(object : TimeFilterLinearLayout.OnViewClickListener {
            // Opens the picker for the start bound and turns search off while the picker is
            // showing.
            override fun onStartTimeClick() {
                if (findViewById<DropDownView>(R.id.drop_down_view_time)?.isExpanded() == false) {
                    findViewById<DropDownView>(R.id.drop_down_view_time)?.show()
                }
                findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setTimeSelected(true, false)
                findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setSearchEnable(false)
                // The picker starts at the current startTime, and its callback is replaced on each
                // tap, so a picked value is written to whichever bound was tapped last.
                findViewById<DateTimeLayout>(R.id.sdl_view)!!.setCurrentTime(startTime)
                findViewById<DateTimeLayout>(R.id.sdl_view)?.setCallback { startTimeLong ->
                    startTime = startTimeLong
                    // Only the label is reformatted to minute precision; startTime keeps the
                    // picker's exact millisecond value.
                    val startTimeStr = DateUtils.formatMillis(
                            DateUtils.dateTimeSlashMinute, startTime)
                    findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setStartTime(startTimeStr)
                    findViewById<DropDownView>(R.id.drop_down_view_time)?.hide()
                    findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setSearchEnable(true)
                    findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setTimeSelected(false, false)
                }
            }

            // Mirrors onStartTimeClick for the end bound: it marks end as selected and loads
            // endTime into the picker.
            override fun onEndTimeClick() {
                findViewById<DropDownView>(R.id.drop_down_view_time)?.show()
                if (findViewById<DropDownView>(R.id.drop_down_view_time)?.isExpanded() == false) {
                    findViewById<DropDownView>(R.id.drop_down_view_time)?.show()
                }
                findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setTimeSelected(false, true)
                findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setSearchEnable(false)
                findViewById<DateTimeLayout>(R.id.sdl_view)!!.setCurrentTime(endTime)
                findViewById<DateTimeLayout>(R.id.sdl_view)?.setCallback { endTimeLong ->
                    endTime = endTimeLong
                    val endTimeStr = DateUtils.formatMillis(
                            DateUtils.dateTimeSlashMinute, endTime)
                    findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setEndTime(endTimeStr)
                    findViewById<DropDownView>(R.id.drop_down_view_time)?.hide()
                    findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setSearchEnable(true)
                    findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setTimeSelected(false, false)
                }
            }
        })

        // Dismissing the time dropdown without a pick turns search back on and clears the
        // highlight, as a pick does.
        findViewById<DropDownView>(R.id.drop_down_view_time)?.setOnCancelListener {
            findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setSearchEnable(true)
            findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setTimeSelected(false, false)
        }

        // An invalid range shows a toast and sends no request, so the map keeps its last
        // trajectory.
        findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setSearchClick {
            if (isTimeRangeValid()) queryTrajectory()
        }

        findViewById<ImageView>(R.id.iv_top_view_right_image)?.setOnClickListener {
            // The selected state mirrors the follow state, so a selected icon means unfollow.
            if (findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected == true) {
                presenter?.unfollowVehicle(monitor)
            } else {
                presenter?.followVehicle(monitor)
            }
        }
    }

    /**
     * Checks run in order and the first failure decides the toast: a bound in the future, then end
     * before start, then a span of maxInterval or more. Example: start 00:00 on one day and end
     * 00:00 five days later gives exactly 432,000,000 ms, which is rejected because the test is
     * >=. Equal start and end pass.
     */
    private fun isTimeRangeValid(): Boolean {
        if (endTime > System.currentTimeMillis() || startTime > System.currentTimeMillis()) {
            findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(AppContextHolder.getString(R.string.monitor_trajectory_error_time))
            return false
        }
        if (endTime < startTime) {
            findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(AppContextHolder.getString(R.string.monitor_trajectory_greater_than_time))
            return false
        }
        if(endTime - startTime >= maxInterval){
            findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(AppContextHolder.getString(R.string.monitor_trajectory_interval_time))
            return false
        }
        return true
    }

    private fun initDefaultTimeRange() {
        monitor?.deviceBindList?.apply {
            // Matches by deviceNo, so the intent's device object is replaced by the list's own
            // entry. When nothing matches, the intent's device is kept.
            for (bindDevice in this) {
                if (device?.deviceNo == bindDevice.deviceNo) {
                    device = bindDevice
                    break
                }
            }
            // Without a device, the filter label and sort list stay unset, but the query below
            // still runs.
            if (device != null) {
                findViewById<DeviceFilterLinearLayout>(R.id.ll_device_filter)?.setDevice(device)
                findViewById<DeviceScreenSortListLayout>(R.id.dsdl_view)?.setDeviceData(this)
            }
        }
        // The icon's selected state starts from monitor.isFollow() and is flipped later by the
        // follow callbacks.
        findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected = monitor?.isFollow()?:false
        val calendar = Calendar.getInstance()
        //当前时间
        calendar.time = Date(System.currentTimeMillis())
        // Example: at 14:37:52.123, endTime becomes 14:37:00.000 and, after hour and minute are
        // zeroed, startTime becomes 00:00:00.000 of the same day.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        endTime = calendar.time.time
        //当日00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        startTime = calendar.time.time
        val startTimeStr = DateUtils.formatMillis(
                DateUtils.dateTimeSlashMinute, startTime)
        findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setStartTime(startTimeStr)
        val endTimeStr = DateUtils.formatMillis(
                DateUtils.dateTimeSlashMinute, endTime)
        findViewById<TimeFilterLinearLayout>(R.id.ll_time)?.setEndTime(endTimeStr)
        // The calendar keeps its 00:00 time of day while year, month and day change, and that
        // instant is given to the picker through setDateAndTime.
        calendar.set(Calendar.YEAR, 2000)
        calendar.set(Calendar.MONTH, Calendar.JANUARY)
        calendar.set(Calendar.DATE, 1)
        findViewById<DateTimeLayout>(R.id.sdl_view)?.setDateAndTime(calendar.timeInMillis)
        queryTrajectory()
    }

    private fun queryTrajectory() {
        // Times are sent as dash-formatted text, not as millis. With a null device,
        // deviceType.toString() gives the text "null" and simNo is null.
        presenter?.requestTrajectory(monitor?.vehicleLicense, device?.deviceType.toString(), DateUtils.formatMillis(DateUtils.dateTimeDash, startTime),
                DateUtils.formatMillis(DateUtils.dateTimeDash, endTime), device?.simNo, monitor?.vehicleVin
        )
    }

    private fun initMapFragment() {
        // The info panel stays hidden until showTrajectory receives a result with a point list.
        findViewById<DetailsInfoLayout>(R.id.dil_info)?.setVisibility(View.GONE)
        val fm = supportFragmentManager
        fragmentHelper = FragmentManagerWrapper(fm)
        // The isAdded check stops the same fragment instance from being added to fl_map twice.
        if (!mapFragment.isAdded) {
            val transaction = fragmentHelper?.beginTransaction()
            transaction?.add(R.id.fl_map, mapFragment)
            // 4097: fragment open transition
            transaction?.setTransition(4097)
            transaction?.commit()
        }
    }


    /**
     * Three outcomes: a null result or a null point list hides the panel and shows the empty tip.
     * A point list, even an empty one, shows the panel, draws the line and fills in the details.
     */
    override fun showTrajectory(trajectory: BeanTrajectory?) {
        if (trajectory != null) {
            //清理地图上所有marker
            EventBus.getDefault().post(EventClearAllMarkers.create("map_user_tag_monitor_trajectory_details"))
            val pointList = trajectory.pointList
            if (pointList != null) {
                findViewById<DetailsInfoLayout>(R.id.dil_info)?.setVisibility(View.VISIBLE)
                //画线
                EventBus.getDefault().post(EventMapLine(pointList))
                //数据
                findViewById<DetailsInfoLayout>(R.id.dil_info)?.setTrajectory(trajectory)
            } else {
                findViewById<DetailsInfoLayout>(R.id.dil_info)?.setVisibility(View.GONE)
                findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(AppContextHolder.getString(R.string.monitor_trajectory_empty_tip))
            }
        } else {
            findViewById<DetailsInfoLayout>(R.id.dil_info)?.setVisibility(View.GONE)
            findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(AppContextHolder.getString(R.string.monitor_trajectory_empty_tip))
        }
    }

    /**
     * The new state is taken from the icon, not from the returned list: the icon flips, and
     * interest is set to the new selected value.
     */
    override fun onVehicleUnfollowed(list: BeanMonitorList?) {
        val isSelected = findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected ?: false
        findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected = !isSelected
        monitor?.interest = !isSelected
        // Both the all-vehicles tab and the followed tab get a refresh for this VIN, which is null
        // when the presenter passes a null list.
        EventBus.getDefault().post(EventRefreshMonitorList.create(
                MonitorTabInfo.getAllTab(), list?.vehicleVin))
        EventBus.getDefault().post(EventRefreshMonitorList.create(
                MonitorTabInfo.getMyFollowTab(), list?.vehicleVin))
        // The details refresh carries monitor after interest has been updated above.
        EventBus.getDefault().post(EventRefreshMonitorDetails.create(monitor))
    }

    override fun onVehicleFollowed(list: BeanMonitorList?) {
        // This does the same as onVehicleUnfollowed: it flips the follow state and refreshes both
        // tabs and the details screen.
        val isSelected = findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected ?: false
        findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected = !isSelected
        monitor?.interest = !isSelected
        EventBus.getDefault().post(EventRefreshMonitorList.create(
                MonitorTabInfo.getAllTab(), list?.vehicleVin))
        EventBus.getDefault().post(EventRefreshMonitorList.create(
                MonitorTabInfo.getMyFollowTab(), list?.vehicleVin))
        EventBus.getDefault().post(EventRefreshMonitorDetails.create(monitor))
    }

    companion object
}
