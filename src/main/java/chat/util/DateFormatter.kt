/*
 * Turns epoch-millisecond timestamps into display strings using the default time zone and locale.
 * formatChatTime uses a shorter pattern when the time is today, a longer one when it is earlier
 * this year, and the full date for older times. formatDate drops the year only for dates in the
 * current year, unless forceFullFormat is set.
 */
@file:JvmName("DateFormatter")

package chat.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

fun formatChatTime(time: Long): String {
	val calendar = Calendar.getInstance().apply {
		timeInMillis = System.currentTimeMillis()
		set(Calendar.HOUR_OF_DAY, 0)
		set(Calendar.MINUTE, 0)
		set(Calendar.SECOND, 0)
		set(Calendar.MILLISECOND, 0)
	}
	val todayZero = calendar.timeInMillis

	// The calendar still holds today's midnight, so moving it to January 1 gives the start of the
	// current year.
	calendar.set(Calendar.MONTH, 0)
	calendar.set(Calendar.DAY_OF_MONTH, 1)
	val beginOfYear = calendar.timeInMillis

	return when {
		time >= todayZero -> SimpleDateFormat("HH:mm").format(time)
		time >= beginOfYear -> SimpleDateFormat("M月d日 HH:mm").format(time)
		else -> SimpleDateFormat("yyyy年M月d日 HH:mm").format(time)
	}
}

fun formatDate(timeMillis: Long, forceFullFormat: Boolean): String {
	val currentCalendar = Calendar.getInstance()
	currentCalendar.timeInMillis = System.currentTimeMillis()
	val currentYear = currentCalendar.get(Calendar.YEAR)

	val calendar = Calendar.getInstance()
	calendar.timeInMillis = timeMillis
	val targetYear = calendar.get(Calendar.YEAR)

	val sdf: DateFormat = try {
		// For example, a date in last year, or any date when forced, gives 2023-03-05; otherwise
		// it gives 03-05.
		if (forceFullFormat || currentYear != targetYear) {
			SimpleDateFormat("yyyy-MM-dd")
		} else {
			SimpleDateFormat("MM-dd")
		}
	} catch (e: Exception) {
		e.printStackTrace()
		return ""
	}
	return sdf.format(calendar.time)
}
