/*
 * Holds a usage scene as an id and a display name and makes it Parcelable, writing and reading the
 * id before the name. The companion exposes a fixed unknown scene and the CREATOR used to rebuild
 * instances.
 */
package com.ralsavex.module.privacy.permission

import android.os.Parcel
import android.os.Parcelable

/**
 * the scene which used by business module.
 */
class UsageScene(
    /** readonly, key of the scene */
    val id: String,
    /** display scene name */
    val name: String
) : Parcelable {

    /**
     * A null string from the parcel becomes empty, so a rebuilt scene may carry an empty id or
     * name.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun toString(): String {
        val builder = StringBuilder("id=").append(id).append(" name='")
        return builder.append(name).append('\'').toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * ZZPrivacyUsageScene.insertOrUpdate drops any scene matching this id or name.
         */
        @JvmField
        val UNKNOWN_SCENE = UsageScene("unknown", "未知场景")

        @JvmField
        val CREATOR: Parcelable.Creator<UsageScene> = object : Parcelable.Creator<UsageScene> {
            override fun createFromParcel(parcel: Parcel): UsageScene {
                return UsageScene(parcel)
            }

            override fun newArray(size: Int): Array<UsageScene?> {
                return arrayOfNulls(size)
            }
        }
    }
}
