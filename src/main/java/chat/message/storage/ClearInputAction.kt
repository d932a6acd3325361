/*
 * Single shared InputAction with no data, so every dispatch passes the same instance.
 */
package chat.message.storage

object ClearInputAction : InputAction()
