/*
 * Quick-reply row holding one phrase, also passed to ItemModel's constructor.
 */
package app.chat.quickreply

import app.ui.adapter.ItemModel

data class QuickReplyText(val text: String): ItemModel(text)
