/*
 * Holds one calendar event and lazily derives a content-based id, so events with the same title,
 * description and times share an id.
 */
package com.ralsavex.module.calendar

import java.math.BigInteger
import java.security.MessageDigest

class CalendarEvent(
    val title: String,
    val description: String?,
    val beginTime: Long,
    val endTime: Long,
    val reminderMinutes: Int
) {

    // MD5 hex of the event's fields, empty if hashing fails
    val eventId: String by lazy {
        // reminderMinutes is left out of the hash, and a null description hashes the same as an
        // empty one.
        val hashInput = title + "-" + (description ?: "") + "-" + beginTime + "-" + endTime
        try {
            // Signum 1 keeps the number positive, and toString(16) drops leading zeros, so an id
            // can be shorter than 32 hex digits.
            BigInteger(1, MessageDigest.getInstance("MD5").digest(hashInput.toByteArray(Charsets.UTF_8))).toString(16)
        } catch (e: Throwable) {
            ""
        }
    }

    override fun toString(): String {
        return "title='$title', description=$description, beginTime=$beginTime, endTime=$endTime, reminderMinutes=$reminderMinutes, eventId='$eventId'"
    }
}
