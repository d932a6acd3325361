/*
 * Raw tab entry from the entry list response, with every field nullable and defaulting to null.
 */
package com.welbelix.supermancall.features.home.model

import androidx.annotation.Keep

@Keep
data class EntryItem(
    val entryType: String? = null,
    val icon: String? = null,
    val activeIcon: String? = null,
    val path: String? = null,
    val text: String? = null,
    val info: String? = null,
    val textColor: String? = null,
    val activeTextColor: String? = null
)
