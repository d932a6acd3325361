/*
 * Shared ItemModel row with no fields; every use is one instance.
 */
package app.chat.quickreply

import app.ui.adapter.ItemModel

object EmptyQuickReply: ItemModel()
