/*
 * Shows a vehicle trajectory on a Baidu map. Point lists and single points arrive as EventBus
 * events on the main thread. A list is drawn as a dotted polyline with start, end and stop
 * markers, and a car marker is slid along it by a worker on TaskExecutor that posts each step back
 * through a main-looper Handler. The main thread and the worker share trajectoryGeneration: each
 * redraw increments it, and an older animation then stops stepping. Tapping a stop marker sets
 * selectedMarker. If its address is still unknown, reverse geocoding runs and
 * onReverseGeocodeResult fills in the address before the info window opens.
 */
package com.valronia.staff.monitor.monitorlocation.trajectory

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.utils.TaskExecutor
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanTrajectory
import com.valronia.staff.monitor.event.EventMapLine
import com.valronia.staff.monitor.event.EventMovePoint
import com.valronia.staff.monitor.monitorlocation.trajectory.view.StopPointInfoView
import com.valronia.thirdplatform.map.BaiduMapBaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 轨迹详情
 */
class TrajectoryDetailsFragment : BaiduMapBaseFragment() {


    /**
     * The info window for the selected stop marker, replaced on each showInfoWindow call.
     */
    private var infoWindow: InfoWindow? = null
    /**
     * The stop marker being shown or geocoded, which tells onReverseGeocodeResult where the
     * address belongs; initialize clears it.
     */
    private var selectedMarker: Marker? = null
    /**
     * Set in onDestroy and read by the animation worker between segments.
     */
    private var destroyed = false
    /**
     * Incremented on the main thread by each drawTrajectory. The worker compares it with the value
     * captured at start, and volatile lets it see the change.
     */
    @Volatile
    private var trajectoryGeneration = 0

    /**
     * The id returned to the base fragment by getMapUserId.
     */
    private var mapUserTag = "map_user_tag_monitor_trajectory_details"

    /**
     * Milliseconds the worker sleeps after each step, so the car moves about epsilon degrees every
     * 50 ms.
     */
    private val moveInterval = 50
    /**
     * Step length in degrees along a segment; offsetX and offsetY split it into longitude and
     * latitude parts.
     */
    private val epsilon = 0.002
    private val dottedLineTexture: BitmapDescriptor =
        BitmapDescriptorFactory.fromAsset("thirdplatform_line_gray.png")
    /**
     * Decoded once per fragment and wrapped into a descriptor each time addMarker uses it.
     */
    private val startIcon = BitmapFactory.decodeResource(
        AppContextHolder.getLocalizedResources(),
        R.drawable.monitor_map_marker_start
    )
    private val endIcon = BitmapFactory.decodeResource(
        AppContextHolder.getLocalizedResources(),
        R.drawable.monitor_map_marker_end
    )
    private val stopIcon = BitmapFactory.decodeResource(
        AppContextHolder.getLocalizedResources(),
        R.drawable.monitor_map_marker_stop
    )
    private val carIcon: BitmapDescriptor =
        BitmapDescriptorFactory.fromResource(R.drawable.monitor_details_car)

    /**
     * Start, end and stop markers from addMarker; the click listener uses membership here to tell
     * them apart from the car marker.
     */
    private var stopMarkers = ArrayList<Marker>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The guard avoids a second registration, which EventBus rejects with an exception, if
        // this callback runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        // Zoom 12 is only the starting view; zoomToFit replaces it once a trajectory is drawn.
        val builder = MapStatus.Builder()
        builder.zoom(12f)

        map?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    override fun getMapUserId(): String {
        return mapUserTag
    }

