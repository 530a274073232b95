/*
 * Carries a name, code, optional remark and integer status between Android components as a
 * Parcelable. The parcel constructor reads the fields in the exact order writeToParcel writes
 * them, so changing only one of the two orders scrambles the values.
 */
package com.valronia.staff.maintenance.bean

import android.os.Parcel
import android.os.Parcelable

class BeanParcelItem() : Parcelable {
    var name: String = ""
    var code: String = ""
    var remark: String? = ""
    var status: Int = 0


    // Parcelable 实现

    constructor(parcel: Parcel) : this() {
        // Null strings read from the parcel become "", so a null remark comes back as an empty
        // string.
        name = parcel.readString() ?: ""
        code = parcel.readString() ?: ""
        remark = parcel.readString() ?: ""
        status = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(remark)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR when it rebuilds items from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<BeanParcelItem> {
        override fun createFromParcel(parcel: Parcel): BeanParcelItem {
            return BeanParcelItem(parcel)
        }

        override fun newArray(size: Int): Array<BeanParcelItem?> {
            return arrayOfNulls(size)
        }

        // Builds an item, replacing missing strings with ""
        fun create(name: String?, code: String?, status: Int = 0, remark: String? = ""): BeanParcelItem {
            val item = BeanParcelItem()
            item.name = name ?: ""
            item.code = code ?: ""
            item.remark = remark ?: ""
            item.status = status
            return item
        }
    }


}
