/*
 * Holds one dictionary entry and makes it Parcelable so it can be passed between Android
 * components; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.valronia.staff.assets.bean

import android.os.Parcel
import android.os.Parcelable

class DictItem() : Parcelable {

    /**
     * 字典code
     *
     */
    var cldtCode: String? = null
    /**
     * 字典名称
     *
     */
    var cldtName: String? = ""
    /**
     * 字典类型
     *
     */
    var cldtType: String? = ""
    /**
     * ID
     *
     */
    var id: Int = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them: code, name, type, then id; any
     * mismatch would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        cldtCode = parcel.readString()
        cldtName = parcel.readString()
        cldtType = parcel.readString()
        id = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cldtCode)
        parcel.writeString(cldtName)
        parcel.writeString(cldtType)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this creator by the name CREATOR when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<DictItem> {
        override fun createFromParcel(parcel: Parcel): DictItem {
            return DictItem(parcel)
        }

        override fun newArray(size: Int): Array<DictItem?> {
            return arrayOfNulls(size)
        }
    }
}
