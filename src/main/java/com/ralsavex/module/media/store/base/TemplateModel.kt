/*
 * Holds one template's ids, image and jump URLs, text and chosen picture so it can be passed
 * between Android components as a Parcelable. writeToParcel writes all fourteen properties in
 * declaration order, and the Parcel constructor reads them back in exactly that order. Any added
 * or reordered property must therefore change both together. reset drops the chosen picture and
 * its MD5 and puts the auto-add wording back into text.
 */
package com.ralsavex.module.media.store.base

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.annotation.RestrictTo

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class TemplateModel(
    // 模板ID
    var templateId: String?,
    // 使用的模板Img
    var templateImgUrl: String?,
    // 模板的示例Img
    var demoImgUrl: String?,
    // 模板的示例点击跳转
    var demoJumpUrl: String?,
    // 模板的文本内容
    var text: String?,
    // 选择真实的图片
    var realPic: String?,
    // 选择真实图片的MD5
    var imageMD5: String?,
    // Native中存的样片
    var defaultPhotoPic: String?,
    // 是否自动添加
    var autoAdd: Boolean?,
    // 模板自动添加的文案
    var autoAddName: String?,
    // 默认提示文案
    var reminderText: String?,
    // 功能入口直接进入的Url
    var autoPopUpJumpUrl: String?,
    var sample: SampleModel?,
    var tip: TipModel?
) : Parcelable {
    /**
     * autoAdd is read with readValue and a safe cast, so a null written by writeValue comes back
     * as null rather than false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(SampleModel::class.java.classLoader),
        parcel.readParcelable(TipModel::class.java.classLoader)
    )

    fun reset() {
        realPic = null
        imageMD5 = null
        // When autoAddName is null or empty, text keeps its current value.
        if (!autoAddName.isNullOrEmpty()) {
            text = autoAddName
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(templateId)
        parcel.writeString(templateImgUrl)
        parcel.writeString(demoImgUrl)
        parcel.writeString(demoJumpUrl)
        parcel.writeString(text)
        parcel.writeString(realPic)
        parcel.writeString(imageMD5)
        parcel.writeString(defaultPhotoPic)
        parcel.writeValue(autoAdd)
        parcel.writeString(autoAddName)
        parcel.writeString(reminderText)
        parcel.writeString(autoPopUpJumpUrl)
        // A null sample or tip is allowed here and is read back as null by readParcelable.
        parcel.writeParcelable(sample, flags)
        parcel.writeParcelable(tip, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TemplateModel> {
        override fun createFromParcel(parcel: Parcel): TemplateModel = TemplateModel(parcel)
        override fun newArray(size: Int): Array<TemplateModel?> = arrayOfNulls(size)
    }
}
