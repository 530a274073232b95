/*
 * Wraps one Amap location client that takes single location fixes on demand. The constructor
 * builds the client and registers one listener. That listener forwards every result to whichever
 * callback was stored last, then logs it in debuggable builds. requestLocation stores the
 * callback, applies a fresh option set and restarts the client; stopLocation halts it.
 */
package com.valronia.thirdplatform.amap

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger

/**
 * 高德地图位置管理器
 */
internal class AmapLocationManager {

    /**
     * Built once per manager with the application context; the listener and every later option set
     * attach to this same instance.
     */
    private val locationClient: AMapLocationClient = AMapLocationClient(AppContextHolder.getContext())
    /**
     * Starts as a no-op, so a result that arrives before any requestLocation call is dropped
     * silently.
     */
    private var callback: (AMapLocation) -> Unit = {}

    init {
        // 注册监听函数。
        locationClient.setLocationListener(AMapLocationListener { location ->
            callback.invoke(location)
            // Logging runs only after the callback returns, so an exception thrown by the callback
            // also skips the log line.
            if(AppContextHolder.isDebuggable()){
                Logger.info(
                    "LocationManager",
                    "#${Thread.currentThread().name}##Location info - adCode:${location.adCode},address:${location.address} ," +
                            "longitude:${location.longitude},latitude:${location.latitude}," +
                            "city:${location.city},distinct:${location.district},cityCode:${location.cityCode}"
                )
            }
        })
    }

    /**
     * 发起一次定位，结果回调给 callback
     */
    fun requestLocation(callback: (AMapLocation) -> Unit) {
        // Overwriting the field means an earlier caller whose fix has not yet arrived never hears
        // back; the next result goes to this callback only.
        this.callback = callback
        // 初始化AMapLocationClientOption对象
        val option = AMapLocationClientOption()
        option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.Transport
        //设置定位模式为低功耗模式
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //返回地址信息
        option.isNeedAddress = true
        //单次定位获取位置,连续定位false
        option.isOnceLocation = true
        //缓存定位结果
        option.isLocationCacheEnable = true
        //网络请求超时3秒
        option.httpTimeOut = 3000
        // 设置定位参数
        locationClient.setLocationOption(option)
        // 重新启动定位
        locationClient.stopLocation()
        // Because stop comes first, a request made while another is still running restarts the
        // client with the option set applied just above.
        locationClient.startLocation()
    }

    /**
     * Leaves the stored callback in place, so a later requestLocation is needed before results
     * reach anyone new.
     */
    fun stopLocation() {
        locationClient.stopLocation()
    }

    companion object

}
