package com.welbelix.supermancall.core.hardware.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Intent
import app.bluetooth.task.BluetoothPrinter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The printer scan (job 1): only imaging-class devices are offered; only the chosen one's bond connects it. */
@RunWith(RobolectricTestRunner::class)
class BluetoothReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun device(address: String, deviceClass: Int): BluetoothDevice {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setBluetoothClass(
            ReflectionHelpers.callConstructor(BluetoothClass::class.java, ClassParameter.from(Int::class.javaPrimitiveType, deviceClass))
        )
        return device
    }

    private fun intent(action: String, device: BluetoothDevice) = Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)

    @Test
    fun onlyPrintersAreOfferedAndOnlyTheChosenOnesBondConnectsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val printer = device("00:11:22:AA:BB:01", BluetoothClass.Device.Major.IMAGING)
        val phone = device("00:11:22:AA:BB:02", BluetoothClass.Device.Major.PHONE)
        val holder = BluetoothPrinter.instance
        val offered = mutableListOf<String>()
        var connectedCalls = 0
        holder.onDeviceSelected = { offered += it.address }
        holder.onConnected = { connectedCalls++ }
        holder.connected = false
        val receiver = BluetoothReceiver(holder)

        receiver.onReceive(app, intent(BluetoothDevice.ACTION_FOUND, phone))
        receiver.onReceive(app, intent(BluetoothDevice.ACTION_FOUND, printer))
        assertEquals(listOf(printer.address), offered)

        holder.device = printer
        shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDED)
        receiver.onReceive(app, intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED, phone))
        assertFalse(holder.connected)
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED)
        receiver.onReceive(app, intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED, printer))
        assertTrue(holder.connected)
        assertEquals(1, connectedCalls)
    }
}
