package com.ralsavex.module.image.editor.api.page

import android.os.Parcel
import android.os.Parcelable

/** What the brush editor opens: the image file, and the brush width (px) to start with. */
data class EditImageInput(val filePath: String, val brushWidthPx: Int?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readValue(Int::class.java.classLoader) as Int?)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
        parcel.writeValue(brushWidthPx)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EditImageInput> {
        override fun createFromParcel(parcel: Parcel): EditImageInput = EditImageInput(parcel)

        override fun newArray(size: Int): Array<EditImageInput?> = arrayOfNulls(size)
    }
}
