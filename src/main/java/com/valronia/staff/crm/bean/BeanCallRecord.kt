/*
 * Call record model that can be passed between Android components as a Parcel. writeToParcel and
 * the Parcel constructor must visit the twelve fields in the same order and with the same types,
 * because Parcel data carries no field names, so adding a field means changing both.
 */
package com.valronia.staff.crm.bean

import android.os.Parcel
import android.os.Parcelable

/***
 *
 * 通话记录数据模型
 */
data class BeanCallRecord(val callRecordId: Int = 0,
                          val linkmanName: String? = null,
                          val linkmanPhone: String? = null,
                          val linkmanCompanyName: String? = null,
                          val createTime: String? = null,
                          val callDurationStr: String? = null,
                          val bindStatus: Int = 0,
                          val salesmenDynamicId: String? = null,
                          val createName: String? = null,
                          val companyName: String? = null,
                          val visitMode : Int =0,
                          val visitModeDisplay :String? =null): Parcelable {
    /**
     * The Parcelable contract requires this companion; it rebuilds records through the Parcel
     * constructor.
     */
    companion object CREATOR: Parcelable.Creator<BeanCallRecord> {
        override fun createFromParcel(parcel: Parcel): BeanCallRecord {
            return BeanCallRecord(parcel)
        }

        override fun newArray(size: Int): Array<BeanCallRecord?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in declaration order: callRecordId, bindStatus and visitMode are Ints at positions 1,
     * 7 and 11, and the other nine are nullable strings.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(callRecordId)
        parcel.writeString(linkmanName)
        parcel.writeString(linkmanPhone)
        parcel.writeString(linkmanCompanyName)
        parcel.writeString(createTime)
        parcel.writeString(callDurationStr)
        parcel.writeInt(bindStatus)
        parcel.writeString(salesmenDynamicId)
        parcel.writeString(createName)
        parcel.writeString(companyName)
        parcel.writeInt(visitMode)
        parcel.writeString(visitModeDisplay)
    }

    /**
     * Zero means the written data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Checks the status passed in, not this record's bindStatus; only 1 returns true.
     */
    fun isShowReleaseNews(status: Int): Boolean {
        return status == 1
    }

}
