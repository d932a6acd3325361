/*
 * Checks device settings that affect whether order alerts reach the user: battery optimisation,
 * GPS, media volume, notification permission, ringer mode and clock drift. For each check that
 * fails, it launches a main-thread coroutine that hands a titled prompt to
 * DialogQueueHelper.enqueueDialog. The local checks run one after another on the calling thread,
 * so their coroutines are launched in that fixed order. The clock check alone runs on the IO
 * dispatcher and enqueues its prompt later, after a network round trip. Each prompt carries a type
 * key, a confirm action that opens the matching settings page (with fallbacks, or a toast when
 * nothing opens) and callbacks that report show, cancel and settings events.
 */
package com.welbelix.supermancall.core.monitor.system

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import h.b0.c.b.h.dialog.DialogQueueHelper
import app.util.common.ToastUtil
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 检查所有系统设置
 */
fun checkSystemSettings(activity: FragmentActivity) {
    // 检查后台运行权限
    val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
    // isIgnoringBatteryOptimizations returns false while the app is still under battery
    // optimisation, and only then is the background prompt queued.
    if (!powerManager.isIgnoringBatteryOptimizations(activity.packageName)) {
        // Launching in the activity's lifecycleScope on Dispatchers.Main keeps dialog work on the
        // UI thread. The prompt is dropped if the activity is destroyed before the coroutine runs.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            DialogQueueHelper.enqueueDialog(
            tag = "checkBackgroundPermission",
            activity = activity,
            title = "后台运行权限",
            content = "为了确保消息通知能够及时送达，请开启应用后台运行权限并取消电池优化。",
            cancelText = "我已经设置",
            confirmText = "去设置",
            cancelAction = {
                DialogQueueHelper.report("system_monitor_background_cancel")
            },
            confirmAction = {
                DialogQueueHelper.report("system_monitor_background_settings")
                try {
                    // Opens this app's own details page, addressed by a package: URI built from
                    // packageName.
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.parse("package:${activity.packageName}")
                        }
                    activity.startActivity(intent)
                    // The toast is shown right after startActivity succeeds, telling the user what
                    // to change on the page just opened.
                    ToastUtil.getInstance().show("请取消电池优化，允许后台运行")
                } catch (e: Exception) {
                    // If the details page cannot be started, startActivity throws and the general
                    // settings screen is tried instead. A second failure only shows a toast.
                    try {
                        val intent =
                            Intent(Settings.ACTION_SETTINGS).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtil.getInstance().show("无法打开设置页面")
                    }
                }
            },
            onShowCallback = {
                DialogQueueHelper.report(
                    "system_monitor_background_show",
                    mapOf("activity" to activity.javaClass.simpleName)
                )
            }
        )
        }
    }

    // 检查GPS定位服务
    val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Only the GPS provider is tested, so a device that has network location alone still counts as
    // disabled here.
    val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    if (!isGpsEnabled) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            DialogQueueHelper.enqueueDialog(
            tag = "checkGpsEnabled",
            activity = activity,
            title = "GPS定位未开启",
            content = "请开启GPS定位功能，否则可能导致订单异常。",
            cancelText = "关闭",
            confirmText = "去设置",
            cancelAction = {
                DialogQueueHelper.report("system_monitor_gps_cancel")
            },
            confirmAction = {
                DialogQueueHelper.report("system_monitor_gps_settings")
                try {
                    val intent =
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
                            // NEW_TASK lets the settings screen start as its own task.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.getInstance().show("无法打开位置设置页面")
                }
            },
            onShowCallback = {
                DialogQueueHelper.report(
                    "system_monitor_gps_show",
                    mapOf("activity" to activity.javaClass.simpleName)
                )
            }
        )
        }
    }

    // 检查音量设置
    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Volume is read from STREAM_MUSIC, the media stream, not from the ring stream.
    val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    // Integer arithmetic truncates the result: a current volume of 7 out of a maximum of 15 gives
    // 700 / 15 = 46, not 46.7.
    val volumePercentage = (currentVolume * 100 / maxVolume)

    // 检查是否连接耳机
    val isHeadsetConnected = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
        // Any output device of these types counts as a headset. A USB headset is matched only on
        // API 26 and above, where TYPE_USB_HEADSET exists.
        when (it.type) {
            // 有线耳机
            AudioDeviceInfo.TYPE_WIRED_HEADSET -> true
            // 有线耳机
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> true
            // 蓝牙设备
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> true
            // A2DP蓝牙音频
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> true
            // USB耳机（Android 8.0+）
            else -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && it.type == AudioDeviceInfo.TYPE_USB_HEADSET
        }
    }

    // 根据是否使用耳机选择不同的音量阈值
    val volumeThreshold = if (isHeadsetConnected) 30 else 50
    // The percentages written in these messages repeat the thresholds above, so both must change
    // together.
    val volumeMessage = if (isHeadsetConnected) {
        "检测到正在使用耳机，当前音量低于30%，可能会导致订单提示遗漏，建议调高音量。"
    } else {
        "当前音量低于50%，可能会导致订单提示遗漏，建议调高音量。"
    }

    // At 46% with no headset, 46 < 50 and the prompt is queued. With a headset, 46 is not below 30
    // and nothing is shown. The show report records the percentage and the headset flag.
    if (volumePercentage < volumeThreshold) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            DialogQueueHelper.enqueueDialog(
            tag = "checkVolumeLevel",
            activity = activity,
            title = "音量过低提醒",
            content = volumeMessage,
            cancelText = "关闭",
            confirmText = "去设置",
            cancelAction = {
                DialogQueueHelper.report("system_monitor_volume_cancel")
            },
            confirmAction = {
                DialogQueueHelper.report("system_monitor_volume_settings")
                try {
                    val intent =
                        Intent(Settings.ACTION_SOUND_SETTINGS).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.getInstance().show("无法打开音量设置页面")
                }
            },
            onShowCallback = {
                DialogQueueHelper.report(
                    "system_monitor_volume_show",
                    mapOf(
                        "activity" to activity.javaClass.simpleName,
                        "volume_percent" to volumePercentage.toString(),
                        "headset_connected" to isHeadsetConnected.toString()
                    )
                )
            }
        )
        }
    }

    // 检查通知权限
    val notificationManager = NotificationManagerCompat.from(activity)
    // areNotificationsEnabled reflects the app-wide switch only; individual notification channels
    // are not examined.
    val isNotificationEnabled = notificationManager.areNotificationsEnabled()

    if (!isNotificationEnabled) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            DialogQueueHelper.enqueueDialog(
                tag = "checkNotificationPermission",
                activity = activity,
                title = "通知权限未开启",
                content = "请开启通知权限，否则可能导致订单提示遗漏。",
                cancelText = "关闭",
                confirmText = "去设置",
                cancelAction = {
                    DialogQueueHelper.report("system_monitor_notification_cancel")
                },
                confirmAction = {
                    DialogQueueHelper.report("system_monitor_notification_settings")
                    try {
                        // The app notification page receives the package through
                        // EXTRA_APP_PACKAGE. If it cannot be opened, the app details page is
                        // tried, then a toast.
                        val intent =
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                            }
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        try {
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = Uri.parse("package:${activity.packageName}")
                                }
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            ToastUtil.getInstance().show("无法打开通知设置页面")
                        }
                    }
                },
                onShowCallback = {
                    DialogQueueHelper.report(
                        "system_monitor_notification_show",
                        mapOf("activity" to activity.javaClass.simpleName)
                    )
                }
            )
        }
    }

    // 检查是否是静音模式
    if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
        // Only RINGER_MODE_SILENT triggers this prompt; vibrate mode passes. This check is
        // independent of the volume check, so both prompts can be queued together.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            DialogQueueHelper.enqueueDialog(
                tag = "checkSilentMode",
                activity = activity,
                title = "手机静音提醒",
                content = "检测到您的手机处于静音模式，可能会遗漏来单提醒。",
                cancelText = "关闭",
                confirmText = "去设置",
                cancelAction = {
                    DialogQueueHelper.report("system_monitor_silent_cancel")
                },
                confirmAction = {
                    DialogQueueHelper.report("system_monitor_silent_settings")
                    try {
                        val intent =
                            Intent(Settings.ACTION_SOUND_SETTINGS).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtil.getInstance().show("无法打开声音设置页面")
                    }
                },
                onShowCallback = {
                    DialogQueueHelper.report(
                        "system_monitor_silent_show",
                        mapOf("activity" to activity.javaClass.simpleName)
                    )
                }
            )
        }
    }

    // 检查系统时间
    activity.lifecycleScope.launch(Dispatchers.IO) {
        // This block runs on Dispatchers.IO because connect() blocks. A connect timeout and a read
        // timeout of 3000 ms each bound how long a stalled network can hold it.
        try {
            val url = URL("https://app.example")
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            // Any connection failure or timeout throws here and goes to the outer catch, so no
            // dialog is shown in that case.
            conn.connect()
            // conn.date is the Date response header as epoch milliseconds, or 0 when the server
            // sends none. The response body is never read.
            val netTime = conn.date
            conn.disconnect()

            // A value of 0 means there is no server time to compare with, so the comparison is
            // skipped and only an unknown event is reported.
            if (netTime != 0L) {
                val localTime = System.currentTimeMillis()
                // abs makes the check symmetric. A clock 7 minutes fast or 7 minutes slow both
                // give a timeDiff of 420000 ms, which exceeds the 300000 ms allowance and is
                // reported as time_diff_minutes = 7.
                val timeDiff = abs(netTime - localTime)

                // 允许5分钟误差
                if (timeDiff > TimeUnit.MINUTES.toMillis(5)) {
                    // The code switches back to Dispatchers.Main to queue the dialog, because it
                    // is still running on an IO thread at this point.
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        DialogQueueHelper.enqueueDialog(
                        tag = "checkSystemTime",
                        activity = activity,
                        title = "系统时间异常",
                        content = "检测到您的系统时间与网络时间不同步，可能导致应用异常，请将手机时间设置为自动同步网络时间。",
                        cancelText = "关闭",
                        confirmText = "去设置",
                        cancelAction = {
                            DialogQueueHelper.report("system_monitor_time_cancel")
                        },
                        confirmAction = {
                            DialogQueueHelper.report("system_monitor_time_settings")
                            try {
                                val intent = Intent(Settings.ACTION_DATE_SETTINGS).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                ToastUtil.getInstance().show("无法打开时间设置页面")
                            }
                        },
                        onShowCallback = {
                            DialogQueueHelper.report(
                                "system_monitor_time_show",
                                mapOf(
                                    "activity" to activity.javaClass.simpleName,
                                    "time_diff_minutes" to TimeUnit.MILLISECONDS.toMinutes(timeDiff).toString()
                                )
                            )
                        }
                    )
                    }
                }
            } else {
                DialogQueueHelper.report("system_monitor_time_unknown")
            }
        } catch (e: Exception) {
            // 网络异常时仅上报错误
            DialogQueueHelper.report(
                "system_monitor_time_network_error",
                mapOf("error" to e.message.toString())
            )
        }
    }
}
