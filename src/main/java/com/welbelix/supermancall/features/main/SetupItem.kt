/*
 * Pairs an attribute id with a changeable selected value id; both may be null.
 */
package com.welbelix.supermancall.features.main

import androidx.annotation.Keep

@Keep
data class SetupItem(
    val attrId: Int? = null,
    var selValId: Int? = null,
)
