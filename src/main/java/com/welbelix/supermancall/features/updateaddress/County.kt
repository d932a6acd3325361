/*
 * Parcelable area row for the picker; rows are matched by zzAreaId and displayed by zzAreaName.
 */
package com.welbelix.supermancall.features.updateaddress

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class County(
    val zzAreaId: String? = null,
    val zzAreaName: String? = null,
    val depth: String? = null,
    val zzParentId: String? = null
) : Parcelable
