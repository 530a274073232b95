/*
 * Parcelable pair of a string resource ID and its text, made with create() and rebuilt from a
 * parcel by the companion CREATOR.
 */
package com.valronia.staff.assets.item

import android.os.Parcel
import android.os.Parcelable

/**
 * 资产列表显示项
 */
class AssetItem(): Parcelable {

    /**
     * Zero means no label, because the adapter sets the label only when this is positive.
     */
    var code: Int = 0 // 左侧标签的字符串资源ID

    var title: String = ""   // 内容

    companion object CREATOR : Parcelable.Creator<AssetItem> {

        /**
         * 创建对象
         */
        fun create(code: Int, content: String): AssetItem {
            return AssetItem().apply {
                this.code = code
                this.title = content
            }
        }

        override fun createFromParcel(parcel: Parcel): AssetItem {
            return AssetItem(parcel)
        }

        override fun newArray(size: Int): Array<AssetItem?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * 从 Parcel 序列化中恢复对象
     */
    constructor(parcel: Parcel) : this() {
        // Reads in the same order writeToParcel writes, int then string; a null string becomes
        // empty.
        this.code = parcel.readInt()
        this.title = parcel.readString() ?: ""
    }

    /**
     * 内容描述接口
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 写入流
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(title)
    }
}
