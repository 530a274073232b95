/*
 * Describes a monitor list tab by numeric type and display title, and can travel in a Bundle as a
 * Parcelable. The two tabs used by the list are single shared instances held in the companion,
 * which also serves as the Parcel creator.
 */
package com.valronia.staff.monitor.monitorlocation.list

import android.os.Parcel
import android.os.Parcelable
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R

class MonitorTabInfo(
    val type: Int,
    val title: String
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; a null title becomes an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both tabs are built once, with titles from string resources, when the companion is first
     * used; the getters return these same instances, which the fragment's tab comparisons rely on.
     */
    companion object CREATOR : Parcelable.Creator<MonitorTabInfo> {

        /**
         * 全部车辆
         */
        private val ALL_TAB: MonitorTabInfo =
            MonitorTabInfo(0, AppContextHolder.getString(R.string.monitor_list_tab_all_cars))

        /**
         * 我的关注
         */
        private val MY_FOLLOW_TAB: MonitorTabInfo =
            MonitorTabInfo(1, AppContextHolder.getString(R.string.monitor_list_tab_my_follow_cars))

        fun getAllTab(): MonitorTabInfo {
            return ALL_TAB
        }

        fun getMyFollowTab(): MonitorTabInfo {
            return MY_FOLLOW_TAB
        }

        /**
         * Returns a new list on each call, all tab first.
         */
        fun getTabList(): ArrayList<MonitorTabInfo>  = arrayListOf(getAllTab(), getMyFollowTab())

        override fun createFromParcel(parcel: Parcel): MonitorTabInfo {
            return MonitorTabInfo(parcel)
        }

        override fun newArray(size: Int): Array<MonitorTabInfo?> {
            return arrayOfNulls(size)
        }
    }

}
