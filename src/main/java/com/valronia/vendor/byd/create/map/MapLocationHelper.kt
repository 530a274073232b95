/*
 * Drives a map that picks an address. It gets one device location fix, reverse-geocodes the point
 * the map is centred on into nearby POIs, and can forward-geocode a typed address to move the map
 * there. Location fixes, camera moves and geocode results all arrive as listener callbacks on this
 * one object, and each funnels into getAddress. The reverse-geocode result goes to the
 * MapAddressCallback as a city and a list of BeanMapInfo. The shared shouldGeocode flag stops a
 * programmatic camera move from starting a second lookup, and initMap must run before
 * searchAddress or any geocoding has an effect.
 */
package com.valronia.vendor.byd.create.map

import android.content.Context
import android.graphics.Color
import android.location.Location
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.valronia.app.contract.BaseActivity
import com.valronia.core.log.Logger
import com.valronia.staff.byd.R
import com.valronia.vendor.byd.bean.BeanMapInfo

class MapLocationHelper(private var context: BaseActivity?, private var mapView: MapView?) : AMapLocationListener,
        AMap.OnCameraChangeListener, AMap.OnMyLocationChangeListener,
        LocationSource, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * onCityResolved may fire twice for one fix: once from the location itself and once from the
     * reverse-geocode result.
     */
    interface MapAddressCallback {

        fun onCityResolved(cityName: String?, cityCode: String?)

        fun onNearbyPois(items: ArrayList<BeanMapInfo>?)

        fun onNoPoisFound()
    }

    private var callback: MapAddressCallback? = null

    fun setCallback(callback: MapAddressCallback?) {
        this.callback = callback
    }

    /**
     * Created on the first onMyLocationChange; until then onCameraChange moves nothing.
     */
    private var locationMarker: Marker? = null
    private var locationListener: LocationSource.OnLocationChangedListener? = null
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    private var geocodeSearch: GeocodeSearch? = null
    private var aMap: AMap? = null

    /**
     * When false, the next onCameraChangeFinish skips its lookup and sets the flag back to true,
     * because the code that cleared it has already requested the address for the point it moved
     * the camera to.
     */
    private var shouldGeocode = true
    /**
     * Only written by onLocationChanged; the 0.0 fallbacks below cover the nullable type.
     */
    private var latitude: Double? = 0.0
    private var longitude: Double? = 0.0
    private var address: String? = null

    fun initMap() {
        aMap = mapView?.map
        geocodeSearch = GeocodeSearch(context as Context?)
        // The location source and listeners are registered before setupMap enables my-location, so
        // the map's activate call reaches this helper.
        aMap?.setLocationSource(this)
        aMap?.setOnMyLocationChangeListener(this)
        aMap?.setOnCameraChangeListener(this)
        geocodeSearch?.setOnGeocodeSearchListener(this)
        setupMap()
    }

    /**
     * 地址转经纬度
     */
    fun searchAddress(address: String?) {
        this.address = address
        // The lookup is asynchronous and its coordinates come back in onGeocodeSearched. Nothing
        // happens if initMap has not yet created geocodeSearch.
        val query = GeocodeQuery(address, "")
        geocodeSearch?.getFromLocationNameAsyn(query)
    }

    /**
     * 　相机切换事件
     */
    override fun onCameraChange(cameraPosition: CameraPosition) {
        if (locationMarker != null) {
            val target = cameraPosition.target
            // Keeps the marker at the camera target while the map is dragged, so it marks the
            // point that will be reverse-geocoded when the move finishes.
            locationMarker?.position = target

        }
    }

    /**
     * 相机切换完毕事件
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
        // Example: a location fix clears the flag and moves the camera, so the finish event sees
        // false, skips the lookup and resets the flag. A later user drag then finds the flag true
        // and looks up the new centre.
        if (shouldGeocode) {
            val target = cameraPosition.target
            Logger.debug(TAG, "latitude,longitude--" + target.latitude + "," + target.longitude)
            getAddress(LatLonPoint(target.latitude, target.longitude))
        }
        shouldGeocode = true
    }

    /**
     * 　如果设置了LocationSource，则需要在此方法中处理定位监听
     */
    override fun onLocationChanged(location: AMapLocation?) {
        // Fixes are ignored once deactivate has cleared locationListener, and an errorCode other
        // than 0 is logged as a failure.
        if (locationListener != null && location != null) {
            if (location.errorCode == 0) {
                locationListener?.onLocationChanged(location)// 显示系统小蓝点
                latitude = location.latitude
                longitude = location.longitude

                callback?.onCityResolved(location.city, location.cityCode)

                Logger.debug(TAG, "定位-latitude,longitude--$latitude,$longitude")

                if (shouldGeocode) {
                    shouldGeocode = false
                }
                getAddress(LatLonPoint(latitude ?: 0.0, longitude ?: 0.0))
                // The zoom change ends in onCameraChangeFinish, where the flag cleared above stops
                // a repeat of the lookup just requested.
                aMap?.moveCamera(CameraUpdateFactory.zoomBy(4f))
            } else {
                Logger.debug(TAG, "定位失败----" + location.errorCode + ":" + location.errorInfo)
            }
        }
    }

    override fun onGeocodeSearched(result: GeocodeResult?, resultCode: Int) {
        // 地址转坐标的回调
        if (resultCode == 1000) {
            val address = result?.geocodeAddressList
            // Only the first match is used, and a missing point falls back to 0.0 for both
            // coordinates.
            if (address.isNullOrEmpty()) return
            val latLonPoint = address?.get(0)?.latLonPoint
            val latitude = latLonPoint?.latitude
            val longitude = latLonPoint?.longitude
            if (shouldGeocode) {
                shouldGeocode = false
            }
            getAddress(LatLonPoint(latitude ?: 0.0, longitude ?: 0.0))
            aMap?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(latitude ?: 0.0, longitude
                    ?: 0.0)))
        }
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
        // 逆地理编码查询的回调
        if (resultCode == 1000) {
            // With a code other than 1000 or a null address, no callback is made at all.
            val address = result?.regeocodeAddress
            if (address != null) {
                // 更新市
                callback?.onCityResolved(address.city, address.cityCode)
                val pois = address.pois
                // Each POI becomes a BeanMapInfo with the same longitude-first coordinate string
                // the search results use. A null or empty list reports onNoPoisFound instead.
                if (pois != null && pois.size > 0) {
                    val items = ArrayList<BeanMapInfo>()
                    for (poi in pois) {
                        val latLonPoint = poi.latLonPoint
                        val longitude = latLonPoint.longitude
                        val latitude = latLonPoint.latitude
                        val item = BeanMapInfo()
                        item.longitudeLatitudeStr = longitude.toString() + "," + latitude.toString()
                        item.shortAddress = poi.title
                        item.longAddress = poi.snippet // 内容
                        items.add(item)
                    }
                    callback?.onNearbyPois(items)
                } else {
                    callback?.onNoPoisFound()
                }
            }
        }
    }

    override fun deactivate() {
        // The listener is cleared first so any late fix is ignored. The client is then destroyed
        // and nulled so the next activate builds a new one.
        locationListener = null
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
    }

    override fun activate(listener: LocationSource.OnLocationChangedListener) {
        locationListener = listener
        // The client is built only when none exists and is configured for a single high-accuracy
        // fix, which arrives in onLocationChanged.
        if (locationClient == null) {// 初始化定位
            locationClient = AMapLocationClient(context as Context?)
            locationOption = AMapLocationClientOption()
            locationClient?.setLocationListener(this)
            locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationOption?.isOnceLocation = true
            locationClient?.setLocationOption(locationOption)
            locationClient?.startLocation()
        }
    }

    private fun setupMap() {
        aMap?.isTrafficEnabled = false
        aMap?.uiSettings?.isRotateGesturesEnabled = false
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        aMap?.uiSettings?.isZoomControlsEnabled = false

        // 设置定位蓝点样式
        var myLocationStyle = MyLocationStyle()
        // 定位间隔2秒
        myLocationStyle.interval(2000)
        myLocationStyle.myLocationType(4)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_new))

        // Zero alpha and zero width make the accuracy circle invisible, leaving only the custom
        // icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0f)// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))// 设置圆形的填充颜色
        myLocationStyle.showMyLocation(true)
        aMap?.myLocationStyle = myLocationStyle
        aMap?.isMyLocationEnabled = true
    }

    override fun onMyLocationChange(location: Location) {

        // 定位回调监听
        val mLatLng = LatLng(location.latitude, location.longitude)
        // The first callback adds a non-clickable marker and later ones only move it, so at most
        // one location marker exists.
        if (locationMarker == null) {
            // 首次定位
            val markerOptions = createStartMarkerOptions(location.latitude, location.longitude)
            locationMarker = aMap?.addMarker(markerOptions)
            locationMarker?.isClickable = false
        } else {
            // 更新标记位置
            locationMarker?.position = mLatLng
        }
    }

    /**
     * 创建地图标记
     */
    private fun createStartMarkerOptions(latitude: Double, longitude: Double): MarkerOptions {
        // 加图标
        val markOptions = MarkerOptions()
        markOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_start))
        markOptions.position(LatLng(latitude, longitude))
        markOptions.period(100)
        return markOptions
    }

    /**
     * 逆地理编码
     */
    private fun getAddress(latLonPoint: LatLonPoint) {
        // The result arrives in onRegeocodeSearched, the only place where the callback receives
        // POIs.
        val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)
        geocodeSearch?.getFromLocationAsyn(query)
    }

    companion object {
        private const val TAG = "VisitServeHelper"
    }

}
