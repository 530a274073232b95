/*
 * Parcelable label/description/extra/type item; create builds one from nullable inputs, and
 * CREATOR rebuilds one from a Parcel through the secondary constructor.
 */
package com.valronia.common.bean

import android.os.Parcel
import android.os.Parcelable

class ParcelItem() : Parcelable {

    companion object CREATOR : Parcelable.Creator<ParcelItem> {
        override fun createFromParcel(parcel: Parcel): ParcelItem {
            return ParcelItem(parcel)
        }

        override fun newArray(size: Int): Array<ParcelItem?> {
            return arrayOfNulls(size)
        }

        /**
         *
         * @param label 显示内容
         * @param extra 附加内容
         * @param description 实际内容
         * @param type
         */
        fun create(label: String?, description: String?, type: Int = 0, extra: String? = ""): ParcelItem {
            val item = ParcelItem()
            // Null inputs become empty strings, so create(null, "x") gives label "", description
            // "x", extra "" and type 0.
            item.label = label ?: ""
            item.description = description ?: ""
            item.extra = extra ?: ""
            item.type = type

            return item
        }
    }

    /**
     * 显示内容
     */
    var label: String = ""
    /**
     * 实际内容
     */
    var description: String = ""
    /**
     * 附加内容
     */
    var extra: String? = ""

    var type: Int = 0

    /**
     * Reads fields in the exact order writeToParcel writes them; changing either order without the
     * other mixes up the fields.
     */
    constructor(parcel: Parcel) : this() {
        label = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        // A null extra is written as null but read back as an empty string.
        extra = parcel.readString() ?: ""
        type = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(description)
        parcel.writeString(extra)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

}
