/*
 * Immutable value holder of a remind flag and four texts; only rightBtn is non-null.
 */
package com.ralsavex.huntertools.business.check.vo

import androidx.annotation.Keep

@Keep
data class BrandInfo(
    val noLongerRemind: Boolean,
    val title: String?,
    val content: String?,
    val leftBtn: String?,
    val rightBtn: String
)
