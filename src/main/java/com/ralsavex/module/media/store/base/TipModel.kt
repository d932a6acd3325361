/*
 * Carries a tip's text and its background and text colors through a Parcel, written and read in
 * the same three-field order. isShow reports whether there is any text to display.
 */
package com.ralsavex.module.media.store.base

import android.os.Parcel
import android.os.Parcelable

data class TipModel(
    val text: String? = "",
    val bgColor: String?,
    val textColor: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Returns false for both null and empty text, so the default empty text hides the tip.
     */
    fun isShow(): Boolean = !text.isNullOrEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(bgColor)
        parcel.writeString(textColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TipModel> {
        override fun createFromParcel(parcel: Parcel): TipModel = TipModel(parcel)
        override fun newArray(size: Int): Array<TipModel?> = arrayOfNulls(size)
    }
}
