/*
 * Lets web pages add and remove reminders in the device calendar through the web-container bridge,
 * using the calendar content provider. Each bridge call checks for a host activity, asks for read
 * and write calendar permission, and only touches the provider inside the permission callback; add
 * requests also check their times before the prompt is shown. Every event row is tagged with a
 * customAppUri derived from the app-side event id, and that id goes back to the page as
 * calendarId, which the delete call later uses to find the row. Every outcome is answered to the
 * page with code 0 or -1 and recorded as a trace event.
 */
package com.ralsavex.module.webview.common.ability.app.calendar

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.provider.CalendarContract
import androidx.fragment.app.FragmentActivity
import com.ralsavex.module.calendar.CalendarEvent
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.util.CalendarUtils
import app.util.TaggedValue
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder
import privacy.permission.dialog.ResultCallback
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import app.webview.ability2.BridgeInvocation
import app.common.lego.trace.TraceUtil
import java.util.TimeZone

@AbilityGroupForWeb
class CalendarRemindAbility : WebContainerAbility() {

    /**
     * startTime and endTime are compared with System.currentTimeMillis(), so they are epoch
     * milliseconds; remindTime is minutes before the start, defaulting to 0.
     */
    data class AddEventParam(
        val authScene: String?,
        val authSceneName: String?,
        val authAlertContent: String?,
        @AbilityRequiredFiled
        val title: String,
        @AbilityRequiredFiled
        val startTime: Long,
        val endTime: Long?,
        val noteUrl: String?,
        val remindTime: Int?
    ) : InvokeParam()

    /**
     * calendarId is the value handed back by saveCalendarRemind, not the provider's row id.
     */
    data class DelEventParam(
        val authScene: String?,
        val authSceneName: String?,
        val authAlertContent: String?,
        @AbilityRequiredFiled
        val calendarId: String
    ) : InvokeParam()

    @AbilityMethodForWeb(param = AddEventParam::class)
    fun saveCalendarRemind(req: WebViewJsRequest<AddEventParam>) {
        val host = hostActivity
        if (host == null) {
            onAddEventFailure(req, "宿主Activity为空")
            return
        }
        val title = req.param.title
        val remindUrl = req.param.noteUrl
        val beginTime = req.param.startTime
        /**
         * A missing end time gives a five-minute event: start 1,000,000 gives end 1,000,000 +
         * 300,000 = 1,300,000.
         */
        val endTime = req.param.endTime ?: (5 * 60000 + beginTime)
        val remindMinutes = req.param.remindTime ?: 0


        /**
         * These checks reject bad input before any permission prompt; only the first matching
         * branch answers the page.
         */
        when {
            beginTime < System.currentTimeMillis() -> {
                onAddEventFailure(req, "开始时间小于当前系统时间")
                return
            }
            endTime < beginTime -> {
                onAddEventFailure(req, "结束时间小于开始时间")
                return
            }
            remindMinutes < 0 -> {
                onAddEventFailure(req, "提醒时间格式非法")
                return
            }
            // 60 * 24 * 7 * 4 = 40320 minutes, so a reminder may be set at most four weeks ahead.
            remindMinutes > 60 * 24 * 7 * 4 -> {
                onAddEventFailure(req, "提醒时间过长，超过了4周")
                return
            }
        }

        requestPermission(
            host,
            req.param.authScene,
            req.param.authSceneName,
            req.param.authAlertContent
        ) {
            if (it) {
                val event = CalendarEvent(title, remindUrl, beginTime, endTime, remindMinutes)
                val addResult = addCalendarEvent(host, event)
                // Code 0 also covers the case where an event with the same customAppUri already
                // exists, so a repeated call still reports success with the same id.
                when (addResult.code) {
                    0 -> {
                        onAddEventSuccess(req, addResult.value ?: "")
                    }
                    else -> {
                        onAddEventFailure(req, addResult.message ?: "日历提醒添加失败")
                    }
                }
            } else {
                onAddEventFailure(req, "无日历权限")
            }
        }
    }

