/*
 * Tracks charging state and battery percentage from power connected, power disconnected and
 * battery changed broadcasts. Every broadcast passes through setCharging, which notifies
 * chargingListener only when the state flips and then stores it. Battery changed intents also
 * update batteryLevel as a percentage of the reported scale.
 */
package com.welbelix.supermancall.core.monitor.experience

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

// 充电变化监听
class BatteryLifeObserver() : BroadcastReceiver() {

    // 充电状态
    private var charging = false

    var batteryLevel = 0f
        private set

    val isCharging: Boolean get() = charging

    var chargingListener: ((Boolean) -> Unit)? = null

    /**
     * The listener runs before charging is updated, so reading isCharging inside it still gives
     * the old value. Because the state starts false, the first true notifies.
     */
    fun setCharging(newCharging: Boolean) {
        if (charging != newCharging) {
            chargingListener?.invoke(newCharging)
        }
        charging = newCharging
    }

    override fun onReceive(context: Context?, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_POWER_CONNECTED -> setCharging(true)
            Intent.ACTION_POWER_DISCONNECTED -> setCharging(false)
            Intent.ACTION_BATTERY_CHANGED -> {
                // 通过ACTION_BATTERY_CHANGED的广播来判读是否是充电中的状态
                val status: Int = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                // A full battery counts as charging, so a full device on the charger stays
                // charging.
                val isCharging: Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL
                setCharging(isCharging)
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                // 获取当前电量刻度
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // The level is scaled to percent as a float: level 45 with scale 50 gives 90.0.
                val newBatteryLevel = (level * 100).toFloat() / scale
                // 检测电量是否下降
                val batteryDelta = batteryLevel.compareTo(newBatteryLevel)
                batteryLevel = newBatteryLevel
            }
        }
    }
}
