package com.ralsavex.module.webview.common.ability.app.calendar

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.provider.CalendarContract
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.openPage

/** Calendar remind: a page saves a reminder to the device's calendar (once) and deletes it again. */
@RunWith(RobolectricTestRunner::class)
class CalendarRemindAbilityTest {

    @Before
    fun grantTheCalendar() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CALENDAR, WRITE_CALENDAR)

    private val calendar get() = RuntimeEnvironment.getApplication().contentResolver

    private fun events() = calendar.query(CalendarContract.Events.CONTENT_URI, null, null, null, null)!!.use { it.count }

    @Test
    fun pageSavesAReminderOnceAndDeletesIt() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        fun answer(method: String, json: String) = JSONObject(page.call(method, json)!!.substringAfter("','").removeSuffix("')"))
        val start = System.currentTimeMillis() + 3_600_000
        val save = """{"callback":"cb","title":"上门检测","startTime":$start,"remindTime":30}"""

        val saved = answer("saveCalendarRemind", save)
        assertEquals("0", saved.getString("code"))
        val id = saved.getJSONObject("data").getString("calendarId")
        assertEquals(id, answer("saveCalendarRemind", save).getJSONObject("data").getString("calendarId"))
        assertEquals(1, events())
        calendar.query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(30, it.getInt(it.getColumnIndex("minutes")))
        }

        assertEquals("0", answer("deleteCalendarRemind", """{"callback":"cb","calendarId":"$id"}""").getString("code"))
        assertEquals(0, events())
    }

    @Test
    fun remindersInThePastEndingBeforeTheyStartOrOverFourWeeksAheadAreRefused() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        fun msg(json: String) = JSONObject(page.call("saveCalendarRemind", json)!!.substringAfter("','").removeSuffix("')")).getString("msg")
        val start = System.currentTimeMillis() + 3_600_000

        assertEquals("开始时间小于当前系统时间", msg("""{"callback":"cb","title":"t","startTime":${start - 7_200_000}}"""))
        assertEquals("结束时间小于开始时间", msg("""{"callback":"cb","title":"t","startTime":$start,"endTime":${start - 1}}"""))
        assertEquals("提醒时间过长，超过了4周", msg("""{"callback":"cb","title":"t","startTime":$start,"remindTime":40321}"""))
        assertEquals(0, events())
    }
}
