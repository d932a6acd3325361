/*
 * Pairs an area id with its name; both default to null.
 */
package com.welbelix.supermancall.core.user

import androidx.annotation.Keep

@Keep
data class AreaItem(
    val areaId: String? = null,
    val areaName: String? = null
)
