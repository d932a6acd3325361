package com.welbelix.supermancall.features.addbluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bluetooth.task.BluetoothPrinter
import com.welbelix.supermancall.R
import java.nio.charset.Charset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.device.BluetoothLink
import webview.container.bridge.AppJsBridge
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page
import webview.container.bridge.rows
import webview.container.bridge.views

/** Bluetooth printer (job 1): with no printer yet, the page's print opens the scan screen, which lists the printers found and bonds the one tapped; the label then prints. */
@RunWith(RobolectricTestRunner::class)
class BTAddActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A device in range, as the system's discovery reports it. */
    private fun found(address: String, name: String, major: Int): BluetoothDevice {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java, ClassParameter.from(Int::class.javaPrimitiveType, major)))
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        return device
    }

    @Test
    fun thePrinterTappedInTheScanIsBondedAndTheLabelPrints() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        BluetoothPrinter.instance.setConnectedDevice(null)
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(screen.page.webView)
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge).executeCmd("v1", "up_bluetoothPrint",
            """{"callback":"cb","orderNo":"SF2002","content":"李四"}""")
        idleUntil { shadowOf(screen.get()).peekNextStartedActivity() != null }
        val scan = Robolectric.buildActivity(BTAddActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup().get()
        idleUntil(1_000) { false }
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering)

        val printer = found("00:11:22:AA:BB:10", "HM-A300", BluetoothClass.Device.Major.IMAGING)
        found("00:11:22:AA:BB:11", "某人的手机", BluetoothClass.Device.Major.PHONE)
        val list = views(scan.window.decorView).filterIsInstance<RecyclerView>().first()
        idleUntil { rows(list).isNotEmpty() }
        val names = rows(list).map { row -> views(row).filterIsInstance<TextView>().map { it.text.toString() } }
        assertEquals(listOf(listOf("HM-A300", printer.address)), names)

        rows(list)[0].performClick()
        idleUntil(1_000) { false }
        // The system reports the bond the tap asked for.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer))
        idleUntil { scan.isFinishing }
        assertEquals(printer, BluetoothPrinter.instance.getConnectedDevice())

        val confirm = { views(screen.get().window.decorView).firstOrNull { it.id == R.id.dialog_confirm && it.isShown } }
        idleUntil { confirm() != null }
        confirm()!!.performClick()
        idleUntil { web.lastEvaluatedJavascript !== before }
        assertEquals("javascript:cb('0','{\"code\":\"0\"}')", web.lastEvaluatedJavascript)
        val sink = shadowOf(BluetoothLink.sockets(printer.address).last()).outputStreamSink
        val received = String(ByteArray(sink.available()).also { sink.read(it) }, Charset.forName("GBK"))
        assertTrue(received, received.contains("BARCODE 128 1 1 50 0 5 SF2002") && received.contains("TEXT 24 0 0 90 李四"))
    }
}