    /**
     * 轨迹点,点击轨迹点出来的信息是静止点
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawLinePoints(event: EventMapLine) {
        // MAIN delivery keeps all overlay changes on the UI thread.
        drawTrajectory(event.points)
    }

    /**
     * 地址点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppointPoints(point: EventMovePoint?) {
        if (point != null)
            animateToCenter(point.latlng)
    }

    /**
     * @param points 轨迹点集合
     */
    private fun drawTrajectory(points: ArrayList<BeanTrajectory.LocationPoint>) {
        // Incremented before clearing, so an animation of the previous list stops at its next
        // check instead of moving a removed marker.
        trajectoryGeneration++
        map?.clear()
        map?.hideInfoWindow()
        // The overlays are gone after clear, so the selection and the stop-marker list are reset
        // to match.
        initialize()
        stopMarkers.clear()
        if (points.isEmpty()) return
        val latLngList = ArrayList<LatLng>()
        // The bounding box starts at the opposite extremes. For points (30.1, 120.2) and (30.3,
        // 120.0) it ends as lat 30.1–30.3 and lng 120.0–120.2.
        var minLat = 90.0
        var maxLat = -90.0
        var minLng = 180.0
        var maxLng = -180.0
        for (point in points) {
            val latLng = LatLng(point.latBaidu, point.lngBaidu)
            latLngList.add(latLng)
            if (minLat > point.latBaidu)
                minLat = point.latBaidu
            if (maxLat < point.latBaidu)
                maxLat = point.latBaidu
            if (minLng > point.lngBaidu)
                minLng = point.lngBaidu
            if (maxLng < point.lngBaidu)
                maxLng = point.lngBaidu
        }
        if (latLngList.isEmpty()) return

        val startPosition =
            LatLng(
                latLngList[0].latitude,
                latLngList[0].longitude
            )

        // A line needs two points. A single point gets its markers and an unrotated, still car.
        if (latLngList.size > 1) {

            // 添加路径
            val polylineOptions = PolylineOptions()
                .width(24)
                .customTexture(dottedLineTexture)
                .dottedLine(true)
                .zIndex(0)
                .focus(true)
                .points(latLngList)

            // addOverlay returns a general overlay, so the result is cast to the concrete type.
            val polyline = map?.addOverlay(polylineOptions) as Polyline

            addStopMarkers(points)

            // The Handler is bound to the main looper, so the worker's posted marker updates run
            // on the UI thread.
            val handler = Handler(Looper.getMainLooper())

            // The car starts at the first point, facing along the first segment.
            val markerOptions = MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(carIcon)
                .position(startPosition)
                .rotate(bearingAt(polyline, 0).toFloat())
            val marker = map?.addOverlay(markerOptions) as Marker
            animateMarker(handler, polyline, marker, latLngList)
        } else {
            addStopMarkers(points)

            val markerOptions = MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(carIcon)
                .position(startPosition)
                .rotate(0f)
            map?.addOverlay(markerOptions)
        }

        // Both branches then fit the camera to the bounding box.
        zoomToFit(minLat, minLng, maxLat, maxLng)

        // A click on a stop marker other than the current selection selects it. If the address is
        // unknown it geocodes first, otherwise the window opens at once. Any other marker clears
        // the selection, and returning true consumes the click.
        map?.setOnMarkerClickListener {

            if (stopMarkers.contains(it)) {
                for (mk in stopMarkers) {
                    // Every marker in stopMarkers was given a bundle holding a point under "stop"
                    // by addStopMarkers.
                    val stopInfo = mk.extraInfo.getSerializable("stop") as BeanTrajectory.LocationPoint
                    if (mk == it && mk != selectedMarker) {
                        selectedMarker = mk
                        if (stopInfo.address == null) {
                            moveToPoint(stopInfo)
                        } else {
                            showInfoWindow(mk, stopInfo)
                        }
                    }
                }
                // 选中的marker放到最顶部
                it.setToTop()
            } else {
                initialize()
                map?.hideInfoWindow()
            }

            true
        }

        // A tap on empty map or on a POI behaves like a tap on the car marker.
        map?.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(point: LatLng) {
                initialize()
                map?.hideInfoWindow()
            }

            override fun onMapPoiClick(poi: MapPoi) {
                initialize()
                map?.hideInfoWindow()
            }
        })
    }

    /**
     * The first point gets a start marker and the last an end marker, and points in between get
     * one only when stopPoint is set. A one-point list gets both a start and an end marker at the
     * same place.
     */
    private fun addStopMarkers(points: ArrayList<BeanTrajectory.LocationPoint>) {
        for (i in 0 until points.size) {
            val point = points[i]
            val bundle = Bundle()
            if (i == 0) {
                point.isStop = false
                point.isStopText =
                    AppContextHolder.getString(R.string.monitor_trajectory_start_date)
                bundle.putSerializable("stop", point)
                addMarker(point.latBaidu, point.lngBaidu, startIcon, bundle)
            }

            if (i == points.size - 1) {
                point.isStop = false
                point.isStopText = AppContextHolder.getString(R.string.monitor_trajectory_end_date)
                bundle.putSerializable("stop", point)
                addMarker(point.latBaidu, point.lngBaidu, endIcon, bundle)
            } else {
                if (point.stopPoint) {
                    point.isStop = true
                    point.isStopText = AppContextHolder.getString(R.string.monitor_trajectory_stop_date)
                    bundle.putSerializable("stop", point)
                    addMarker(point.latBaidu, point.lngBaidu, stopIcon, bundle)
                }
            }
        }
    }

    // 在后台执行坐标点滑动处理
    private fun animateMarker(
        handler: Handler?,
        polyline: Polyline,
        marker: Marker?,
        latLngArr: ArrayList<LatLng>
    ) {
        // The generation is captured on the main thread before the work is handed off.
        val generation = trajectoryGeneration
        TaskExecutor.getInstance().execute {
            val size = latLngArr.size
            // n points give n-1 segments, walked in order.
            for (i in 0 until size - 1) {
                // destroyed is checked only between segments. A segment already in progress keeps
                // stepping, and its posted updates return early once getMapView() is null.
                if (destroyed || generation != trajectoryGeneration) continue

                val latLng1 = latLngArr[i]
                val latLng2 = latLngArr[i + 1]
                if (carIcon == null) return@execute
                if (marker != null) {
                    marker.position = latLng1
                }

                // Rotation is posted to the main thread and returns early once the map view is
                // gone.
                handler?.post {
                    if (getMapView() == null) return@post
                    if (marker != null) {
                        marker.rotate = bearing(latLng1, latLng2).toFloat()
                    }
                }

                // The signed offsets make `lat -= offsetY` move toward latLng2. From lat 30.0 to
                // 30.01, isGoingDown is false, so offsetY is negative and the subtraction raises
                // lat.
                val slopeValue = slope(latLng1, latLng2)
                val isGoingDown = latLng1.latitude > latLng2.latitude
                val isGoingRight = latLng1.longitude > latLng2.longitude
                val offsetX = if (isGoingRight) offsetX(slopeValue) else -1 * offsetX(slopeValue)
                // b in lat = slope·lng + b, which the general case uses to get longitude from
                // latitude.
                val yIntercept = intercept(slopeValue, latLng1)
                val offsetY = if (isGoingDown) offsetY(slopeValue) else -1 * offsetY(slopeValue)
                var lat = latLng1.latitude
                var lng = latLng1.longitude

                // Steps continue while both coordinates are still on the start side of latLng2 and
                // no newer trajectory was drawn. On a horizontal or vertical segment the equal
                // coordinate compares false, matching its false direction flag.
                while (lat > latLng2.latitude == isGoingDown && lng > latLng2.longitude == isGoingRight && generation == trajectoryGeneration) {
                    var position: LatLng
                    // A vertical segment steps only latitude, and a horizontal one only longitude.
                    // Otherwise latitude is stepped and longitude is taken from the line, so the
                    // car stays on it.
                    when (slopeValue) {
                        java.lang.Double.POSITIVE_INFINITY -> {
                            position = LatLng(lat, lng)
                            lat -= offsetY
                        }
                        0.0 -> {
                            lng -= offsetX
                            position = LatLng(lat, lng)
                        }
                        else -> {
                            position = LatLng(lat, (lat - yIntercept) / slopeValue)
                            lat -= offsetY
                        }
                    }

                    // A (0, 0) position is not posted; lat or lng was already stepped, so the loop
                    // still advances.
                    if (position.latitude == 0.0 && position.longitude == 0.0) {
                        continue
                    }

                    // Copied into a val so the posted lambda keeps this step's position.
                    val lastPosition = position
                    handler?.post {

                        if (getMapView() == null) return@post
                        if (marker != null) {
                            marker.position = lastPosition
                        }
                        if (marker != null) {
                            marker.setPositionWithInfoWindow(lastPosition)
                        }
                    }
                    // The sleep paces the animation; an interruption is only logged, and stepping
                    // goes on.
                    try {
                        Thread.sleep(moveInterval.toLong())
                    } catch (e: InterruptedException) {
                        Logger.errorWithCause(getPageName(), "moveLooper", e)
                    }
                }
            }
        }
    }

    /**
     * The window is drawn from a StopPointInfoView turned into a bitmap and offset by the view's
     * height. Tapping it clears the selection and hides it.
     */
    private fun showInfoWindow(marker: Marker, stopInfo: BeanTrajectory.LocationPoint) {
        val inoWindowClickListener = InfoWindow.OnInfoWindowClickListener {
            initialize()
            map?.hideInfoWindow()
        }

        val ll = marker.position

        val view = createStopInfoView(stopInfo)
        infoWindow = InfoWindow(
            BitmapDescriptorFactory.fromView(view),
            ll, view.height, inoWindowClickListener
        )

        // Hiding first keeps at most one window open.
        map?.hideInfoWindow()
        map?.showInfoWindow(infoWindow, true)
    }

    /**
     * Clears the selection, so the next tap on the same marker acts again.
     */
    private fun initialize() {
        selectedMarker = null
    }

    /**
     * Geocoding runs asynchronously, and its answer arrives in onReverseGeocodeResult.
     */
    private fun moveToPoint(stopInfo: BeanTrajectory.LocationPoint) {
        val latLng = LatLng(stopInfo.latBaidu, stopInfo.lngBaidu)
        reverseGeocode(latLng)
    }

    private fun createStopInfoView(point: BeanTrajectory.LocationPoint): View {
        val stopInfoView = StopPointInfoView(AppContextHolder.getContext())
        stopInfoView.setStopInfo(point)
        return stopInfoView
    }

    /**
     * Null or negative coordinates or a null icon add nothing. Each marker added, start and end
     * included, goes into stopMarkers.
     */
    private fun addMarker(lat: Double?, lng: Double?, icon: Bitmap?, extraInfo: Bundle?) {
        if (lat == null || lng == null || icon == null ||
            lat < 0 || lng < 0
        )
            return
        val latLng = LatLng(lat, lng)
        val options = MarkerOptions().position(latLng)
            .icon(BitmapDescriptorFactory.fromBitmap(icon))
        if (extraInfo != null) {
            options.extraInfo(extraInfo)
        }

        val marker = map?.addOverlay(options) as Marker
        stopMarkers.add(marker)
    }


    /**
     * Gets the "bearing" from the point at index [point] of the [polyline]
     * to the point that follows it.
     */
    private fun bearingAt(polyline: Polyline?, point: Int): Double {
        // Returns 0 when there is no polyline or when the index has no following point.
        val points = polyline?.points
        val size = points?.size ?: 0

        var p1: LatLng?
        var p2: LatLng?
        if (points == null || point + 1 >= size) {
            return 0.0
        }

        p1 = points[point]
        p2 = points[point + 1]

        return bearing(p1, p2)
    }

    /**
     * Rotation in degrees: north gives 0, south 180, east -90 and west 90. For a northeast step
     * with slope 1, atan gives 45 with no shift, so the result is -45. A southwest step adds 180,
     * giving 135.
     */
    private fun bearing(p1: LatLng, p2: LatLng): Double {
        val slopeValue = slope(p1, p2)
        if (slopeValue == java.lang.Double.POSITIVE_INFINITY) {
            return if (p2.latitude > p1.latitude) 0.0 else 180.0
        } else if (slopeValue == 0.0) {
            return if (p2.longitude > p1.longitude) -90.0 else 90.0
        }
        val deltaY = p2.latitude - p1.latitude
        val shiftAngle = if (deltaY * slopeValue < 0) 180f else 0f
        val angleDegrees = Math.atan(slopeValue) / Math.PI * 180
        return angleDegrees + shiftAngle - 90
    }

    /**
     * Returns b in lat = slope·lng + b.
     */
    private fun intercept(slopeValue: Double, point: LatLng): Double {
        return point.latitude - slopeValue * point.longitude
    }

    /**
     * Equal longitudes, including identical points, give positive infinity, which callers test
     * for. Negative infinity cannot occur.
     */
    private fun slope(p1: LatLng, p2: LatLng): Double {
        return if (p2.longitude == p1.longitude) {
            java.lang.Double.POSITIVE_INFINITY
        } else (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude)
    }

    /**
     * Simplifies to epsilon/√(1+slope²), the longitude share of one step. Slope 1 gives about
     * 0.001414. It is used only by the horizontal branch, where it equals epsilon.
     */
    private fun offsetX(slope: Double): Double {
        val offsetX: Double
        if (slope == java.lang.Double.POSITIVE_INFINITY || slope == 0.0) {
            offsetX = epsilon
        } else {
            val d = 1.0
            offsetX = Math.abs(epsilon * d / slope / Math.sqrt(d + d / (slope * slope)))
        }
        return offsetX
    }

    /**
     * The latitude share of the step, epsilon·|slope|/√(1+slope²). For slope 1 it is about
     * 0.001414, so the step length stays epsilon.
     */
    private fun offsetY(slope: Double): Double {
        return if (slope == java.lang.Double.POSITIVE_INFINITY || slope == 0.0) {
            epsilon
        } else Math.abs(epsilon * slope / Math.sqrt(1.0 + slope * slope))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Setting destroyed makes the worker skip its remaining segments. Unregistering stops further
     * events reaching the released icons.
     */
    override fun onDestroy() {
        super.onDestroy()
        dottedLineTexture.recycle()
        destroyed = true
        carIcon.recycle()
        startIcon.recycle()
        endIcon.recycle()

        EventBus.getDefault().unregister(this)
    }

    /**
     * If the selection was cleared before the answer came, it is ignored. Otherwise the address,
     * null when the result is null, is stored on the selected marker's point and its window is
     * shown.
     */
    override fun onReverseGeocodeResult(success: Boolean, result: ReverseGeoCodeResult?) {
        super.onReverseGeocodeResult(success, result)

        if (selectedMarker == null) return

        val stopInfo = selectedMarker!!.extraInfo?.getSerializable(
            "stop"
        ) as BeanTrajectory.LocationPoint
        stopInfo.address = result?.address
        showInfoWindow(selectedMarker!!, stopInfo)
    }
    /**
     * Feature switches read by BaiduMapBaseFragment: geocoding and listeners are on, while
     * scanning, touch, auto-locate and my-location are off.
     */
    override fun isScanEnabled(): Boolean {
        return false
    }

    /**
     * 反地理位置编码
     */
    override fun isGeocodeEnabled(): Boolean {
        return true
    }

    override fun isListenerEnabled(): Boolean {
        return true
    }

    override fun isTouchEnabled(): Boolean {
        return false
    }

    override fun isAutoLocate(): Boolean {
        return false
    }

    override fun isMyLocationEnabled(): Boolean {
        return false
    }
}
