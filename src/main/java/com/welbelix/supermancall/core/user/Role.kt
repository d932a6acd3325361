/*
 * Carries a role id and model name across Android components by flattening both strings into a
 * Parcel, then rebuilding them through CREATOR.
 */
package com.welbelix.supermancall.core.user

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Role(var roleId: String? = null, var modelName: String? = null): Parcelable {

    override fun describeContents(): Int {
     return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: roleId first, then modelName.
        dest.writeString(roleId)
        dest.writeString(modelName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Role> = RoleCreator()
    }

    class RoleCreator : Parcelable.Creator<Role> {
        override fun createFromParcel(source: Parcel): Role {
            return Role(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<Role?> {
            return arrayOfNulls(size)
        }
    }

}
