/*
 * Carries an order number and a URL, parcelled as two strings in the order orderNo, then url.
 */
package com.welbelix.supermancall.core.notification

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NoticeJumpParams(val orderNo: String, val url: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderNo)
        out.writeString(url)
    }

    class ParcelCreator : Parcelable.Creator<NoticeJumpParams> {
        /**
         * The !! throws if either string reads back as null; writeToParcel only ever writes these
         * non-null fields.
         */
        override fun createFromParcel(parcel: Parcel) = NoticeJumpParams(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<NoticeJumpParams?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NoticeJumpParams> = ParcelCreator()
    }
}
