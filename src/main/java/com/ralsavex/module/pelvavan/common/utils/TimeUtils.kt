/*
 * Formats and parses dates with fixed patterns in Locale.CHINA and the default time zone. It also
 * turns remaining milliseconds into day/hour/minute/second text. Every call builds a new
 * SimpleDateFormat, so the object holds no mutable state. Failures are handled per method: some
 * throw, and others return "", "-", null or 0.
 */
package com.ralsavex.module.pelvavan.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    private const val dateFormat = "yyyy-MM-dd"

    private const val timeFormat = "yyyy-MM-dd HH:mm:ss"

    private const val timeFormat2 = "yyyy-MM-dd HH:mm"

    private const val timeFormat3 = "yyyy年MM月dd日"

    private const val YearMonthFormat = "yyyy-MM"

    private const val dateFormatShort = "yyyy/MM/dd"

    private const val monthDayTimeFormat = "MM-dd HH:mm"

    private const val DayHourFormat = "HH:mm"

    private const val monthDayFormat = "MM/dd"

    fun getLocalDayOfWeek(dayOfWeek: Int): String{
         // Any value that is not Sunday through Friday, including Saturday and out-of-range
         // numbers, maps to the last character.
         return when (dayOfWeek) {
            Calendar.SUNDAY -> {
                "日"
            }
            Calendar.MONDAY -> {
                "一"
            }
            Calendar.TUESDAY -> {
                "二"
            }
            Calendar.WEDNESDAY -> {
                "三"
            }
            Calendar.THURSDAY -> {
                "四"
            }
            Calendar.FRIDAY -> {
                "五"
            }
            else -> {
                "六"
            }
        }
    }

    /**
     * 日期格式化
     * 格式 yyyy/MM/dd
     */
    fun getDateFormatShort(date: Date): String {
        try {
            // If formatting fails, the stack trace is printed and "" is returned.
            return SimpleDateFormat(dateFormatShort, Locale.CHINA).format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun getDateFormat(date: Date): String {
        return SimpleDateFormat(dateFormat, Locale.CHINA).format(date)
    }

    /**
     * 时间戳转化为：时：分
     */
    fun getDayHourFormat(time: Long): String {
        // Any exception is swallowed silently, and "-" is returned instead.
        try {
            return SimpleDateFormat(DayHourFormat, Locale.CHINA).format(Date(time))
        } catch (e: Exception) {
        }
        return "-"
    }

    /**
     * 时间戳转化为：月-日 时：分
     */
    fun getMonthDayFormat(time: Long): String {
        return SimpleDateFormat(monthDayTimeFormat, Locale.CHINA).format(Date(time))
    }

    /**
     * 日期格式化
     * 格式 yyyy年MM月dd日
     */
    fun getYMDChina(date: Date): String {
        return SimpleDateFormat(timeFormat3, Locale.CHINA).format(date)
    }

    /**
     * 日期格式化
     * 格式 yyyy-MM
     */
    fun getYearMonthFormat(date: Date): String {
        return SimpleDateFormat(YearMonthFormat, Locale.CHINA).format(date)
    }

    /**
     * 日期格式化
     * 格式 MM/dd
     */
    fun getMonthDayFormat(date: Date): String {
        return SimpleDateFormat(monthDayFormat, Locale.CHINA).format(date)
    }

    /**
     * On failure this returns "-", while getDateFormatShort returns "" in the same case.
     */
    fun getTimeFormat(date: Date): String {
        try {
            return  SimpleDateFormat(timeFormat, Locale.CHINA).format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return  "-"
    }

    /**
     * Expects "yyyy-MM-dd HH:mm". Text that cannot be parsed from its start yields null. Trailing
     * text after the minutes, such as seconds, is ignored by DateFormat.parse.
     */
    fun getTimeString2Date(time: String): Date? {
        return try {
            SimpleDateFormat(timeFormat2, Locale.CHINA).parse(time)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same pattern as getTimeString2Date, but failure gives 0L, which is indistinguishable from
     * the epoch.
     */
    fun getTimeLong(time: String): Long {
        return try {
            SimpleDateFormat(timeFormat2, Locale.CHINA).parse(time).time
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Null or empty input returns 0 without parsing. Otherwise a full "yyyy-MM-dd HH:mm:ss" is
     * expected, and a failed parse prints the trace and returns 0.
     */
    fun getTimeStr2Mills(timeStr: String?):Long {
        if (timeStr.isNullOrEmpty())
            return 0
        try {
            return SimpleDateFormat(timeFormat, Locale.CHINA).parse(timeStr).time
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * The result is formatted in the default time zone, so a duration in millis comes out shifted
     * unless that zone is UTC.
     */
    fun getHMSFormat(millis: Long): String? {
        return SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(
            Date(millis)
        )
    }

    fun getYesterdayFormat(): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        return getDateFormat(calendar.time)
    }

    fun getTomorrowFormat(): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return getDateFormat(calendar.time)
    }

    fun getTheDayAfterTomorrowFormat(): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, 2)
        return getDateFormat(calendar.time)
    }

    /**
     * Going back 6 days, not 7, means this date through today covers 7 days inclusive.
     * getTheDay30Format likewise uses -29 for 30 days.
     */
    fun getTheDay7Format(): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, -6)
        return getDateFormat(calendar.time)
    }

    fun getTheDay30Format(): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, -29)
        return getDateFormat(calendar.time)
    }

    /**
     * 将剩余毫秒数转换为 天/时/分钟/秒 文本
     * @param mills Long 剩余毫秒数
     * @return String
     */
    fun getRemainTime(mills: Long, hasSecond:Boolean = true): String {
        val stringBuilder = StringBuilder()
        // Non-zero values that round down to nothing give "". For example, 500 ms or any negative
        // value yields an empty string, as does 30000 with hasSecond false.
        if (mills == 0L) return "0秒"
        // Each unit is the quotient of the remainder left by the larger unit. For example,
        // 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as "1天1时1分钟1秒". Units
        // equal to zero are skipped.
        val days = mills / (1000 * 60 * 60 * 24)
        val remainderDay = mills - days * (1000 * 60 * 60 * 24)
        val hours = remainderDay / (1000 * 60 * 60)
        val remainderHour = remainderDay - hours * (1000 * 60 * 60)
        val minutes = remainderHour / (1000 * 60)
        val remainderMinute = remainderHour - minutes * (1000 * 60)
        val seconds = remainderMinute / 1000
        if (days > 0)
            stringBuilder.append(days).append("天")
        if (hours > 0)
            stringBuilder.append(hours).append("时")
        if (minutes > 0)
            stringBuilder.append(minutes).append("分钟")
        if (seconds > 0 && hasSecond)
            stringBuilder.append(seconds).append("秒")

        return stringBuilder.toString()
    }

    /**
     * 将剩余毫秒数转换为竖排的 天/时/分钟/秒 文本
     * @param mills Long 剩余毫秒数
     * @return String
     */
    fun getRemainTimeVertical(mills: Long): String {
        val stringBuilder = StringBuilder()
        // Every number and every unit character gets its own line, with a newline only between
        // groups. For example, 3661000 gives "1\n时\n1\n分\n钟\n1\n秒". Seconds are always shown here,
        // and sub-second or negative input returns "".
        if (mills == 0L) return "0\n秒"
        val days = mills / (1000 * 60 * 60 * 24)
        val remainderDay = mills - days * (1000 * 60 * 60 * 24)
        val hours = remainderDay / (1000 * 60 * 60)
        val remainderHour = remainderDay - hours * (1000 * 60 * 60)
        val minutes = remainderHour / (1000 * 60)
        val remainderMinute = remainderHour - minutes * (1000 * 60)
        val seconds = remainderMinute / 1000
        if (days > 0)
            stringBuilder.append(days).append("\n").append("天")
        if (hours > 0)
            stringBuilder.append(if (stringBuilder.isEmpty()) "" else "\n").append(hours).append("\n").append("时")
        if (minutes > 0)
            stringBuilder.append(if (stringBuilder.isEmpty()) "" else "\n").append(minutes).append("\n").append("分").append("\n").append("钟")
        if (seconds > 0)
            stringBuilder.append(if (stringBuilder.isEmpty()) "" else "\n").append(seconds).append("\n").append("秒")

        return stringBuilder.toString()
    }

}
