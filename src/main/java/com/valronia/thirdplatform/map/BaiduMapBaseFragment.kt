/*
 * Abstract fragment that hosts a Baidu MapView and wires it to a location client, an optional
 * geocoder and a touch listener. Subclasses choose features through the abstract is* switches and
 * react through empty open hooks. Setup runs once from onActivityCreated: the map view is
 * configured first so that map is non-null, then location options, listeners and start-up follow.
 * Location fixes flow through BaiduLocationListener into the my-location layer and onLocation.
 * animateToCenter moves the camera and issues a reverse geocode whose answer reaches
 * onReverseGeocodeResult. Views are found through an id cache that onDestroyView clears after it
 * releases the map and stops the client.
 */
package com.valronia.thirdplatform.map

import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ZoomControls
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.DistanceUtil
import com.valronia.app.contract.BaseFragment
import com.valronia.core.log.Logger
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.event.EventClearAllMarkers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 基于百度地图的基本功能类
 */
abstract class BaiduMapBaseFragment : BaseFragment() {

    /**
     * Set only from the MapView in setupMapView and set back to null in onDestroyView; subclasses
     * read it through map.
     */
    private var baiduMap: BaiduMap? = null
    private var locationClient: LocationClient? = null
    /**
     * Created only when isGeocodeEnabled() is true, so reverseGeocode does nothing otherwise.
     */
    private var geoCoder: GeoCoder? = null

    /**
     * 百度定位监听
     */
    private var locationListener: BaiduLocationListener? = null
    /**
     * Returns the id captured at construction; the inner listeners use it as their log tag.
     */
    fun getMapUserTag(): String = mapUserId
    /**
     * Evaluated once, when the fragment is constructed, by calling the subclass's getMapUserId().
     */
    private val mapUserId: String = getMapUserId()

    /**
     * 点坐标提供
     */
    private var pointProvider: PointProvider? = null
    /**
     * Created lazily by findViewCached; maps a view id to the view found in the current fragment
     * view.
     */
    private var viewCache: HashMap<Int, View?>? = null


    /**
     * 中心位置
     */
    private var center: LatLng? = LatLng(39.944251, 116.494996)
    /**
     * Location interval in milliseconds, used for periodic scanning and for auto-notify mode when
     * those are enabled.
     */
    private var scanSpan: Int = 3000
    /**
     * 缓存的覆盖物
     */
    private var markers: ArrayList<Marker> = ArrayList()

    /**
     * 地图实例
     */
    protected val map: BaiduMap?
        get() {
            return baiduMap
        }

    /**
     * 获取地图用户
     * @return  String
     */
    abstract fun getMapUserId(): String
    /**
     * 是否定时定位
     * @return  Boolean
     */
    abstract fun isScanEnabled(): Boolean

    /**
     * 是否启动地理编码
     * @return  Boolean
     */
    abstract fun isGeocodeEnabled(): Boolean
    /**
     * 是否监听定位
     * @return  Boolean
     */
    abstract fun isListenerEnabled(): Boolean

    /**
     * 是否监听触摸事件
     * @return  Boolean
     */
    abstract fun isTouchEnabled(): Boolean

    /**
     * 是否自动定位
     * @return  Boolean
     */
    abstract fun isAutoLocate(): Boolean

