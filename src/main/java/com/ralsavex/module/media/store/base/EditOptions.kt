/*
 * Carries two edit settings, a delete flag and a title type, across Android Parcels.
 */
package com.ralsavex.module.media.store.base

import android.os.Parcel
import android.os.Parcelable

/**
 * 编辑选项
 * @property supportDelete Boolean
 * @property titleType Int
 */
data class EditOptions(
    val supportDelete: Boolean = false,
    val titleType: Int = 0
) : Parcelable {
    /**
     * Reads in the same order that writeToParcel writes: one byte for the flag, then the int. Any
     * nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as a byte of 1 or 0.
        parcel.writeByte(if (supportDelete) 1 else 0)
        parcel.writeInt(titleType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditOptions> {
        override fun createFromParcel(parcel: Parcel): EditOptions {
            return EditOptions(parcel)
        }

        override fun newArray(size: Int): Array<EditOptions?> {
            return arrayOfNulls(size)
        }
    }
}
