package com.welbelix.supermancall.features.addbluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bluetooth.task.BluetoothPrinter
import com.welbelix.supermancall.R
import java.nio.charset.Charset
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    @Test
    fun thePrinterTappedInTheScanIsBondedAndTheLabelPrints() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)
        BluetoothPrinter.instance.setConnectedDevice(null)
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(screen.page.webView)
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge).executeCmd("v1", "up_bluetoothPrint",
            """{"callback":"cb","orderNo":"SF2002","content":"李四"}""")
        idleUntil { shadowOf(screen.get()).peekNextStartedActivity() != null }
        val scan = Robolectric.buildActivity(BTAddActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup().get()
        idleUntil(1_000) { false }
        // the phone's discovery (standin.device.BluetoothRadio) runs its 12 s and reports the devices in range
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        val printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:10")
        val list = views(scan.window.decorView).filterIsInstance<RecyclerView>().first()
        idleUntil { rows(list).isNotEmpty() }
        val names = rows(list).map { row -> views(row).filterIsInstance<TextView>().map { it.text.toString() } }
        assertEquals(listOf(listOf("HM-A300", printer.address)), names)

        rows(list)[0].performClick()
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

    @Test
    fun bluetoothIsNeitherAskedForNorSwitchedOnBeforeTheConnectPermissionIsGranted() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val scan = Robolectric.buildActivity(BTAddActivity::class.java).setup().get()
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertTrue(generateSequence { shadowOf(scan).nextStartedActivity }.none { it.action == BluetoothAdapter.ACTION_REQUEST_ENABLE })
    }
}
