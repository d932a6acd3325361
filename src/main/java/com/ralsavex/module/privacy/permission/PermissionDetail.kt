/*
 * Extends PermissionItem2 with a display name, a settings description and an optional group, and
 * makes the whole record Parcelable. The Parcel constructor reads five strings in exactly the
 * order writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.ralsavex.module.privacy.permission

import android.os.Parcel
import android.os.Parcelable
import app.permission2.PermissionItem2

open class PermissionDetail(
    val name: String,
    permission: String,
    val settingDesc: String,
    description: String,
    val group: String? = null
) : PermissionItem2(permission, description), Parcelable {

    /**
     * A null string read back becomes empty, except group, which stays nullable; reordering either
     * this or writeToParcel alone would shift every field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(permission)
        parcel.writeString(settingDesc)
        parcel.writeString(description)
        parcel.writeString(group)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The group field is left out of this text.
     */
    override fun toString(): String {
        return StringBuilder("name='").append(name).append("' ")
            .append("permission='").append(permission).append("' ")
            .append("settingDesc='").append(settingDesc).append("' ")
            .append("description='").append(description).append("'")
            .toString()
    }

    companion object CREATOR : Parcelable.Creator<PermissionDetail> {
        override fun createFromParcel(parcel: Parcel): PermissionDetail {
            return PermissionDetail(parcel)
        }

        override fun newArray(size: Int): Array<PermissionDetail?> {
            return arrayOfNulls(size)
        }
    }
}
