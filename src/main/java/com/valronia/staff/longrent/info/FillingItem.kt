/*
 * Parcelable pair of an integer page and a string content. The Parcel constructor must read the
 * fields in the same order writeToParcel writes them, int then string, or the values are misread.
 */
package com.valronia.staff.longrent.info

import android.os.Parcel
import android.os.Parcelable

class FillingItem : Parcelable {

    var page = 0
    var content = ""

    constructor(source: Parcel) : this() {
        page = source.readInt()
        // A null string from the parcel becomes empty, so content is never null.
        content = source.readString() ?: ""
    }

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(page)
        writeString(content)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FillingItem> {
        override fun createFromParcel(source: Parcel): FillingItem = FillingItem(source)
        override fun newArray(size: Int): Array<FillingItem?> = arrayOfNulls(size)

        fun create(page: Int, content: String) = FillingItem().apply {
            this.page = page
            this.content = content
        }
    }
}
