/*
 * Describes one bottom tab: the route path used to create its fragment, a type, and the button id,
 * top icon and label resources. It is Parcelable so it can be passed to that fragment.
 */
package com.valronia.common.bottomtab

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

data class BottomTabInfo constructor(
        val path: String,
        val tabType: Int,
        @IdRes val radioButtonId: Int, //RadioButton 的id
        @DrawableRes val drawableId: Int, //RadioButton text上图片
        @StringRes val textId: Int //RadioButton text
) : Parcelable {
        /**
         * Reads the fields in the exact order writeToParcel writes them, and a null path becomes
         * an empty string.
         */
        constructor(source: Parcel) : this(
                source.readString() ?: "",
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt()
        )

        override fun describeContents() = 0

        /**
         * Any change to this order needs the same change in the Parcel constructor, or fields are
         * read into the wrong slots.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(path)
                writeInt(tabType)
                writeInt(radioButtonId)
                writeInt(drawableId)
                writeInt(textId)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<BottomTabInfo> = object : Parcelable.Creator<BottomTabInfo> {
                        override fun createFromParcel(source: Parcel): BottomTabInfo = BottomTabInfo(source)
                        override fun newArray(size: Int): Array<BottomTabInfo?> = arrayOfNulls(size)
                }
        }
}
