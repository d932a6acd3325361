package com.welbelix.supermancall.core.hardware.voice

import org.junit.rules.ExternalResource
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** VoiceManager plays no line in its quiet hours (20:00 to 07:59 local time): a test that hears one runs in a time zone where it is midday now. */
class Midday : ExternalResource() {
    private val saved = TimeZone.getDefault()

    override fun before() {
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(SimpleTimeZone((12 - utcHour) * 3_600_000, "Midday"))
    }

    override fun after() = TimeZone.setDefault(saved)
}
