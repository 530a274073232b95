/*
 * Carries one Baidu map LatLng that may be null; its companion declares no members.
 */
package com.valronia.staff.monitor.event

import com.baidu.mapapi.model.LatLng

data class EventMovePoint(val latlng: LatLng?) {
    companion object;
}
