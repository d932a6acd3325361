/*
 * Keeps popup messages waiting to be shown in arrival order: offer appends at the tail, peek reads
 * the head and poll removes it, both returning null on an empty queue instead of throwing. The
 * other overrides just forward to ArrayList.
 */
package com.ralsavex.uilib.manager

import app.popup.PopupMessage
import java.util.Collections
import java.util.Objects

class PopupMessageQueue : ArrayList<PopupMessage>(DEFAULT_INITIAL_CAPACITY) {
    override fun clear() {
        super.clear()
    }

    override fun contains(element: PopupMessage): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: PopupMessage): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: PopupMessage): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Null is refused with false. The sort treats every pair as equal, and because it is stable it
     * leaves insertion order unchanged.
     */
    fun offer(e: PopupMessage?): Boolean {
        if (e == null) return false
        val add = add(e)
        Collections.sort<PopupMessage>(
            this
        ) { b1: PopupMessage, b2: PopupMessage ->
            Objects.requireNonNull(b1)
            Objects.requireNonNull(b2)
            0
        }
        return add
    }

    fun peek(): PopupMessage? {
        return if (size > 0) get(0) else null
    }

    fun poll(): PopupMessage? {
        return if (size > 0) removeAt(0) else null
    }

    override fun removeAt(index: Int): PopupMessage {
        return super.removeAt(index)
    }

    override fun remove(element: PopupMessage): Boolean {
        return super.remove(element)
    }

    companion object {
        const val DEFAULT_INITIAL_CAPACITY = 6
    }
}
