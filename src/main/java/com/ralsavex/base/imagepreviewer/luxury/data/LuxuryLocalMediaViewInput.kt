/*
 * Carries the large-image preview page's options across a Parcel: whether editing and deleting are
 * allowed, each possibly unset, and a longest-side limit that defaults to 1280. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so any new field
 * must go at the same position in both.
 */
package com.ralsavex.base.imagepreviewer.luxury.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 奢侈品图片组件 大图预览页
 * 控制界面是否可编辑,是否可删除,图片最长边限制
 */
data class LuxuryLocalMediaViewInput(
    // 是否允许预览页编辑图片
    val imageSupportEdit: Boolean? = null,
    // 是否允许删除图片
    val imageSupportDelete: Boolean? = null,
    // 图片最长边 设置最大值
    val imageUploadMaxBoundary: Int = 1280,
) : Parcelable {
    /**
     * readValue keeps null distinct from false for the two flags.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(imageSupportEdit)
        parcel.writeValue(imageSupportDelete)
        parcel.writeInt(imageUploadMaxBoundary)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<LuxuryLocalMediaViewInput> {
        override fun createFromParcel(parcel: Parcel) = LuxuryLocalMediaViewInput(parcel)

        override fun newArray(size: Int): Array<LuxuryLocalMediaViewInput?> = arrayOfNulls(size)
    }
}