    /**
     * Returns code 0 with the app event id on success, or a negative code from -1 to -7 with a
     * message naming the failed step. The time checks are repeated here and run after the
     * permission result, so a start time that passed while the prompt was open still fails with
     * -2.
     */
    private fun addCalendarEvent(context: Context, event: CalendarEvent): TaggedValue<String> {
        // A negative id means no usable calendar was found; one app-owned calendar is created and
        // the lookup is run again.
        var accountId = CalendarUtils.getCalendarId(context)
        if (accountId < 0) {
            accountId = if (createCalendarAccount(context) >= 0L) {
                CalendarUtils.getCalendarId(context)
            } else {
                -1
            }
        }
        if (accountId < 0) {
            return TaggedValue(-1, "日历账户ID获取失败", null)
        }
        if (event.beginTime < System.currentTimeMillis()) {
            return TaggedValue(-2, "开始时间小于当前系统时间", null)
        }
        if (event.endTime < event.beginTime) {
            return TaggedValue(-3, "结束时间小于开始时间", null)
        }
        if (event.reminderMinutes < 0) {
            return TaggedValue(-4, "提醒时间不能小于0", null)
        }
        if (event.reminderMinutes > 40320) {
            return TaggedValue(-5, "提醒时间不能大于4周", null)
        }

        val customAppUri = CalendarUtils.buildCalendarUri(context, event.eventId)
        val cursor = CalendarUtils.queryEvents(context, "customAppUri=?", arrayOf(customAppUri))
        // The cursor is closed on both paths, before returning the existing id or before going on
        // to insert.
        if (cursor != null && cursor.count != 0) {
            CalendarUtils.closeQuietly(cursor)
            return TaggedValue(0, "相同的日历事件已经存在，无需重新创建", event.eventId)
        }
        CalendarUtils.closeQuietly(cursor)

        val eventValues = ContentValues()
        eventValues.put("title", event.title)
        eventValues.put("description", event.description ?: "")
        eventValues.put("calendar_id", accountId)
        eventValues.put("dtstart", event.beginTime)
        eventValues.put("dtend", event.endTime)
        // hasAlarm set to 1 marks the event as having reminders, which the reminder row written
        // below supplies.
        eventValues.put("hasAlarm", 1)
        eventValues.put("eventTimezone", TimeZone.getDefault().id)
        eventValues.put("customAppUri", customAppUri)
        val eventUri = CalendarUtils.insertSafely(context, CalendarUtils.eventsUri, eventValues)
            ?: return TaggedValue(-6, "日历事件写入系统数据库失败", null)

        val reminderValues = ContentValues()
        // The event row id comes from the last path segment of the URI returned by the insert and
        // links the reminder to the event.
        reminderValues.put("event_id", ContentUris.parseId(eventUri))
        reminderValues.put("minutes", event.reminderMinutes)
        // Method 1 is the provider's alert method, so the reminder shows as a notification.
        reminderValues.put("method", 1)
        return if (CalendarUtils.insertSafely(context, CalendarUtils.remindersUri, reminderValues) != null) {
            TaggedValue(0, "日历事件添加成功", event.eventId)
        } else {
            TaggedValue(-7, "事件提醒写入系统数据库失败", null)
        }
    }

