package com.ralsavex.im.sdk.uikit.c2c.contact.ui

import android.view.View
import app.ui.adapter.view.BindingItemDelegate
import com.bumptech.glide.Glide
import com.ralsavex.im.sdk.uikit.c2c.contact.data.Contact
import com.ralsavex.im.sdk.uikit.databinding.ImUikitViewCandyContactListItemBinding
import im.contact.ui.ContactClickListener

/**
 * One contact row: the peer's avatar and name, the latest message summary and time, and the unread
 * badge (hidden at 0, "99+" above 99). A tap opens the chat with that contact.
 */
class ContactItemDelegate : BindingItemDelegate<Contact, ImUikitViewCandyContactListItemBinding>(
    ImUikitViewCandyContactListItemBinding::inflate
) {
    override fun bind(view: ImUikitViewCandyContactListItemBinding, model: Contact) {
        view.contactName.text = model.nickName ?: model.uid.toString()
        view.contactSummary.text = model.summary
        view.contactTime.text = model.timeText
        view.contactUnread.visibility = if (model.unreadCount > 0) View.VISIBLE else View.GONE
        view.contactUnread.text = if (model.unreadCount > 99) "99+" else model.unreadCount.toString()
        if (!model.portrait.isNullOrEmpty()) {
            Glide.with(view.contactAvatar).load(model.portrait).into(view.contactAvatar)
        }
        view.root.setOnClickListener(ContactClickListener(model))
    }
}
