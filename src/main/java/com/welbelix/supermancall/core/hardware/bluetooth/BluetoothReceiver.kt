/*
 * Turns system Bluetooth broadcasts into callbacks on the holder passed in, and traces every
 * broadcast it gets. onReceive first logs the raw intent, then branches on the action. A
 * bond-state change is logged by title, and reaching BONDED for the holder's chosen device fires
 * onConnected and sets connected. A found device goes to onDeviceSelected only if its major class
 * is imaging. The end of discovery fires onFailed. Any other action is traced only.
 */
package com.welbelix.supermancall.core.hardware.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.bluetooth.task.BluetoothPrinter as BTManager
import app.lego.trace.LegacyLegoTracer as LegoTracer
import com.orhanobut.logger.Logger

/**
 * 蓝牙广播接收器（处理配对状态变化、搜索到设备、搜索完成）
 */
class BluetoothReceiver(private val holder: BTManager) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent has no action, so nothing is traced or sent on.
        if (null == intent) return

        LegoTracer.apply {
            trace(
                    "app_BluetoothReceiver",
                    "APP: 蓝牙广播监听-收到广播",
                    intent.toString()
            )
        }

        when (intent.action) {
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                // A missing device extra makes bondState null, which falls to the else branch; so
                // the BONDED branch always has a non-null device.
                val title = when (device?.bondState) {
                    BluetoothDevice.BOND_BONDING -> {
                        Logger.d("正在配对......")
                        "正在配对"
                    }
                    BluetoothDevice.BOND_BONDED -> {
                        Logger.d("完成配对......")
                        // 配对完成的设备为当前选定设备时认定连接
                        if (holder.device?.address == device?.address) {
                            holder.onConnected?.invoke()
                            holder.connected = true
                        }
                        "完成配对"
                    }
                    BluetoothDevice.BOND_NONE -> {
                        Logger.d("取消配对......")
                        "取消配对"
                    }
                    else -> {
                        Logger.d("未知绑定态......")
                        "未知绑定态"
                    }
                }

                LegoTracer.apply {
                    trace(
                            "app_BluetoothReceiver",
                        "APP: 蓝牙广播监听-绑定状态: " + title,
                        device.toString()
                    )
                }
            }

            BluetoothDevice.ACTION_FOUND -> {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                // 筛选主设备类为 Imaging 的设备
                val deviceClass = device?.bluetoothClass?.majorDeviceClass
                // A null device or a non-imaging class is skipped. Each ACTION_FOUND broadcast is
                // checked on its own, so one discovery can call onDeviceSelected several times.
                if (device != null && deviceClass == BluetoothClass.Device.Major.IMAGING) {
                    holder.onDeviceSelected?.invoke(device)
                }

                LegoTracer.apply {
                    trace(
                            "app_BluetoothReceiver",
                            "APP: 蓝牙广播监听-搜索到设备",
                            device.toString()
                    )
                }
            }

            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                Logger.d("搜索完成")
                // onFailed runs on every discovery finish, whether or not a device was found
                // during that search.
                holder.onFailed?.invoke()

                LegoTracer.apply {
                    trace(
                            "app_BluetoothReceiver",
                            "APP: 蓝牙广播监听-搜索完毕"
                    )
                }
            }
        }
    }

}
