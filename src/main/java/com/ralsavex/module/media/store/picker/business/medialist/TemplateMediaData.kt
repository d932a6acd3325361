/*
 * Pairs a template with an optional chosen media file, and is Parcelable so it can travel through
 * bundles and intents. hasMedia treats a non-empty template realPic as media even when no file is
 * set. obtainMedia relies on the same rule to build a placeholder image MediaFile from that
 * realPic. writeToParcel and the Parcel constructor must keep the same order: template first, then
 * mediaFile.
 */
package com.ralsavex.module.media.store.picker.business.medialist

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RestrictTo
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.TemplateModel

/**
 * 模板集合的数据模型
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TemplateMediaData(
    /**
     * 模板信息
     */
    public val template: TemplateModel,
    /**
     * 素材，可能会为空
     */
    public var mediaFile: MediaFile? = null,
) : Parcelable {

    /**
     * 判断当前是否包含了素材
     */
    public fun hasMedia(): Boolean {
        // For example, mediaFile null and realPic "" gives false. mediaFile null and a non-empty
        // realPic gives true.
        return mediaFile != null || !template.realPic.isNullOrEmpty()
    }

    /**
     * 获取素材，当素材为空的时候，会临时组装一个假的[mediaFile]
     */
    public fun obtainMedia(): MediaFile? {
        if (!hasMedia()) return null
        mediaFile?.let {
            return it
        }
        // Only reached when mediaFile is null and realPic is non-empty. A new object is built on
        // every call and is not stored in mediaFile.
        return MediaFile("image", Uri.parse(template.realPic), 0, 0, false, template.text)
    }

    /**
     * The template is read with !!, so a parcel without one throws NullPointerException. The read
     * order mirrors writeToParcel.
     */
    public constructor(parcel: Parcel) : this(
        parcel.readParcelable(TemplateModel::class.java.classLoader)!!,
        parcel.readParcelable(MediaFile::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(template, flags)
        parcel.writeParcelable(mediaFile, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    public companion object CREATOR : Parcelable.Creator<TemplateMediaData> {
        override fun createFromParcel(parcel: Parcel): TemplateMediaData {
            return TemplateMediaData(parcel)
        }

        override fun newArray(size: Int): Array<TemplateMediaData?> {
            return arrayOfNulls(size)
        }
    }
}
