/*
 * Carries the fields of an invoice recognised by OCR, plus asset type and structure identifiers,
 * as nullable strings that can pass between Android components as a Parcelable. writeToParcel
 * writes the ten fields and the Parcel constructor, reached through CREATOR, reads them back in
 * one shared order.
 */
package com.valronia.staff.assets.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 发票OCR返回的信息
 */
class OcrInvoice : Parcelable {
    var totalAmount: String? = null  //总金额
    var amount: String? = null       //不含税金额
    var saleComName: String? = null  //供货方名称
    var buyName: String? = null      //购买方名称
    var taxNum: String? = null       //购买方识别号
    var invoiceDate: String? = null  //开票日期
    var productName: String? = null  //产品名称
    var structId: String? = null  //资产类型ID
    var assetStructId: String? = null  //结构ID
    var structName: String? = null  //资产类型名称

    constructor()
    /**
     * Every field starts as null, so a value that was never set is written and read back as null.
     * The reads follow the write order exactly.
     */
    constructor(parcel: Parcel) : this() {
        totalAmount = parcel.readString()
        amount = parcel.readString()
        saleComName = parcel.readString()
        buyName = parcel.readString()
        taxNum = parcel.readString()
        invoiceDate = parcel.readString()
        productName = parcel.readString()
        structId = parcel.readString()
        assetStructId = parcel.readString()
        structName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(totalAmount)
        parcel.writeString(amount)
        parcel.writeString(saleComName)
        parcel.writeString(buyName)
        parcel.writeString(taxNum)
        parcel.writeString(invoiceDate)
        parcel.writeString(productName)
        parcel.writeString(structId)
        parcel.writeString(assetStructId)
        parcel.writeString(structName)
    }

    /**
     * Returns 0 because only strings are stored, so there are no file descriptors to flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OcrInvoice> {
        override fun createFromParcel(parcel: Parcel): OcrInvoice {
            return OcrInvoice(parcel)
        }

        override fun newArray(size: Int): Array<OcrInvoice?> {
            return arrayOfNulls(size)
        }
    }
}
