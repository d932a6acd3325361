package com.ralsavex.im.sdk.uikit.c2c.contact.data

import androidx.annotation.Keep
import app.ui.adapter.ItemModel

/**
 * One row of the contact list, built by ImHelper.toContact from a stored contact and the two
 * users' info. The uid is the list id, so an updated contact replaces its old row.
 */
@Keep
data class Contact(
    val uid: Long,
    val nickName: String?,
    val portrait: String?,
    val unreadCount: Int,
    val timeText: String,
    val lastMsgTime: Long,
    val summary: String,
) : ItemModel(uid)
