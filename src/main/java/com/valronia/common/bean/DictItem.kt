/*
 * Dictionary entry with a code, name, type and integer id that can be passed between Android
 * components as a Parcel.
 */
package com.valronia.common.bean

import android.os.Parcel
import android.os.Parcelable

open class DictItem() : Parcelable {

    var cldtCode: String? = null//字典编码
    var cldtName: String? = ""//字典名称
    var cldtType: String? = ""//字典类型
    var id: Int = 0//字典ID

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other would shift every value.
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
     * Android uses this to rebuild DictItem instances and arrays from a Parcel.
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
