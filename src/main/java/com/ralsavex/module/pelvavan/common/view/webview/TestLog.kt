package com.ralsavex.module.pelvavan.common.view.webview

/**
 * The check pages' debug log of crash data, added to the reboot-log traces; empty until something
 * is logged.
 */
object TestLog {
    private val crashLog = StringBuilder()

    @JvmStatic
    fun getCrashLog(): String = synchronized(crashLog) { crashLog.toString() }
}
