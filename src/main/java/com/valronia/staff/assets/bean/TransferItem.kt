/*
 * Carries a transfer order's summary across Android components as a Parcelable. The secondary
 * constructor rebuilds an instance by reading fields in exactly the order writeToParcel writes
 * them, and CREATOR routes unparcelling through that constructor.
 */
package com.valronia.staff.assets.bean

import android.os.Parcel
import android.os.Parcelable

class TransferItem() : Parcelable {

    var vehicleLicenseTransferNo: String? = ""
    var diaochuCompanyFinanceStructName: String? = ""
    var diaoruCompanyFinanceStructName: String? = ""
    var vehicleCount: Int? = 0
    var actualReceiverName: String? = ""

    /**
     * Field order must match writeToParcel; reordering either side shifts every later field to the
     * wrong property.
     */
    constructor(parcel: Parcel) : this() {
        vehicleLicenseTransferNo = parcel.readString()
        diaochuCompanyFinanceStructName = parcel.readString()
        diaoruCompanyFinanceStructName = parcel.readString()
        // writeValue records a type marker, so a null count round-trips as null, and as? yields
        // null rather than throwing if the value is not an Int.
        vehicleCount = parcel.readValue(Int::class.java.classLoader) as? Int
        actualReceiverName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vehicleLicenseTransferNo)
        parcel.writeString(diaochuCompanyFinanceStructName)
        parcel.writeString(diaoruCompanyFinanceStructName)
        parcel.writeValue(vehicleCount)
        parcel.writeString(actualReceiverName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransferItem> {
        override fun createFromParcel(parcel: Parcel): TransferItem {
            return TransferItem(parcel)
        }

        override fun newArray(size: Int): Array<TransferItem?> {
            return arrayOfNulls(size)
        }
    }

}
