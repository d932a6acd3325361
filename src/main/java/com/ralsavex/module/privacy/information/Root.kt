/*
 * Runs a process and collects its output lines, and checks once whether the current call stack
 * contains an Xposed bridge frame. runCommand reads stdout before stderr and returns both streams
 * in one list.
 */
package com.ralsavex.module.privacy.information

import android.text.TextUtils
import java.io.BufferedReader
import java.io.InputStreamReader

object Root {

    fun runCommand(command: Array<String>): ArrayList<String> {
        val result = ArrayList<String>()
        var process: Process? = null
        var stdoutReader: BufferedReader? = null
        var stderrReader: BufferedReader? = null

        try {
            process = Runtime.getRuntime().exec(command)
            stdoutReader = BufferedReader(InputStreamReader(process.inputStream))
            var line: String?
            while (stdoutReader.readLine().also { line = it } != null) {
                // An empty line ends reading of this stream, so any later lines are dropped.
                if (TextUtils.isEmpty(line)) {
                    break
                }
                result.add(line!!)
            }

            stderrReader = BufferedReader(InputStreamReader(process.errorStream))
            while (stderrReader.readLine().also { line = it } != null) {
                if (TextUtils.isEmpty(line)) {
                    break
                }
                result.add(line!!)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // Close errors are ignored so one failing close cannot skip the other.
            stdoutReader?.run { runCatching { close() } }
            stderrReader?.run { runCatching { close() } }
        }
        return result
    }

    /**
     * Looks through every frame of a fresh stack trace; computed once, and false on any error.
     */
    val xposedExists by lazy {
        try {
            val stackTraces = Exception().stackTrace
            if (stackTraces.isNotEmpty()) {
                // Matches any frame whose class name begins with the XposedBridge name.
                stackTraces.any { stackTrace ->
                    stackTrace.className != null
                            && stackTrace.className.startsWith("de.robv.android.xposed.XposedBridge")
                }
            } else {
                false
            }
        } catch (e: Throwable) {
            false
        }
    }
}
