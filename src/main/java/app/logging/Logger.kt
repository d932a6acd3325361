/*
 * Builds log lines of the form "[prefix_tag]: message" from a shared tag prefix and an on/off
 * switch. The debug, warn and error methods each check the switch first, so no formatting work
 * runs while logging is disabled. The prefix and the switch are plain fields, so callers set them
 * before logging.
 */
package app.logging

import java.util.Arrays

/**
 * 日志管理
 */
class Logger {
    private var tagPrefix = ""
    private var enabled = false

    fun setTagPrefix(prefix: String) {
        tagPrefix = prefix
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    /**
     * Without a format string, the args are listed through Arrays.toString. Otherwise
     * String.format fills them in, and any formatting exception becomes an error text, so no
     * exception leaves this method.
     */
    private fun buildMessage(tag: String?, format: String?, vararg args: Any): String {
        val msg = if (format == null) {
            format + " : " + Arrays.toString(args)
        } else {
            try {
                java.lang.String.format(format, *args)
            } catch (t: Throwable) {
                "buildMessage String.format() EXCEPTION:" + t.toString() + ", FORMAT=" + format
            }

        }
        // Example: prefix "app", tag "Net" and message "hi" give "[app_Net]: hi". With an empty
        // prefix the line starts "[_Net]".
        return "[" + tagPrefix + "_" + tag + "]: " + msg
    }

    fun debug(tag: String?, format: String?, vararg args: Any) {
        if (enabled) {
            buildMessage(tag, format, *args)
        }
    }

    fun error(t: Throwable?, tag: String?, format: String?, vararg args: Any) {
        if (enabled) {
            buildMessage(tag, format, *args)
        }
    }

    fun warn(tag: String?, format: String?, vararg args: Any) {
        if (enabled) {
            buildMessage(tag, format, *args)
        }
    }

}
