/*
 * Holds the text fields of a vehicle certificate (color, brand and model, fuel, owner, maker,
 * engine number, VIN and emission standard) as nullable strings, and makes them Parcelable for
 * passing between Android components. writeToParcel and the Parcel constructor both walk the ten
 * fields in one fixed order, so a field added to one must be added at the same position in the
 * other.
 */
package com.valronia.staff.assets.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @package com.valronia.staff.assets.bean
 */
class OcrCertificate() : Parcelable {
    /**
     * 车身颜色
     *
     */
    var carColor: String? = null
    /**
     * 品牌型号
     *
     */
    var carBrand: String? = null
    /**
     * 燃料种类
     *
     */
    var fuelType: String? = null
    /**
     * 厂牌字号
     *
     */
    var carName: String? = null
    /**
     * 所有人名称
     *
     */
    var cusHold: String? = null
    /**
     * 生产企业
     *
     */
    var companyName: String? = null
    /**
     * 发动机号码
     *
     */
    var engineNum: String? = null
    /**
     * VIN号码
     *
     */
    var vin: String? = null
    /**
     * 国家排放标准编号
     *
     */
    var emissionStd: String? = null
    /**
     * 车辆型号
     *
     */
    var carModel: String? = null

    /**
     * Rebuilds an instance by reading ten strings in writeToParcel's order, carColor first and
     * carModel last; a null that was written comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        carColor = parcel.readString()
        carBrand = parcel.readString()
        fuelType = parcel.readString()
        carName = parcel.readString()
        cusHold = parcel.readString()
        companyName = parcel.readString()
        engineNum = parcel.readString()
        vin = parcel.readString()
        emissionStd = parcel.readString()
        carModel = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carColor)
        parcel.writeString(carBrand)
        parcel.writeString(fuelType)
        parcel.writeString(carName)
        parcel.writeString(cusHold)
        parcel.writeString(companyName)
        parcel.writeString(engineNum)
        parcel.writeString(vin)
        parcel.writeString(emissionStd)
        parcel.writeString(carModel)
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OcrCertificate> {
        override fun createFromParcel(parcel: Parcel): OcrCertificate {
            return OcrCertificate(parcel)
        }

        override fun newArray(size: Int): Array<OcrCertificate?> {
            return arrayOfNulls(size)
        }
    }
}
