/*
 * Image subclass of MediaFile that keeps the same six fields and Parcel layout. It has its own
 * CREATOR, so unparcelling gives back an ImageFile rather than a plain MediaFile.
 */
package com.ralsavex.module.media.store.base

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RestrictTo

/**
 *
 * @property templateName 若fromCamera=true 为用户选择的蒙层模版，为false时前端若是单选模式有可能会传值。
 *
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class ImageFile(

        mimeType: String,
        uri: Uri,

        sizeInBytes: Long,
        createTime: Long,

        /**
         * 文件是否是从相机直接获取的
         */
        fromCamera: Boolean,

        /**
         * 若fromCamera=true 为用户选择的蒙层模版，为false时前端若是单选模式有可能会传值。
         */
        templateName: String? = ""
) : MediaFile(mimeType, uri, sizeInBytes, createTime, fromCamera, templateName) {

    /**
     * Field order must match writeToParcel: mimeType, uri string, size, createTime, camera flag
     * byte, templateName. A null mimeType or templateName becomes an empty string, and a missing
     * uri is parsed from an empty string.
     */
    constructor(parcel: Parcel) : this(
            mimeType = parcel.readString() ?: "",
            uri = Uri.parse(parcel.readString()?:""),
            sizeInBytes = parcel.readLong(),
            createTime = parcel.readLong(),
            fromCamera = parcel.readByte() != 0.toByte(),
            templateName = parcel.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
        dest.writeString(uri.toString())
        dest.writeLong(sizeInBytes)
        dest.writeLong(createTime)
        dest.writeByte(if (fromCamera) 1 else 0)
        // A null templateName is written as null and comes back as an empty string after a round
        // trip.
        dest.writeString(templateName)
    }


    /**
     * Lets a parcelled ImageFile return as ImageFile, where MediaFile.CREATOR would rebuild only
     * the base class.
     */
    companion object CREATOR : Parcelable.Creator<ImageFile> {
        override fun createFromParcel(parcel: Parcel): ImageFile {
            return ImageFile(parcel)
        }

        override fun newArray(size: Int): Array<ImageFile?> {
            return arrayOfNulls(size)
        }
    }
}
