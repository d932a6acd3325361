/*
 * Holds one notification's fields and flattens them into an Android Parcel so the item can be
 * passed between components and rebuilt. writeToParcel and ParcelCreator.createFromParcel must
 * walk the fields in the same order with the same encoding, or every later value is read from the
 * wrong place. CREATOR exposes the creator as the static field that Android looks up when
 * unparcelling.
 */
package com.welbelix.supermancall.core.notification

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NoticeItem(
    val functionCode: Int? = null,
    var message: String? = null,
    var msgId: Int? = null,
    var title: String? = null,
    val jumpUrl: String? = null,
    var jumpParamsJson: String? = null,
    val enableDelayRead: Int? = null,
    var jumpType: Int? = null,
    var localVoiceList: List<Int?>? = null,
    val bornTimestamp: Long? = null,
    val smOrderId: Long? = null,
    val messageId: Long? = null
) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is written as a 0/1 presence flag followed by the value itself
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (functionCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(functionCode)
        }
        // Strings are written without a presence flag because writeString records null itself and
        // readString gives it back.
        out.writeString(message)
        // The var property is copied to a local so the null check smart-casts and the value cannot
        // change between the check and the write.
        val msgId = this.msgId
        if (msgId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(msgId)
        }
        out.writeString(title)
        out.writeString(jumpUrl)
        out.writeString(jumpParamsJson)
        if (enableDelayRead == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(enableDelayRead)
        }
        val jumpType = this.jumpType
        if (jumpType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(jumpType)
        }
        val localVoiceList = this.localVoiceList
        if (localVoiceList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The list is written as a flag, its size, then a flag and value for each element;
            // listOf(3, null) becomes 1, 2, 1, 3, 0.
            out.writeInt(localVoiceList.size)
            for (voice in localVoiceList) {
                if (voice == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(voice)
                }
            }
        }
        if (bornTimestamp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Long fields still use an Int flag, so the reader must call readInt and then
            // readLong.
            out.writeLong(bornTimestamp)
        }
        if (smOrderId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(smOrderId)
        }
        if (messageId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(messageId)
        }
    }

    class ParcelCreator : Parcelable.Creator<NoticeItem> {
        override fun createFromParcel(parcel: Parcel): NoticeItem =
            parcel.run {
                // Named arguments are evaluated in the order they are written here, so each read
                // consumes the next value exactly as writeToParcel produced it. Reordering any
                // argument would shift every later read.
                NoticeItem(
                    functionCode = if (readInt() == 0) null else readInt(),
                    message = readString(),
                    msgId = if (readInt() == 0) null else readInt(),
                    title = readString(),
                    jumpUrl = readString(),
                    jumpParamsJson = readString(),
                    enableDelayRead = if (readInt() == 0) null else readInt(),
                    jumpType = if (readInt() == 0) null else readInt(),
                    localVoiceList = if (readInt() == 0) null else {
                        // List(size) calls the lambda for index 0 upward, so elements return in
                        // written order; after the outer flag, 2, 1, 3, 0 yields [3, null].
                        List(size = readInt()) {
                            if (readInt() == 0) null else readInt()
                        }
                    },
                    bornTimestamp = if (readInt() == 0) null else readLong(),
                    smOrderId = if (readInt() == 0) null else readLong(),
                    messageId = if (readInt() == 0) null else readLong()
                )
            }

        /**
         * Returns an array of nulls that the Parcelable machinery fills in.
         */
        override fun newArray(size: Int): Array<NoticeItem?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NoticeItem> = ParcelCreator()
    }
}
