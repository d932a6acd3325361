/*
 * Sealed base of actions on the input box, which also serve as adapter Payload values.
 */
package chat.message.storage

import app.ui.adapter.Payload

sealed class InputAction : Payload
