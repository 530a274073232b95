/*
 * Holds one image-grid cell's label, category, URL, required flag, empty tip, upload tag and
 * default resource id. inputCheck rejects a required cell that has no URL, and the Parcelable
 * methods let the item pass between Android components.
 */
package com.valronia.staff.maintenance.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.valronia.core.toast.ToastUtils

class BeanLocalImageGridItem(var mLabel: String? = "", var mCategory: Int = BeanImageAttachments.CATEGORY_RIGHT_FRONT, var mUrl: String? = "", var mIsMust: Boolean = true, var mEmptyTip: String? = "", var mUploadTag: String? = "", var mDefaultResId: Int = -1) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    /**
     * Must read in the same order that writeToParcel writes, or every later field gets the wrong
     * value.
     */
    constructor(parcel: Parcel) : this() {
        mLabel = parcel.readString()
        mCategory = parcel.readInt()
        mUrl = parcel.readString()
        mIsMust = parcel.readByte() != 0.toByte()
        mEmptyTip = parcel.readString()
        mUploadTag = parcel.readString()
        mDefaultResId = parcel.readInt()
    }

    /**
     * Returns false and toasts mEmptyTip when the cell is required and mUrl is null or empty; an
     * optional cell always passes.
     */
    fun inputCheck(): Boolean {
        if (mIsMust && TextUtils.isEmpty(mUrl)) {
            ToastUtils.showShort(mEmptyTip)
            return false
        }
        return true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mLabel)
        parcel.writeInt(mCategory)
        parcel.writeString(mUrl)
        parcel.writeByte(if (mIsMust) 1 else 0)
        parcel.writeString(mEmptyTip)
        parcel.writeString(mUploadTag)
        parcel.writeInt(mDefaultResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ParcelCreator : Parcelable.Creator<BeanLocalImageGridItem> {
        override fun createFromParcel(parcel: Parcel): BeanLocalImageGridItem {
            return BeanLocalImageGridItem(parcel)
        }

        override fun newArray(size: Int): Array<BeanLocalImageGridItem?> {
            return arrayOfNulls(size)
        }
    }

}
