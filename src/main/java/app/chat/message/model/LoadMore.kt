/*
 * Load-more list item that uses its time value as the ItemModel payload.
 */
package app.chat.message.model

import app.ui.adapter.ItemModel

data class LoadMore(val time: Long) : ItemModel(time)
