/*
 * Describes one picked media item: its MIME type, Uri, size, creation time, camera origin and
 * template name. It gives value equality, MIME-based type checks and Parcel support. The Parcel
 * constructor and writeToParcel share one fixed field order, which ImageFile repeats.
 */
package com.ralsavex.module.media.store.base

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class MediaFile(
        val mimeType: String,
        val uri: Uri,

        val sizeInBytes: Long,
        val createTime: Long,

        /**
         * 文件是否是从相机直接获取的
         */
        val fromCamera: Boolean = false,

        /**
         * 若fromCamera=true 为用户选择的蒙层模版，为false时前端若是单选模式有可能会传值。
         */
        var templateName: String? = ""
) : Parcelable {


    /**
     * Mirror of writeToParcel. Null strings come back empty, so a null templateName does not
     * survive a round trip.
     */
    constructor(parcel: Parcel) : this(
            mimeType = parcel.readString() ?: "",
            uri = Uri.parse(parcel.readString()?:""),
            sizeInBytes = parcel.readLong(),
            createTime = parcel.readLong(),
            fromCamera = parcel.readByte() != 0.toByte(),
            templateName = parcel.readString() ?: ""
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check uses is, not an exact class match, so a subclass instance can equal a
        // MediaFile that has the same fields.
        if (other !is MediaFile) return false

        if (mimeType != other.mimeType) return false
        if (uri != other.uri) return false
        if (sizeInBytes != other.sizeInBytes) return false
        if (createTime != other.createTime) return false
        // fromCamera is not compared, so two items that differ only in camera origin are equal.
        // hashCode also leaves it out, which keeps the two consistent.
        if (templateName != other.templateName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mimeType.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + sizeInBytes.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (templateName?.hashCode() ?: 0)
        return result
    }

    fun isGif(): Boolean {
        return mimeType == "image/gif"
    }

    fun isImage(): Boolean {
        // This is a substring match. "image/gif" counts for both isImage and isGif, while
        // "video/mp4" counts only for isVideo.
        return mimeType.contains("image")
    }

    fun isVideo(): Boolean {
        return mimeType.contains("video")
    }

    override fun toString(): String {
        return "MediaFile(mimeType='$mimeType', uri=$uri, sizeInBytes=$sizeInBytes, createTime=$createTime, fromCamera=$fromCamera, templateName=$templateName')"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
        dest.writeString(uri.toString())
        dest.writeLong(sizeInBytes)
        dest.writeLong(createTime)
        dest.writeByte(if (fromCamera) 1 else 0)
        dest.writeString(templateName)
    }

    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<MediaFile> {
        override fun createFromParcel(parcel: Parcel): MediaFile {
            return MediaFile(parcel)
        }

        override fun newArray(size: Int): Array<MediaFile?> {
            return arrayOfNulls(size)
        }
    }



}
