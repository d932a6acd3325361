package com.ralsavex.module.image.editor.api.page

import android.os.Parcel
import android.os.Parcelable

/** What the brush editor hands back: the file it saved the edited image to. */
data class EditImageOutput(val filePath: String) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EditImageOutput> {
        override fun createFromParcel(parcel: Parcel): EditImageOutput = EditImageOutput(parcel)

        override fun newArray(size: Int): Array<EditImageOutput?> = arrayOfNulls(size)
    }
}
