/*
 * List item marking where more history can load, passing its time to ItemModel.
 */
package app.im.chat.event.model

import app.ui.adapter.ItemModel

data class LoadMore(val time: Long) : ItemModel(time)