    /**
     * Creates a local calendar owned by the app through the sync adapter URI.
     * Returns the new calendar row id, or -1 on failure.
     */
    private fun createCalendarAccount(context: Context): Long {
        // Used as the calendar name, account name and owner, falling back to the package name when
        // no app name is available.
        val accountName = CalendarUtils.getAppName(context) ?: context.packageName
        val values = ContentValues()
        values.put("name", accountName)
        values.put("account_name", accountName)
        values.put("account_type", "zz")
        values.put("calendar_displayName", accountName)
        values.put("visible", 1)
        values.put("calendar_color", Color.BLUE)
        values.put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER)
        values.put("sync_events", 1)
        values.put("calendar_timezone", TimeZone.getDefault().id)
        values.put("ownerAccount", accountName)
        values.put("canOrganizerRespond", 0)
        // Appending caller_is_syncadapter with the account name and type is what lets an app
        // insert a calendar row itself. The account name and type must match the values set above.
        val uri = CalendarUtils.calendarsUri.buildUpon()
            .appendQueryParameter("caller_is_syncadapter", "true")
            .appendQueryParameter("account_name", accountName)
            .appendQueryParameter("account_type", "zz")
            .build()
        // Any exception, for example a denied permission, ends up as -1L, just like a null insert
        // result.
        return try {
            val result = context.contentResolver.insert(uri, values)
            if (result != null) ContentUris.parseId(result) else -1L
        } catch (e: Throwable) {
            -1L
        }
    }

    private fun onAddEventSuccess(req: BridgeInvocation<AddEventParam>, eventId: String) {
        // The id returned to the page is the app event id, not the provider row id.
        req.respondWithCode(0, "日历提醒添加成功", mapOf("calendarId" to eventId))

        WebContainer.application.run {
            TraceUtil.traceWithParams(this, PAGE_M, WRITE_REMINDER_SUCCESS)
        }
    }

    private fun onAddEventFailure(req: BridgeInvocation<AddEventParam>, msg: String?) {
        req.respondWithCode(-1, msg, null)

        WebContainer.application.run {
            TraceUtil.traceWithParams(this, PAGE_M, WRITE_REMINDER_FAIL)
        }
    }

    @AbilityMethodForWeb(param = DelEventParam::class)
    fun deleteCalendarRemind(req: WebViewJsRequest<DelEventParam>) {
        val host = hostActivity
        if (host == null) {
            onDelEventFailure(req, "宿主Activity为空")
            return
        }
        requestPermission(
            host,
            req.param.authScene,
            req.param.authSceneName,
            req.param.authAlertContent
        ) {
            if (it) {
                val result = deleteEvent(host, req.param.calendarId)
                if (result.code == 0) {
                    req.respondWithCode(0, "日历提醒删除成功", null)

                    WebContainer.application.run {
                        TraceUtil.traceWithParams(this, PAGE_M, DELETE_REMINDER_SUCCESS)
                    }
                } else {
                    onDelEventFailure(req, "日历提醒删除失败")
                }
            } else {
                onDelEventFailure(req, "无日历权限")
            }
        }
    }

    /**
     * A query that finds no matching row counts as success (code 0, true), so deleting a reminder
     * the user already removed still succeeds. Only the first matching row is deleted.
     */
    private fun deleteEvent(context: Context?, calendarId: String?): TaggedValue<Boolean> {
        if (context == null) {
            return TaggedValue(-1, "context为空", false)
        }
        if (calendarId.isNullOrEmpty()) {
            return TaggedValue(-2, "日历事件ID为空", false)
        }
        val selectionArgs = arrayOf("content://${context.packageName}/calendar/$calendarId")
        val projection = arrayOf("_id", "title", "description", "calendar_id", "dtstart", "dtend")
        // A query that throws is treated the same as a null cursor and gives code -3.
        val queryCursor = try {
            context.contentResolver.query(
                CalendarUtils.eventsUri,
                projection,
                "customAppUri=?",
                selectionArgs,
                null
            )
        } catch (e: Throwable) {
            null
        }
        if (queryCursor == null) {
            return TaggedValue(-3, "日历事件删除失败", false)
        }
        // This branch is outside the try below, so it has to close the cursor itself.
        if (queryCursor.count <= 0) {
            if (!queryCursor.isClosed) {
                queryCursor.close()
            }
            return TaggedValue(0, "日历事件数据为空", true)
        }
        return try {
            queryCursor.moveToFirst()
            val innerId = queryCursor.getInt(queryCursor.getColumnIndex("_id"))
            // A missing title aborts the deletion with the exception result below
            val eventTitle: String = queryCursor.getString(queryCursor.getColumnIndex("title"))
            val uri = ContentUris.withAppendedId(CalendarUtils.eventsUri, innerId.toLong())
            val deleted = try {
                context.contentResolver.delete(uri, null, null) > 0
            } catch (e: Throwable) {
                false
            }
            if (deleted) {
                TaggedValue(0, "日历事件删除成功", true)
            } else {
                TaggedValue(-4, "日历事件删除失败", false)
            }
        } catch (e: Throwable) {
            TaggedValue(-5, "日历事件删除失败:" + e.message, false)
        } finally {
            if (!queryCursor.isClosed) {
                queryCursor.close()
            }
        }
    }

    private fun onDelEventFailure(req: BridgeInvocation<DelEventParam>, msg: String?) {
        req.respondWithCode(-1, msg, null)

        WebContainer.application.run {
            TraceUtil.traceWithParams(this, PAGE_M, DELETE_REMINDER_FAIL)
        }
    }

    /**
     * 申请权限
     */
    private fun requestPermission(
        host: FragmentActivity,
        authScene: String?,
        authSceneName: String?,
        desc: String?,
        call: (Boolean) -> Unit
    ) {
        // A named usage scene is used only when both the scene and its name are non-empty;
        // otherwise the unknown scene is used.
        val usageScene = if (!authScene.isNullOrEmpty() && !authSceneName.isNullOrEmpty()) {
            UsageScene(authScene, authSceneName)
        } else {
            UsageScene.UNKNOWN_SCENE
        }

        // Only null falls back to the default text; an empty string is passed on as it is.
        val descContent = desc ?: DEFAULT_PERMISSION_DESCRIPTION

        val permission = PermissionRequestBuilder().apply {
            setUsageScene(usageScene)
            // Both permissions are requested together with the same description, because adding
            // needs to query as well as insert, and deleting needs to query as well as delete.
            addPermission(PermissionItem2(Manifest.permission.READ_CALENDAR, descContent))
            addPermission(PermissionItem2(Manifest.permission.WRITE_CALENDAR, descContent))
        }

        PermissionChecker2.requestPermission(host, permission, PermissionCallback(call))
    }

    private class PermissionCallback constructor(
        private val call: (Boolean) -> Unit
    ) : ResultCallback<Any> {
        override fun onResult(result: Any) {
            // The checker's result is cast to Boolean, so a value of any other type throws here
            // instead of reaching the callback.
            call(result as Boolean)
        }
    }

    companion object {
        /**
         * Trace page and event names used in the success and failure handlers; each outcome
         * records exactly one of them.
         */
        private const val PAGE_M = "ZHUANZHUANM"
        private const val WRITE_REMINDER_SUCCESS = "writeReminderSuccess"
        private const val WRITE_REMINDER_FAIL = "writeReminderFail"
        private const val DELETE_REMINDER_SUCCESS = "deleteReminderSuccess"
        private const val DELETE_REMINDER_FAIL = "deleteReminderFail"

        private const val DEFAULT_PERMISSION_DESCRIPTION = "我们需要您的“日历”权限，以便为您提供已参与的抢购重要时间及事项提醒"
    }
}
