/*
 * Entry list response wrapper, where a null list leaves the current tabs unchanged.
 */
package com.welbelix.supermancall.features.home.model

import androidx.annotation.Keep

@Keep
data class EntryListData(
    val entryList: List<EntryItem>? = null
)
