/*
 * Adds a duration to MediaFile and writes all six values into a Parcel in constructor order. The
 * Parcel constructor reads them back in that same order, and CREATOR rebuilds a VideoFile rather
 * than a plain MediaFile.
 */
package com.ralsavex.module.media.store.base

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.RestrictTo

/**
 * 视频文件
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class VideoFile(
    mimeType: String,
    uri: Uri,
    sizeInBytes: Long,
    createTime: Long,
    val duration: Long,
    fromCamera: Boolean
) : MediaFile(mimeType, uri, sizeInBytes, createTime, fromCamera) {

    /**
     * A null mime type or URI string falls back to an empty string, and any non-zero byte means
     * fromCamera is true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        Uri.parse(parcel.readString() ?: ""),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readByte().toInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // 要把子类的变化，写入原先没有的
        dest.writeString(mimeType)
        // The Uri is stored as its string form and rebuilt with Uri.parse when read back.
        dest.writeString(uri.toString())
        dest.writeLong(sizeInBytes)
        dest.writeLong(createTime)
        dest.writeLong(duration)
        dest.writeByte(if (fromCamera) 1 else 0)
    }

    companion object CREATOR: Parcelable.Creator<VideoFile> {
        override fun createFromParcel(parcel: Parcel): VideoFile {
            return VideoFile(parcel)
        }

        override fun newArray(size: Int): Array<VideoFile?> {
            return arrayOfNulls(size)
        }
    }
}
