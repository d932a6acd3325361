/*
 * Lets the user pick a Bluetooth device for the shared BTManager singleton and closes once it is
 * usable. onCreate observes the view model: the loading flag shows or hides a progress indicator,
 * and a selected device is either adopted at once or bonded on a background thread, with finish
 * deferred to the onConnected callback. startScan empties the list and installs callbacks that
 * append each newly found device. It then registers a receiver for found, bond-change and
 * discovery-finished broadcasts and passes BluetoothDiscoveryTask and a permission list to
 * AppUtils.requestPermissionThen. BTManager's device, callbacks, context and receiver are shared
 * state written here and read by the receiver and tasks.
 */
package com.welbelix.supermancall.features.addbluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.Toast
import androidx.lifecycle.Observer
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.architecture.ui.page.BaseActivity
import com.welbelix.supermancall.BR
import com.welbelix.supermancall.R
import app.bluetooth.task.BluetoothPrinter as BTManager
import com.welbelix.supermancall.core.hardware.bluetooth.BluetoothReceiver as BTManagerReceiver
import app.bluetooth.add.BondDeviceTask
import app.bluetooth.task.BluetoothDiscoveryTask
import app.util3.AppUtils
import app.util.common.ToastUtil
import com.kunminx.architecture.ui.page.DataBindingConfig
import app.log.AppLog

@NBSInstrumented
@SuppressLint("MissingPermission")
class BTAddActivity :
    BaseActivity()
{
    /**
     * Assigned in initViewModel; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var mState: BTAddActivityViewModel

    /**
     * Exists only while an unbonded device is being bonded; the onConnected callback dismisses it.
     */
    var loadingDialog: ProgressDialog?=null

    companion object
    {
        const val ZERO = 0
    }

    inner class ClickProxy
    {

    }

    /**
     * 创建 DataBinding 配置项
     */
    override fun getDataBindingConfig():DataBindingConfig
    {
        val config = DataBindingConfig(R.layout.activity_bt_add, 1, mState)
        config.addBindingParam(BR.btClick, ClickProxy())
        return config
    }

    /**
     * 初始化 ViewModel
     */
    override fun initViewModel()
    {
        mState = getActivityScopeViewModel(BTAddActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState:Bundle?)
    {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        mState.loading.observe(this, Observer {
            if (it) showLoadingProgress() else hideLoadingProgress()
        })
        mState.selectedDevice.observe(this,Observer{
            // 已配对的设备直接使用，否则发起配对并等待连接回调
            if ((it as BluetoothDevice).bondState == BluetoothDevice.BOND_BONDED){
                // For a bonded device the singleton is marked connected and connectState is posted
                // without waiting for any callback, then the screen closes.
                BTManager.instance.device = it
                BTManager.instance.connected = true
                BTManager.instance.connectState.postValue(true)
                finish()
            }else {
                BTManager.instance.device = it
                // Finishing is deferred to this callback, so the activity stays open with the
                // dialog up until the bonding path reports a connection.
                BTManager.instance.onConnected = {
                    loadingDialog?.dismiss()
                    BTManager.instance.setConnectedDevice(it)
                    BTManager.instance.connectState.postValue(true)
                    finish()
                }
                loadingDialog = ProgressDialog(this)
                loadingDialog?.setMessage("蓝牙连接中")
                loadingDialog?.show()
                // Bonding runs on a new plain thread so it does not block the main thread; no
                // reference to the thread is kept.
                Thread( BondDeviceTask(it)).start()


            }
        })


        // Must come before startScan, which clears and appends through mState.adapter.get(); with
        // no adapter set those safe calls would do nothing and no devices would appear.
        mState.adapter.set(BtListAdapter(this, mState))
        startScan()
        NBSAppInstrumentation.activityCreateEndIns()
    }




    override fun onDestroy() {
        super.onDestroy()
        // Leaving this screen always disconnects the singleton.
        BTManager.instance.disconnect()
    }

    fun startScan(){

        AppLog.debug("=======scanBt=======")
        // Filled lazily from the default adapter; null still means the phone has no Bluetooth
        // hardware.
        if (BTManager.instance.adapter == null) {
            BTManager.instance.adapter = BluetoothAdapter.getDefaultAdapter()
        }
        // From Android 12, asking for Bluetooth to be switched on and switching it on need the
        // connect permission, which is only asked for at the end of startScan.
        val connectGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        var check = true
        if (BTManager.instance.adapter == null) { //无蓝牙模块
            ToastUtil.getInstance().show("没有找到蓝牙适配器")
            check = false
        } else {
            // Bluetooth being off does not clear check, so setup continues after the enable
            // request and the toast.
            if (!BTManager.instance.adapter!!.isEnabled) {
                if (connectGranted) startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                ToastUtil.getInstance().show("请打开手机蓝牙开关")
            }
        }

        if (!check){
            return
        }

        // Each scan starts from a disconnected singleton and an empty list.
        BTManager.instance.disconnect()
        mState.adapter.get()?.submitList(ArrayList())
        // Stays true until the first device is found or onFailed fires.
        mState.visible.setValue(true)
        // Called per found device. contains relies on BluetoothDevice.equals, which compares
        // addresses, so a rediscovered device is not added twice. A mutable copy is submitted
        // because currentList is read-only: with [A], finding A changes nothing, while finding B
        // submits [A, B].
        BTManager.instance.onDeviceSelected = {
          mState.visible.setValue(false)
            AppLog.info("扫描到设备：${it.name}")
            val devices = mState.adapter.get()?.currentList?.toMutableList()
            if (devices?.contains(it) != true){
                devices?.add(it)
                mState.adapter.get()?.submitList(devices)
            }
        }
        BTManager.instance.onFailed = {
          mState.visible.setValue(false)
        }
        BTManager.instance.context = this
        BTManager.instance.adapter = BluetoothAdapter.getDefaultAdapter()
        //判断设备是否支持蓝牙功能
        if (BTManager.instance.adapter == null) {
            Toast.makeText(BTManager.instance.context, "设备不支持蓝牙功能", Toast.LENGTH_SHORT).show()
            return
        }
        // Switching Bluetooth on is only attempted when the connect permission is held or not
        // needed below API 31.
        if (!BTManager.instance.adapter!!.isEnabled && connectGranted) {
            BTManager.instance.adapter?.enable() // 强制设置为可用状态
        }
        /*
        @设置广播接收器
        */if (BTManager.instance.context != null) {
        // The receiver is given the singleton, so broadcasts can reach the callbacks installed
        // above.
        BTManager.instance.receiver = BTManagerReceiver(BTManager.instance)
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        BTManager.instance.context!!.registerReceiver(BTManager.instance.receiver, filter)
    }
        // From API 31 the scan, connect and advertise permissions are requested in addition to the
        // legacy Bluetooth and fine-location ones.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf<String>(
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE
            )
        } else {
            arrayOf<String>(
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        AppUtils.requestPermissionThen(
            BTManager.instance.context!!,
            BluetoothDiscoveryTask(BTManager.instance),
            *permissions
        )
    }



    /**
     * 响应触屏事件的回调函数
     */
    override fun dispatchTouchEvent(ev:MotionEvent?):Boolean
    {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode:Int, event:KeyEvent?):Boolean
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override here wraps the super call in begin and end instrumentation calls
     * without changing behaviour.
     */
    override fun onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart()
    {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop()
    {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
