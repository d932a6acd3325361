package com.ralsavex.module.selector.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** ShowSelectActivity's "data" extra: the slots to fill, and whether their descriptions show. */
@Parcelize
data class SelectBean(val data: List<ItemBean>? = null, val isShowDesc: Boolean? = null) : Parcelable
