/*
 * Opens an installed map app at a route to an AmapPoint by building a deep-link intent. Each
 * method checks that some activity can handle the intent and then starts it with a new-task flag.
 * It logs any exception from the start call, or shows a "not installed" toast when nothing
 * resolves. Amap and Tencent get the point's coordinates unchanged, while Baidu first gets a copy
 * converted by convertToBd09.
 */
package com.valronia.thirdplatform.amap

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.AppUtils.AppInfoUtil
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.thirdplatform.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object NavigationHelper {

    /**
     * Moves the point from polar form through two small sine and cosine terms and then adds fixed
     * offsets; the name is kept. For example, (lat 0, lon 0) gives z = 0 and theta = 0.000003,
     * which yields Baidu lat 0.006 and lon 0.0065.
     */
    private fun convertToBd09(amapPoint: AmapPoint): AmapPoint {
        //转换为百度地图使用的坐标（BD-09）
        val x = amapPoint.getLongitude()
        val y = amapPoint.getLatitude()
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * Math.PI)
        val theta = atan2(y, x) + 0.000003 * cos(x * Math.PI)

        val bd_lon = z * cos(theta) + 0.0065
        val bd_lat = z * sin(theta) + 0.006
        return AmapPoint.create(amapPoint.getName(),bd_lat,bd_lon)
    }

    fun gotoBaiduMap(context: Context, amapPoint: AmapPoint) {
        val bdPoint = convertToBd09(amapPoint)
        // The calling app's own package name is sent as the src parameter of the Baidu link.
        val packageName = AppInfoUtil.getAppPackageName(context)
        val intent = Intent()
        intent.setData(
            Uri.parse("baidumap://map/direction?destination=latlng:" + bdPoint.getLatitude() + "," + bdPoint.getLongitude() + "|name:" + bdPoint.getName() + "&mode=driving&src="+
                    packageName))
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The try block still guards the start call in case it throws even though an activity
        // resolved; failures are only logged and no toast is shown.
        if (IntentUtil.isIntentResolvable(context,intent)) {
            try {
                context.startActivity(intent)
            }catch (e:Exception){
                Logger.error("NavigationHelper","gotoBaiduMap failed:::$e")
            }
        } else {
            ToastUtils.showShort(R.string.thirdplatform_not_install_baidu_map)
        }
    }

    fun gotoAmapNavigation(context: Context, amapPoint: AmapPoint) {
        // Latitude and longitude go in as separate lat and lon parameters, and dev and style are
        // sent as fixed values.
        val stringBuffer = StringBuffer().append("androidamap://navi?sourceApplication=")
            .append("amap")
            .append("&lat=").append(amapPoint.getLatitude())
            .append("&lon=").append(amapPoint.getLongitude())
            .append("&keywords=" + amapPoint.getName())
            .append("&dev=").append(0)
            .append("&style=").append(2)
        val intent = Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()))
        // Pinning the package limits resolution to the Amap app itself, so the check below amounts
        // to whether that app is installed.
        intent.setPackage("com.autonavi.minimap")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (IntentUtil.isIntentResolvable(context,intent)) {
            try {
                context.startActivity(intent)
            }catch (e:Exception){
                Logger.error("NavigationHelper","gotoAmapNavigation failed:::$e")
            }
        } else {
            ToastUtils.showShort(R.string.thirdplatform_not_install_amap_map)
        }
    }

    /**
     * Coordinates are sent as "lat,lon" in tocoord without conversion. Because no package is set,
     * any app that handles this link scheme can open it.
     */
    fun gotoTencentMap(context: Context, amapPoint: AmapPoint) {
        val stringBuffer = StringBuffer().append("qqmap://map/routeplan?type=drive")
            .append("&tocoord=").append(amapPoint.getLatitude()).append(",").append(amapPoint.getLongitude())
            .append("&to=" + amapPoint.getName())
        val intent = Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()))

        val canResolve = IntentUtil.isIntentResolvable(context,intent)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        if (canResolve) {
            try {
                context.startActivity(intent)
            }catch (e:Exception){
                Logger.error("NavigationHelper","gotoAmapNavigation failed:::$e")
            }
        } else {
            ToastUtils.showShort(R.string.thirdplatform_not_install_tencent_map)
        }
    }

}
