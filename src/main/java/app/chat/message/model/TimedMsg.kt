package app.chat.message.model

/**
 * The same time is passed for both BaseChatMsg arguments.
 */
abstract class TimedMsg(time: Long) : BaseChatMsg(time, time)
