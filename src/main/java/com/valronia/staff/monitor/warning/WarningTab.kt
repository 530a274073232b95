/*
 * Describes one warning type as a numeric type and a display title that can travel in fragment
 * arguments as a Parcelable. Other code compares the type number, 1 to 5 for the shared instances;
 * instances read back from a parcel are new objects, so identity comparison with the shared ones
 * fails.
 */
package com.valronia.staff.monitor.warning

import android.os.Parcel
import android.os.Parcelable
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R

class WarningTab constructor(val type: Int, val title: String) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes; a null title becomes an empty string.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WarningTab> {
        /**
         * Titles are resolved from resources when the companion is first used, so AppContextHolder
         * must be ready by then.
         */
        private val dismantle = WarningTab(1, AppContextHolder.getString(R.string.monitor_warning_list_tab_dismantle))
        private val offline = WarningTab(2, AppContextHolder.getString(R.string.monitor_warning_list_tab_offline))
        private val enclosure = WarningTab(3, AppContextHolder.getString(R.string.monitor_warning_list_tab_enclosure))
        private val drive = WarningTab(4, AppContextHolder.getString(R.string.monitor_warning_list_tab_drive))
        private val lowVoltage = WarningTab(5, AppContextHolder.getString(R.string.monitor_warning_list_tab_low_voltage))

        fun getDismantle() = dismantle
        fun getOffline() = offline
        fun getEnclosure() = enclosure
        fun getDrive() = drive
        fun getLowVoltage() = lowVoltage

        /**
         * Builds a new list on each call, in type order 1 to 5.
         */
        fun getAll() = arrayListOf(getDismantle(), getOffline(), getEnclosure(), getDrive(),
                getLowVoltage())

        override fun createFromParcel(parcel: Parcel): WarningTab = WarningTab(parcel)

        override fun newArray(size: Int): Array<WarningTab?> = arrayOfNulls(size)
    }
}
