package app.log

import com.orhanobut.logger.Logger as Printer

/** The log calls of the video capture tab, printed through the Logger library. */
object Logger {
    fun v() = Printer.v("")

    fun i(message: String, vararg args: Any?) = Printer.i(message, *args)

    fun w(message: String, vararg args: Any?) = Printer.w(message, *args)
}
