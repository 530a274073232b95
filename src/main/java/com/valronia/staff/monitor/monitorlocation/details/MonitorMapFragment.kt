/*
 * Draws devices as car markers on a Baidu map and keeps them in step with EventBus events.
 * EventCarMarker rebuilds every marker from a device list, selects the first one and fits the view
 * to all of them. EventCarLocation moves and redraws the existing markers matched by deviceId,
 * keeping each one's selection. EventSelectCar and marker taps select one marker, redraw every
 * icon and center the map on it; taps also post the device id. Each marker carries its BeanDevice
 * in its extra-info bundle under "device", and the markers list gives the order that
 * EventSelectCar indexes into.
 */
package com.valronia.staff.monitor.monitorlocation.details

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanDevice
import com.valronia.staff.monitor.event.EventCarLocation
import com.valronia.staff.monitor.event.EventCarMarker
import com.valronia.staff.monitor.event.EventMapDeviceDetailsInfo
import com.valronia.staff.monitor.event.EventSelectCar
import com.valronia.staff.monitor.monitorlocation.details.view.CarInfoView
import com.valronia.thirdplatform.map.BaiduMapBaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 地图滑动等控件交互事件
 */
class MonitorMapFragment : BaiduMapBaseFragment() {

    companion object {}

    /**
     * 地图账号
     */
    private var userTag = "map_user_tag_monitor_details"
    /**
     * 是否属于销毁状态
     */
    private var destroyed = false
    /**
     * 车bitmap
     */
    private val carBitmap: Bitmap
    private val iconSize = 50
    private val boundsPadding = 0.002
    /**
     * Markers added since the last showDevices, in the order they were added. The list is cleared
     * together with the map overlays.
     */
    private var markers = ArrayList<Marker>()

    /**
     * Decoded once when the fragment is constructed and recycled in onDestroy.
     */
    init {
        carBitmap = BitmapFactory.decodeResource(
            AppContextHolder.getLocalizedResources(),
            R.drawable.monitor_details_car
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A fixed starting zoom of 13 applies until showDevices fits the view to real positions.
        val build = MapStatus.Builder()
        build.zoom(13.0f)
        map?.setMapStatus(
            MapStatusUpdateFactory
                .newMapStatus(build.build())
        )
    }

    override fun getMapUserId(): String {
        return userTag
    }

    override fun isAutoLocate(): Boolean {
        return true
    }

    override fun isMyLocationEnabled(): Boolean {
        return false
    }

    override fun isTouchEnabled(): Boolean {
        return false
    }

    /**
     * 在地图上移动车的位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoveCar(event: EventCarLocation?) {
        // For each marker, this looks for the incoming device with the same deviceId. The old
        // selection is copied onto the new bean, the new bean is stored in a fresh bundle so later
        // lookups read the latest data, and the marker's icon and position are redrawn. For
        // example, if selected device 7 arrives at a new position, its icon stays selected and the
        // marker moves. Incoming devices that have no marker are ignored.
        if (event != null) {
            event.carInfos.apply {
                for (marker in markers) {
                    val last = marker.extraInfo.getSerializable("device") as BeanDevice
                    if (last != null) {
                        for (bean in this) {
                            if (last.deviceId == bean.deviceId) {
                                // 如果为选择过得

                                bean.select = last.select
                                // 记录最新数据
                                val bundle = Bundle()
                                bundle.putSerializable("device", bean)
                                marker.extraInfo = bundle
                                // 重新设置位置信息
                                val latLng = LatLng(bean.latBaidu, bean.lngBaidu)
                                marker.setIcon(
                                    BitmapDescriptorFactory.fromBitmap(createCarIcon(bean, bean.select, bean.direction))
                                )
                                marker.position = latLng
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加初始车
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddCar(event: EventCarMarker?) {
        // Delegates to showDevices, which is a full rebuild and not an incremental add.
        if (event != null) {
            showDevices(event.carInfos)
        }
    }

    /**
     * 选择车
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCar(event: EventSelectCar?) {
        // The index must lie in 0 until markers.size. With three markers, index 3 or -1 is
        // ignored.
        if (event != null && event.index < markers.size && event.index > -1) {
            val marker = markers[event.index]
            // 获取当前选中车
            val bean = marker.extraInfo.getSerializable("device") as BeanDevice
            // 刷新数据
            markers.forEach { base ->
                val last = base.extraInfo.getSerializable("device") as BeanDevice
                // Matching is by deviceId, and only the matching marker centers the map.
                if (bean.deviceId == last.deviceId) {
                    // 更新内存
                    last.select = true
                    // 重新设置图标
                    base.setIcon(
                        BitmapDescriptorFactory.fromBitmap(createCarIcon(last, true, last.direction))
                    )
                    centerMap(LatLng(last.latBaidu, last.lngBaidu))
                } else {
                    // 更新内存
                    last.select = false
                    // 重新设置图标
                    base.setIcon(
                        BitmapDescriptorFactory.fromBitmap(createCarIcon(last, false, last.direction))
                    )
                }
            }
            // 在最前端显示
            marker.setToTop()
        }
    }

    /**
     * The bounds start inverted so the first point sets all four values. For example, points
     * (30.1, 120.2) and (30.3, 120.0) give lat 30.1–30.3 and lng 120.0–120.2. A single point gives
     * a zero-size box, and an empty list leaves the view unchanged.
     */
    private fun fitBounds(latLngs: ArrayList<LatLng>) {
        if (latLngs.size > 0) {
            var minLat = 90.0
            var minLng = 180.0
            var maxLat = -90.0
            var maxLng = -180.0
            for (latLng in latLngs) {
                if (minLat > latLng.latitude) {
                    minLat = latLng.latitude
                }
                if (maxLat < latLng.latitude) {
                    maxLat = latLng.latitude
                }
                if (minLng > latLng.longitude) {
                    minLng = latLng.longitude
                }
                if (maxLng < latLng.longitude) {
                    maxLng = latLng.longitude
                }
            }
            zoomToFit(
                minLat,
                minLng,
                maxLat,
                maxLng
            )
        }
    }

    /**
     * 显示位置信息
     */
    fun showDevices(data: ArrayList<BeanDevice>) {
        // 重新显示新的位置
        val latLngs = ArrayList<LatLng>()
        // 清除位置信息
        map?.clear()
        markers.clear()
        // The first device is marked selected and the rest unselected. The flag is written on the
        // bean before it goes into the bundle, so the marker's stored device agrees with its icon.
        data.forEachIndexed { index, bean ->
            val bundle = Bundle()
            latLngs.add(LatLng(bean.latBaidu, bean.lngBaidu))
            if (index == 0) {
                bean.select = true
                bundle.putSerializable("device", bean)
                addMarker(
                    bean.latBaidu,
                    bean.lngBaidu,
                    createCarIcon(bean, true, bean.direction),
                    bundle,
                    bean,
                    index
                )
            } else {
                bean.select = false
                bundle.putSerializable("device", bean)
                addMarker(
                    bean.latBaidu,
                    bean.lngBaidu,
                    createCarIcon(bean, false, bean.direction),
                    bundle,
                    bean,
                    index
                )
            }
        }

        // Runs after every marker is added, using the coordinates gathered for each device.
        fitBounds(latLngs)

        if (map != null) {
            // Re-attached on every rebuild. A tap selects by marker identity, redraws every icon,
            // centers on the tapped device and posts its deviceId. Returning true marks the click
            // as handled.
            map?.setOnMarkerClickListener { marker ->
                // 获取当前选中车
                val bean = marker.extraInfo.getSerializable("device") as BeanDevice
                if (bean != null) {
                    // 刷新数据
                    markers.forEach { base ->
                        val last = base.extraInfo.getSerializable("device") as BeanDevice
                        if (base == marker) {
                            last.select = true
                            base.setIcon(
                                BitmapDescriptorFactory.fromBitmap(createCarIcon(last, true, last.direction))
                            )
                        } else {
                            last.select = false
                            base.setIcon(
                                BitmapDescriptorFactory.fromBitmap(createCarIcon(last, false, last.direction))
                            )
                        }
                    }
                    centerMap(LatLng(bean.latBaidu, bean.lngBaidu))

                    EventBus.getDefault().post(EventMapDeviceDetailsInfo.create(bean?.deviceId))
                }
                marker.setToTop()
                true
            }
        }
    }

    /**
     * 添加地图标记
     */
    fun addMarker(
        lat: Double?, lng: Double?, bitmap: Bitmap?, bundle: Bundle?, bean: BeanDevice,
        index: Int
    ) {
        // Null values or any negative coordinate return without adding a marker. In that case the
        // markers list ends up shorter than the device list, and later indices shift.
        if (lat == null || lng == null || bitmap == null || lat < 0.0 || lng < 0.0) {
            return
        }
        val latLng = LatLng(lat, lng)
        val markerOptions = MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))

