/*
 * Describes a video by its remote URL, thumbnail URL, duration, rotation, size and local file
 * paths, and implements Parcelable so it can travel in Intents or Bundles.
 */
package com.valronia.common.bean

import android.os.Parcel
import android.os.Parcelable

data class BeanVideoDesc(
        var videoUrl: String?,
        var thumbUrl: String?,
        var duration: Int,
        var rotation: Int,
        var width: Int,
        var height: Int,
        var videoFilePath: String?,
        var thumbFilePath: String?
) : Parcelable {
    /**
     * Reads two strings, four ints, then two strings; this must match writeToParcel, where
     * rotation comes before width and height, unlike BeanVideoConfig.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoUrl)
        parcel.writeString(thumbUrl)
        parcel.writeInt(duration)
        parcel.writeInt(rotation)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(videoFilePath)
        parcel.writeString(thumbFilePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild instances from a Parcel, and newArray supplies the typed array it
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<BeanVideoDesc> {
        override fun createFromParcel(parcel: Parcel): BeanVideoDesc {
            return BeanVideoDesc(parcel)
        }

        override fun newArray(size: Int): Array<BeanVideoDesc?> {
            return arrayOfNulls(size)
        }
    }

}
