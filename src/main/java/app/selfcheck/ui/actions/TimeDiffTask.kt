/*
 * Runnable that writes the gap between two millisecond timestamps, as readable text, into the
 * errorText of entry 8 of the self-check activity's item list. Both times sit in Ref.LongRef
 * holders and are read only when run executes, so they can be filled in after the task is built.
 */
package app.selfcheck.ui.actions

import com.welbelix.supermancall.features.selfcheck.SelfCheckActivity
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class TimeDiffTask(
    val activity: SelfCheckActivity,
    val systemTime: Ref.LongRef,
    val networkTime: Ref.LongRef
) : Runnable {
    override fun run() {
        activity.mState.itemList[8]
            .apply {
                // 相差的秒数
                val seconds = (abs(systemTime.element - networkTime.element) / 1000).toInt()
                errorText = StringBuilder()
                    .append("与系统时间相差")
                    .append(
                        when {
                            seconds < 60 -> "${seconds}秒"
                            seconds < 3600 -> {
                                "${seconds / 60}分钟"
                            }
                            // Example: 3,725 seconds gives 1小时2分钟; 90,061 seconds falls to the
                            // else branch and gives 1天1小时1分钟.
                            seconds < 86400 -> {
                                "${seconds / 3600}小时${seconds % 3600 / 60}分钟"
                            }
                            else -> {
                                "${seconds / 86400}天${seconds % 86400 / 3600}小时${seconds % 3600 / 60}分钟"
                            }
                        }
                    ).toString()
            }
    }

}
