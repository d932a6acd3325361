/*
 * Immutable snapshot of the contact list, refresh flag and whether more contacts remain.
 */
package com.ralsavex.im.sdk.uikit.c2c.contact.data

import androidx.annotation.Keep

@Keep
data class ContactState(
    val contactList: List<Contact>,
    val refreshing: Boolean,
    val hasMoreContact: Boolean,
)
