/*
 * Describes one top tab with an id, a type, a route path, a title and an extras Bundle. It is
 * Parcelable so it can be handed to the tab's fragment, and the class is open for subclassing.
 */
package com.valronia.common.toptab

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

open class TopTabInfo constructor(
        val tabId: Int,
        val tabType: Int,
        val path: String,
        val title: String,
        var extras: Bundle = Bundle()
) : Parcelable {
    /**
     * Reads in writeToParcel's order; null strings become empty and a null Bundle becomes a new
     * empty one.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readBundle(Bundle::class.java.classLoader) ?: Bundle()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(tabId)
        writeInt(tabType)
        writeString(path)
        writeString(title)
        writeBundle(extras)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopTabInfo> = object : Parcelable.Creator<TopTabInfo> {
            override fun createFromParcel(source: Parcel): TopTabInfo = TopTabInfo(source)
            override fun newArray(size: Int): Array<TopTabInfo?> = arrayOfNulls(size)
        }
    }
}
