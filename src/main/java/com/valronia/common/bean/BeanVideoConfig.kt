/*
 * Carries a local video's path, thumbnail path, duration, size and rotation, and implements
 * Parcelable so it can be passed between Android components.
 */
package com.valronia.common.bean

import android.os.Parcel
import android.os.Parcelable

data class BeanVideoConfig(
        var videoPath : String? = null,
        var videoThumbPath : String? = null,
        var videoDuration : Int = 0,
        var videoWidth : Int = 0,
        var videoHeight : Int = 0,
        var videoRotation : Int = 0) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing only one side
     * would shift values, so width could land in duration.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoPath)
        parcel.writeString(videoThumbPath)
        parcel.writeInt(videoDuration)
        parcel.writeInt(videoWidth)
        parcel.writeInt(videoHeight)
        parcel.writeInt(videoRotation)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a Parcelable's creator by that field
     * name.
     */
    companion object CREATOR : Parcelable.Creator<BeanVideoConfig> {
        override fun createFromParcel(parcel: Parcel): BeanVideoConfig {
            return BeanVideoConfig(parcel)
        }

        override fun newArray(size: Int): Array<BeanVideoConfig?> {
            return arrayOfNulls(size)
        }
    }
}
