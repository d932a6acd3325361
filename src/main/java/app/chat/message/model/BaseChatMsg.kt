/*
 * Base chat list item that passes its payload to ItemModel and also keeps a time.
 */
package app.chat.message.model

import app.ui.adapter.ItemModel

abstract class BaseChatMsg(payload: Any?, val time: Long) : ItemModel(payload)
