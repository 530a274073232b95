/*
 * Carries a payment-collection result (trade status, QR payment data, third-party trade number,
 * serial number, failure reason) and makes it Parcelable so it can pass between Android
 * components; CREATOR rebuilds instances through the Parcel constructor.
 */
package com.valronia.staff.bean

import android.os.Parcel
import android.os.Parcelable

class CollectionCode() : Parcelable {
    var  tradeStatus  = 0//0:未支付 1:处理中 2:交易关闭 3支付
    var  wapPayUrl: String?  = ""//收款的支付二维码信息
    var  thirdDealNo: String?  = ""//第三方交易号
    var  serialNo: String?  = ""//支付流水号
    var  failReason: String?  = ""//失败原因

    /**
     * Must read in exactly the order writeToParcel writes, one int and then four strings;
     * reordering either side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        tradeStatus = parcel.readInt()
        wapPayUrl = parcel.readString()
        thirdDealNo = parcel.readString()
        serialNo = parcel.readString()
        failReason = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tradeStatus)
        parcel.writeString(wapPayUrl)
        parcel.writeString(thirdDealNo)
        parcel.writeString(serialNo)
        parcel.writeString(failReason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CollectionCode> {
        override fun createFromParcel(parcel: Parcel): CollectionCode {
            return CollectionCode(parcel)
        }

        override fun newArray(size: Int): Array<CollectionCode?> {
            return arrayOfNulls(size)
        }
    }


}
