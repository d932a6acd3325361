package com.ralsavex.module.selector.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One slot of the selection strip: its id, a description, and the url of a media already chosen for it. */
@Parcelize
data class ItemBean(val id: Int, val describe: String? = null, val url: String? = null) : Parcelable
