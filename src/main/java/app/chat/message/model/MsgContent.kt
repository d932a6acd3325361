/*
 * Base for message content, holding the single value each subclass passes up.
 */
package app.chat.message.model

abstract class MsgContent(val content: Any?)
