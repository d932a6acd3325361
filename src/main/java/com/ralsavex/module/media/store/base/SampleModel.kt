/*
 * Holds layout settings for a sample demonstration: vertical and horizontal placement types with
 * their margins, plus two visibility flags. It is passed between components as a Parcel.
 */
package com.ralsavex.module.media.store.base

import android.os.Parcel
import android.os.Parcelable

/**
 * 样例示范信息
 */
data class SampleModel(
        /**
         * 正上相关 负下 正上 2，负上1
         */
        val topType: Int ?= 0,
        val topMargin: Int,
        /**
         * 正上相关 负左 正右 1，中间 2，负右3
         * 默认 负右 0
         */
        val horizontalType: Int ?= 0,
        val horizontalMargin: Int?,
        val showDes: Boolean = true,
        val showBottomText: Boolean = true
): Parcelable {
    /**
     * The nullable Ints use readValue and writeValue, which store a type tag so that null
     * survives. topMargin is non-null and uses a plain readInt. The as? cast turns null or any
     * non-Int value into null, even for topType, whose default is 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readInt(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(topType)
        parcel.writeInt(topMargin)
        parcel.writeValue(horizontalType)
        parcel.writeValue(horizontalMargin)
        // Booleans are stored as bytes of 1 or 0 and read back as true for any nonzero byte.
        parcel.writeByte(if (showDes) 1 else 0)
        parcel.writeByte(if (showBottomText) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SampleModel> {
        override fun createFromParcel(parcel: Parcel): SampleModel {
            return SampleModel(parcel)
        }

        override fun newArray(size: Int): Array<SampleModel?> {
            return arrayOfNulls(size)
        }
    }
}
