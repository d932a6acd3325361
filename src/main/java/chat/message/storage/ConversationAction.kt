/*
 * Sealed base of conversation-level actions, which also serve as adapter Payload values.
 */
package chat.message.storage

import app.ui.adapter.Payload

sealed class ConversationAction : Payload
