package app.chat.message.model

/**
 * The same time is passed for both BaseChatMsg arguments.
 */
abstract class TimedMsg(time: Long) : BaseChatMsg(time, time) {
    /** The same time, as each subclass declares it (no field here, so JSON holds it once). */
    abstract val _time: Long
}
