/*
 * Singleton ChatEvent case that carries no data, the default action.
 */
package im.chat.event

object ChatEventDefault : ChatEvent()
