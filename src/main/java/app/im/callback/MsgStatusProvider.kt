/*
 * Contract for looking up a time and a flag by an integer code.
 */
package app.im.callback

interface MsgStatusProvider {
    fun getTime(code: Int): Long

    fun hasFlag(code: Int): Boolean
}
