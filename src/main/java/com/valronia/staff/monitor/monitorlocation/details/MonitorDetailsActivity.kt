/*
 * Shows one vehicle's detail screen. It reads a BeanMonitorList from the intent, places a map
 * fragment and a details fragment into two containers, and lets the user follow or unfollow the
 * vehicle from the top-right icon. The icon's selected state mirrors the follow state. A click
 * asks the presenter to act, and the presenter answers through onVehicleFollowed or
 * onVehicleUnfollowed. Those callbacks flip the icon, update the held car's interest flag and post
 * list-refresh events. EventRefreshMonitorDetails events replace the held car and resync the icon.
 */
package com.valronia.staff.monitor.monitorlocation.details

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.valronia.base.mvp.MvpActivity
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice
import com.valronia.staff.monitor.bean.BeanMonitorList
import com.valronia.staff.monitor.event.EventRefreshMonitorDetails
import com.valronia.staff.monitor.event.EventRefreshMonitorList
import com.valronia.staff.monitor.monitorlocation.list.MonitorTabInfo
import com.valronia.thirdplatform.map.FragmentManagerWrapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 车辆详情(可订阅或取消订阅)
 */
@Route(path = "/monitor/details")
class MonitorDetailsActivity : MvpActivity<MonitorDetailsPresenter>(),
    MonitorDetailsView {
    /**
     * Created in initFragments. It stays null until then, and both fragment add transactions go
     * through it.
     */
    private var fragmentHelper: FragmentManagerWrapper? = null
    // 地图
    private var mapFragment: MonitorMapFragment = MonitorMapFragment()

    // 详情
    private var detailFragment: MonitorDetailsFragment =
        MonitorDetailsFragment()
    /**
     * The vehicle this screen shows. onCreated sets it, eventDetail replaces it, and the follow
     * callbacks flip its interest flag.
     */
    private var car: BeanMonitorList? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.monitor_activity_details)
        // Without the "Key_Car" extra, setup stops after closePage(), so there is no EventBus
        // registration, no title, no fragments and no click listeners.
        car = intent.getSerializableExtra("Key_Car") as BeanMonitorList?
        if (car == null) {
            closePage()
            return
        }
        registerEventBus()
        initTitle()
        initFragments()
        initListeners()
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.tv_top_view_title)?.text =
            car?.vehicleLicense
        // A null car counts as not followed, so the icon starts unselected.
        findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected = car?.isFollow() ?: false
    }

    private fun initFragments() {
        val fm = supportFragmentManager
        fragmentHelper =
                FragmentManagerWrapper(fm)
        // The isAdded check keeps the same fragment instance from being added to the container a
        // second time.
        if (!mapFragment.isAdded) {
            fragmentHelper?.beginTransaction()?.apply {
                add(R.id.fl_map, mapFragment)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                commit()
            }
        }
        if (!detailFragment.isAdded) {
            // The arguments are set before the add transaction. The details fragment receives the
            // same car object under "Key_Device", not the "Key_Car" key used for the intent.
            val bundle = Bundle()
            bundle.putSerializable("Key_Device", car)
            detailFragment.arguments = bundle
            fragmentHelper?.beginTransaction()?.apply {
                add(R.id.fl_detail, detailFragment)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                commit()
            }
        }
    }

    private fun initListeners() {
        // 返回
        findViewById<ImageView>(R.id.iv_top_view_left_image)?.setOnClickListener {
            closePage()
        }
        // 订阅取消订阅
        findViewById<ImageView>(R.id.iv_top_view_right_image)?.setOnClickListener {
            // The selected state of the right icon decides the action. Selected unfollows;
            // unselected, or a missing view (null), follows.
            val select = findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected
            if (select != null && select) {
                presenter?.unfollowVehicle(car)
            } else {
                presenter?.followVehicle(car)
            }
        }
    }

    /**
     * MAIN thread mode runs the icon update on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventDetail(event: EventRefreshMonitorDetails) {
        // An event with a null deviceCar is ignored, so the current car and icon state are kept.
        if (event.deviceCar != null) {
            car = event.deviceCar
            findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected = car?.isFollow() ?: false
        }
    }

    override fun showDevices(data: ArrayList<BeanDevice>?) {

    }

    override fun showMessage(msg: String?) {
    }

    /**
     * The icon is flipped from its current state, not set to true. For example, unselected (false)
     * becomes selected, and the held car's interest becomes true. The VIN posted comes from the
     * callback's car argument, which shadows the field.
     */
    override fun onVehicleFollowed(car: BeanMonitorList?) {
        val select: Boolean = findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected ?: false
        findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected = !select
        this.car?.interest = !select
        // One event is posted for the all tab and one for the my-follow tab, so either list
        // holding this VIN can refresh.
        EventBus.getDefault()
            .post(EventRefreshMonitorList.create(MonitorTabInfo.getAllTab(), car?.vehicleVin))
        EventBus.getDefault()
            .post(EventRefreshMonitorList.create(MonitorTabInfo.getMyFollowTab(), car?.vehicleVin))

    }

    /**
     * Mirrors onVehicleFollowed: it flips the icon and interest from the current state, for
     * example selected (true) to unselected, then refreshes both tabs with the argument's VIN.
     */
    override fun onVehicleUnfollowed(car: BeanMonitorList?) {
        val select: Boolean = findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected ?: false
        findViewById<ImageView>(R.id.iv_top_view_right_image)?.isSelected = !select
        this.car?.interest = !select
        EventBus.getDefault()
            .post(EventRefreshMonitorList.create(MonitorTabInfo.getAllTab(), car?.vehicleVin))
        EventBus.getDefault()
            .post(EventRefreshMonitorList.create(MonitorTabInfo.getMyFollowTab(), car?.vehicleVin))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus() in onCreated.
        unregisterEventBus()
    }
}