        if (bundle != null) {
            markerOptions.extraInfo(bundle)
        }

        val marker = map?.addOverlay(markerOptions) as Marker
        // The first device is the selected one, so its marker is raised above any overlapping
        // markers.
        if (index == 0) {
            marker.setToTop()
        }
        markers.add(marker)
    }


    /**
     * 新中心点
     */
    fun centerMap(latLng: LatLng?) {
        // A null point is ignored. Only the center target is put into the new map status, and the
        // map animates to it.
        if (latLng == null) return
        val status = MapStatus.Builder()
        status.target(latLng)
        map?.animateMapStatus(
            MapStatusUpdateFactory.newMapStatus(
                status.build()
            )
        )
    }

    /**
     * 创建车
     */
    fun createCarIcon(bean: BeanDevice, choice: Boolean, rotate: Float): Bitmap {
        // Renders a CarInfoView offscreen. Measuring with UNSPECIFIED lets the view take its
        // natural size, layout applies that size, and the drawing cache is then copied into the
        // bitmap used as the marker icon.
        val view =
            CarInfoView(AppContextHolder.getContext())
        view.setChoice(choice)
        view.setCarInfo(bean)
        view.setRotate(rotate)
        view.isDrawingCacheEnabled = true
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(
            0, 0,
            view.measuredWidth, view.measuredHeight
        )
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        return bitmap
    }

    override fun isGeocodeEnabled(): Boolean {
        return false
    }

    override fun isScanEnabled(): Boolean {
        return false
    }

    override fun isListenerEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The click listener and overlays are removed before super.onDestroy(). Unregistering
        // pairs with the registration in onActivityCreated.
        map?.setOnMarkerClickListener(null)
        map?.clear()
        destroyed = true
        carBitmap.recycle()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
