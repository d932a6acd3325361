/*
 * Singleton ChatEvent case that carries no data, told apart from ChatEventDefault by identity.
 */
package im.chat.event

object ChatEventNone : ChatEvent()
