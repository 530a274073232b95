/*
 * Holds the fields of a vehicle licence recognised by OCR as nullable strings and lets them pass
 * between Android components as a Parcelable. writeToParcel writes the nineteen fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so both lists must always change together.
 */
package com.valronia.staff.assets.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 行驶证OCR返回的信息
 */
class OcrDrivingLicense : Parcelable {
    var appprovedPassengerCapacity: String? = ""
    var approvedLoad: String? = ""
    var fileNo: String? = ""
    var grossMass: String? = ""
    var inspectionRecord: String? = ""
    var overallDimension: String? = ""
    var tractionMass: String? = ""
    var unladenMass: String? = ""
    var plateNum: String? = ""
    var vehicleType: String? = ""
    var owner: String? = ""
    var useCharacter: String? = ""
    var addr: String? = ""
    var model: String? = ""
    var vin: String? = ""
    var engineNum: String? = ""
    var registerDate: String? = ""
    var issueDate: String? = ""
    /**
     * Unlike the other fields, this one defaults to null rather than an empty string; it is also
     * parceled right after useCharacter rather than in declaration order.
     */
    var useCharacterCode: String? = null

    constructor()

    /**
     * Reads each value by position, so a field written as null comes back as null and replaces the
     * empty-string default set by this().
     */
    constructor(parcel: Parcel) : this() {
        appprovedPassengerCapacity = parcel.readString()
        approvedLoad = parcel.readString()
        fileNo = parcel.readString()
        grossMass = parcel.readString()
        inspectionRecord = parcel.readString()
        overallDimension = parcel.readString()
        tractionMass = parcel.readString()
        unladenMass = parcel.readString()
        plateNum = parcel.readString()
        vehicleType = parcel.readString()
        owner = parcel.readString()
        useCharacter = parcel.readString()
        useCharacterCode = parcel.readString()
        addr = parcel.readString()
        model = parcel.readString()
        vin = parcel.readString()
        engineNum = parcel.readString()
        registerDate = parcel.readString()
        issueDate = parcel.readString()
    }

    /**
     * flags is ignored. This sequence is the format the Parcel constructor depends on: swapping
     * useCharacter and useCharacterCode here alone would silently exchange their values on the
     * receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appprovedPassengerCapacity)
        parcel.writeString(approvedLoad)
        parcel.writeString(fileNo)
        parcel.writeString(grossMass)
        parcel.writeString(inspectionRecord)
        parcel.writeString(overallDimension)
        parcel.writeString(tractionMass)
        parcel.writeString(unladenMass)
        parcel.writeString(plateNum)
        parcel.writeString(vehicleType)
        parcel.writeString(owner)
        parcel.writeString(useCharacter)
        parcel.writeString(useCharacterCode)
        parcel.writeString(addr)
        parcel.writeString(model)
        parcel.writeString(vin)
        parcel.writeString(engineNum)
        parcel.writeString(registerDate)
        parcel.writeString(issueDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Android Parcel
     * machinery looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<OcrDrivingLicense> {
        override fun createFromParcel(parcel: Parcel): OcrDrivingLicense {
            return OcrDrivingLicense(parcel)
        }

        override fun newArray(size: Int): Array<OcrDrivingLicense?> {
            return arrayOfNulls(size)
        }
    }
}
