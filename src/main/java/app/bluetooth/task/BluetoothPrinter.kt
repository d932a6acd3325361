/*
 * Keeps one shared Bluetooth printer connection state and drives it through PrinterHelper.
 * requestPermissions requests the Bluetooth and location permissions, then hands on to a
 * BTAddStarter. connect opens the port by address on a worker thread behind a progress dialog and
 * reports through its two callbacks. Failures clear the stored device. disconnect unregisters the
 * receiver and cancels discovery.
 */
package app.bluetooth.task

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.util3.AppUtils
import app.log.AppLog
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import cpcl.PrinterHelper

// 蓝牙打印机连接
@SuppressLint("MissingPermission")
class BluetoothPrinter private constructor() {

    /**
     * context, receiver and adapter are read here only by disconnect, which clears context
     * afterwards but leaves receiver and adapter set.
     */
    var context: Context? = null
    @JvmField
    var adapter: BluetoothAdapter? = null
    var receiver: BroadcastReceiver? = null
    var device: BluetoothDevice? = null

    /** 蓝牙设备连接状态 */
    var connected = false
    /** 设备获取回调 */
    var onDeviceSelected: ((device: BluetoothDevice) -> Unit)? = null
    /** 蓝牙连接完成的回调 */
    var onConnected: (() -> Unit)? = null
    /** 蓝牙连接失败的回调 */
    var onFailed: (() -> Unit)? = null

    var connectState = UnPeekLiveData<Boolean>()

    /**
     * Returns null whenever connected is false, even if device still holds a value.
     */
    fun getConnectedDevice() = device.takeIf { connected }
    /**
     * Keeps the pair consistent: a non-null device sets connected to true, and null clears both.
     */
    fun setConnectedDevice(value: BluetoothDevice?) {
        device = value
        connected = value != null
    }

    /** 请求权限 */
    fun requestPermissions(context: FragmentActivity) {
        // On API 31 and above, the scan, connect and advertise permissions are added to the three
        // older ones, for six in all.
        val permissionARR = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                arrayOf(
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE
                )
            }
            else -> {
                arrayOf(
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
        }
        AppUtils.requestPermissionThen(context, BTAddStarter(context), *permissionARR)
    }

    /** 连接服务 */
    fun connect(
        context: Context,
        btAddress: String,
        connectSucc: (() -> Unit)?,
        connectFail: (() -> Unit)?,
    ) {
        PrinterHelper.portClose()
        val progressDialog = android.app.ProgressDialog(context)
        progressDialog.setMessage("蓝牙连接中")
        progressDialog.show()
        object : Thread() {
            override fun run() {
                super.run()
                try {
                    // Result 0 counts as success and any other value as failure. On success the
                    // device fields are left as they are. Both callbacks run on this worker
                    // thread, not the main thread.
                    val result = PrinterHelper.portOpenBT(context, btAddress)
                    progressDialog.dismiss()
                    when (result) {
                        0 -> {
                            AppLog.log("蓝牙连接成功")
                            connectSucc?.invoke()
                        }
                        else -> {
                            AppLog.log("蓝牙连接失败")
                            setConnectedDevice(null)
                            connectFail?.invoke()
                        }
                    }
                } catch (e: Exception) {
                    // An exception is handled like a failure code: the device is cleared.
                    progressDialog.dismiss()
                    e.printStackTrace()
                    setConnectedDevice(null)
                    connectFail?.invoke()
                }
            }
        }.start()
    }

    /** 断开蓝牙连接 */
    fun disconnect() {
        // All steps share one try, so an exception from unregisterReceiver skips cancelDiscovery
        // and leaves context set. device and connected are not touched here.
        try {
            if (receiver != null && context != null) {
                context?.unregisterReceiver(receiver)// 释放广播
            }
            if (adapter != null) {
                adapter?.cancelDiscovery()
            }
            context = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The private constructor and this holder give one shared instance.
         */
        val instance: BluetoothPrinter = Holder.instance
    }

    object Holder {
        val instance = BluetoothPrinter()
    }
}