    /**
     * 是否启用我的位置
     */
    open fun isMyLocationEnabled(): Boolean {
        return true
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.thirdplatform_fragment_map, container, false)
    }

    /**
     * 清理视图缓存
     */
    private fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the fragment view exists, which setupMapView needs because it casts the
        // cached MapView as non-null.
        initialize()
    }

    /**
     * 初使化
     */
    private fun initialize() {
        setupMapAndLocation()
        // The subclass hook runs only after the map and the location client are set up.
        onMapCreated()
    }

    /**
     * 基本地图实例
     */
    protected fun getMapView(): MapView? {
        return findViewCached(R.id.mv_baidu_map) as MapView?
    }

    /**
     * 设置地图和定位相关
     */
    private fun setupMapAndLocation() {
        // The map view goes first because it assigns baiduMap, which setupLocation needs for the
        // touch listener. The option call here comes before the client exists, so its setLocOption
        // is skipped by the safe call; setupLocation applies the options again.
        setupMapView()
        setupLocationOption()
        setupLocation()
    }

    /**
     * 设置定位
     */
    private fun setupLocation() {

        // The client is built on the application context of the fragment's context.
        locationClient = LocationClient(context?.applicationContext)
        if (isGeocodeEnabled()) {
            geoCoder = GeoCoder.newInstance()
            geoCoder?.setOnGetGeoCodeResultListener(GeoCodeListener())
        }

        // Options are applied here because the client now exists.
        setupLocationOption()
        if (isListenerEnabled()) {
            locationListener = BaiduLocationListener()
            locationClient?.registerLocationListener(locationListener)
        }

        // A touch listener is installed only on request; map is already set by setupMapView.
        if(isTouchEnabled()) {
            map?.setOnMapTouchListener(MapTouchHandler())
        }

        //是否自动定位
        if (isAutoLocate()) {
            locationClient?.start()
            onLocationStarted()
        } else if (isMyLocationEnabled()) {
            locationClient?.start()
        }
    }

    /**
     * 百度地图设置
     */
    private fun setupMapView() {
        // The MapView child at index 1 is hidden only when it is an ImageView or ZoomControls;
        // INVISIBLE keeps its space in the layout.
        val child = (findViewCached(R.id.mv_baidu_map) as MapView).getChildAt(1)

        if (child is ImageView || child is ZoomControls) {
            child.visibility = View.INVISIBLE
        }
        (findViewCached(R.id.mv_baidu_map) as MapView).showScaleControl(false)
        (findViewCached(R.id.mv_baidu_map) as MapView).showZoomControls(false)

        baiduMap = (findViewCached(R.id.mv_baidu_map) as MapView).map
        // Zoom is limited to levels between 4 and 25.
        map?.setMaxAndMinZoomLevel(25.0f, 4.0f)
        map?.mapType = BaiduMap.MAP_TYPE_NORMAL
        //地图平移
        map?.uiSettings?.setScrollGesturesEnabled(true)
        //地图倾斜
        map?.uiSettings?.setOverlookingGesturesEnabled(false)
        //是否显示3d建筑
        map?.setBuildingsEnabled(false)
        //是否显示路况
        map?.isTrafficEnabled = false
        //是否显示百度热力图
        map?.isBaiduHeatMapEnabled = false
        //是否启用旋转
        map?.uiSettings?.setRotateGesturesEnabled(false)
        if (isMyLocationEnabled()) {
            //启用我的位置图层
            map?.setMyLocationEnabled(true)
            val mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.thirdplatform_my_location)
            // Fill and stroke share one RGB value; the stroke's higher alpha makes the accuracy
            // ring's edge stronger than its fill.
            val accuracyFillColor = Color.parseColor("#195291F1")
            val accuracyStrokeColor = Color.parseColor("#335291F1")
            val myLocationConfiguration = MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    mCurrentMarker,
                    accuracyFillColor,
                    accuracyStrokeColor)
            map?.setMyLocationConfiguration(myLocationConfiguration)
        }
    }

    /**
     * 定位选项
     */
    private fun setupLocationOption() {
        val option = LocationClientOption()
        // High-accuracy mode with bd09ll coordinates, the same type that MapSdkInitializer sets
        // for the map, so fixes are drawn without conversion.
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.setCoorType("bd09ll")

        // With scanning enabled the client repeats every scanSpan (3000 ms); otherwise 0 is
        // passed.
        if (isScanEnabled()) {
            option.setScanSpan(scanSpan)
        } else {
            option.setScanSpan(0)
        }
        option.setIsNeedAddress(true)
        option.setOpenGps(true)
        option.setLocationNotify(true)
        option.setIsNeedLocationDescribe(true)
        option.setIsNeedLocationPoiList(true)
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(false)
        option.setNeedDeviceDirect(true)
        option.setEnableSimulateGps(false)

        // Auto-notify reuses scanSpan as its time setting whenever the my-location layer is on.
        if (isMyLocationEnabled()) {
            option.setOpenAutoNotifyMode(scanSpan, 1, 1)
        }
        locationClient?.setLocOption(option)
    }

    /**
     * 反地理编码
     */
    protected fun reverseGeocode(point: LatLng?) {
        // Asynchronous: the answer arrives in GeoCodeListener.onGetReverseGeoCodeResult.
        geoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(point))
    }

    override fun onResume() {
        // The MapView gets lifecycle calls forwarded; the safe cast makes this a no-op when the
        // view is gone.
        super.onResume()
        (findViewCached(R.id.mv_baidu_map) as MapView?)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        (findViewCached(R.id.mv_baidu_map) as MapView?)?.onPause()
    }

    /**
     * 监听地图回调
     */
    inner class GeoCodeListener : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(result: GeoCodeResult?) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Logger.debug(this@BaiduMapBaseFragment.getMapUserTag() , "no change result")
            }
            center = result?.location
            Logger.debug(this@BaiduMapBaseFragment.getMapUserTag() , "onGetGeoCodeResult-->" + result?.address)
        }

        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            // A failure or a null result reports false with no result; success passes the whole
            // result so subclasses read the address from it.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Logger.debug(this@BaiduMapBaseFragment.getMapUserTag() , "no geo reverse result")
                onReverseGeocodeResult(false, null)
            } else {
                Logger.debug(this@BaiduMapBaseFragment.getMapUserTag() , "onGetReverseGeoCodeResult-->" + result.address)
                onReverseGeocodeResult(true, result)
            }
        }
    }

    /**
     * 地图触摸
     */
    inner class MapTouchHandler : BaiduMap.OnMapTouchListener {
        /**
         * Forwards every touch to onMapTouch; registered only when isTouchEnabled() is true.
         */
        override fun onTouch(motionEvent: MotionEvent) {
            onMapTouch(motionEvent)
        }
    }

    /**
     * 反地理编码回调
     */
    protected open fun onReverseGeocodeResult(status: Boolean, geoResult: ReverseGeoCodeResult?) {

    }

    /**
     * 地图创建
     */
    protected open fun onMapCreated() {

    }

    /**
     * 定位启动
     */
    protected open fun onLocationStarted() {

    }

    /**
     * 释放资源
     */
    override fun onDestroyView() {
        // The my-location layer is turned off before the MapView is destroyed, while map still
        // refers to it.
        map?.setMyLocationEnabled(false)
        (findViewCached(R.id.mv_baidu_map) as MapView?)?.onDestroy()
        // The map of a destroyed MapView is dropped, so later calls (subclasses' onDestroy) skip it.
        baiduMap = null
        // The listener exists only if isListenerEnabled() was true during setup.
        if(locationListener != null) {
            locationClient?.unRegisterLocationListener(locationListener)
        }
        locationClient?.stop()

        super.onDestroyView()
        // The cache is cleared last, so a recreated view is searched again instead of returning
        // views from the destroyed one.
        clearViewCache()
    }

    /**
     * 适当的缩放地图大小以适应两个坐标点
     */
    protected fun zoomToFit(
            lat1: Double,
            lng1: Double,
            lat2: Double,
            lng2: Double) {
        val distance = DistanceUtil.getDistance(LatLng(lat1, lng1), LatLng(lat2, lng2))
        val distances = intArrayOf(10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000)
        val zoomSize = floatArrayOf(20f, 19f, 18f, 17f, 16f, 15f, 14f, 13f, 12f, 11f, 10f, 9f, 8f, 7f, 6f, 5f, 4f, 3f)
        // The distance is in meters, and the first bucket above a seventh of it picks the zoom.
        // For example, points 3500 m apart give 500, which is not below 500 but is below 1000 at
        // index 6, so the zoom is 14.
        val fitDistance = distance / 7
        var zoomLevel = 0
        for (i in distances.indices) {
            if (fitDistance < distances[i]) {
                zoomLevel = i
                break
            }
        }

        val status = MapStatus.Builder()
        // The camera targets the arithmetic midpoint of the two coordinates.
        val centerPoint = LatLng((lat1 + lat2) / 2, (lng1 + lng2) / 2)
        status.target(centerPoint)
        status.zoom(zoomSize[zoomLevel])
        map?.setMapStatus(MapStatusUpdateFactory.newMapStatus(status.build()))
    }

    /**
     * 动画移动到响应点处
     */
    protected fun animateToCenter(centerPoint: LatLng?) {
        // A null point leaves center, the camera and the geocoder untouched.
        if(centerPoint == null) {
            return;
        }
        center = centerPoint
        val status = MapStatus.Builder()
        status.target(center)
        // The screen anchor comes from pointProvider; without a provider the point passed is null.
        val point: Point? = pointProvider?.getPoint()
        Logger.debug(getPageName() , "point address is " + point)
        status.targetScreen(point)
        map?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status.build()))
        // Looks up an address for the new center; the result goes to onReverseGeocodeResult.
        reverseGeocode(center)
    }

    /**
     * 当前的地图用户的检查确认
     */
    protected fun isMapUser(token : String?): Boolean {
        // TextUtils.equals treats two nulls as equal; getMapUserId() is called again here rather
        // than read from mapUserId.
        return TextUtils.equals(this.getMapUserId() , token)
    }

    /**
     * 返回当前页面名称
     */
    override fun getPageName(): String {
        return "LbsBaseBaiduMapFragment"
    }

    /**
     * 事件，清理当前地图的视图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearAllMarkers(event : EventClearAllMarkers) {
        // Events name a map user, and only the fragment with a matching id clears, so other map
        // fragments keep their overlays.
        if(!isMapUser(event.mapUser)) {
            return;
        }
        // Tracked markers are removed one by one before map.clear() wipes every overlay.
        for (marker in markers) {
            marker.remove()
        }
        markers.clear()
        map?.clear()
    }

    /**
     * 查找相关视图
     */
    fun findViewCached(id: Int): View? {
        var cache = viewCache

        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }

        var view: View? = cache[id]
        if (view == null) {
            // Before the view is created or after it is gone there is nothing to search, so null
            // is returned and nothing is cached.
            val mv = getView()

            if (mv == null) {
                return null
            }
            view = mv.findViewById(id)
            // A missing id caches null, which the check above treats as uncached, so it is
            // searched again on the next call.
            cache[id] = view
        }

        return view
    }

    /**
     * 当地图有触摸事件
     */
    protected open fun onMapTouch(event: MotionEvent) {

    }
    /**
     * 当定位成功时，可以获取最新的定位信息
     */
    protected open fun onLocation(lat : Double, lng : Double) {

    }

    /**
     * 点坐标提供接口
     */
    interface PointProvider {
        /**
         * Supplies the screen point that animateToCenter pins the new center to.
         */
        fun getPoint(): Point
    }

    /**
     * 百度地定位器监听实现
     */
    inner class BaiduLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            Logger.debug(this@BaiduMapBaseFragment.getMapUserTag() , "onReceiveLocation.....")
            // Skipped when the fix is null or the fragment no longer has its map view, as after
            // onDestroyView.
            if (location == null || findViewCached(R.id.mv_baidu_map) == null) {
                return
            }
            val locData = MyLocationData.Builder()
                    .accuracy(location.radius)
                    .direction(location.direction)
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .build()
            val lat = location.latitude
            val lng = location.longitude
            // Updates the my-location layer first, then passes the raw coordinates to the subclass
            // hook.
            map?.setMyLocationData(locData)
            this@BaiduMapBaseFragment.onLocation(lat , lng)
        }
    }
}
