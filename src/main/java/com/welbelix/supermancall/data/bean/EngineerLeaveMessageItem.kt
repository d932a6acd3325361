/*
 * Holds a popup's title, content and jump link, each null by default.
 */
package com.welbelix.supermancall.data.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class EngineerLeaveMessageItem(
    val popTitle: String? = null,
    val popContent: String? = null,
    val jumpUrl: String? = null
) : Parcelable
