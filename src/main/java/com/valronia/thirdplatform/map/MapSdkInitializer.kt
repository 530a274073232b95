/*
 * Initializes the Baidu map SDK with the given context, then sets its coordinate type to BD09LL.
 */
package com.valronia.thirdplatform.map

import android.content.Context
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer

class MapSdkInitializer {
    companion object {
        fun init(cx: Context?) {
            initSdk(cx)
        }

        private fun initSdk(context: Context?) {
            SDKInitializer.initialize(context)
            SDKInitializer.setCoordType(CoordType.BD09LL)
        }
    }
}
