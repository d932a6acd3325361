package com.welbelix.supermancall.features.webview.abilities

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bluetooth.task.BluetoothPrinter
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.welbelix.supermancall.R
import com.welbelix.supermancall.features.addbluetooth.BTAddActivity
import java.nio.charset.Charset
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.device.BluetoothLink
import webview.container.bridge.AppJsBridge
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page
import webview.container.bridge.rows
import webview.container.bridge.views

/** Bluetooth printing (job 1): each label the page prints goes to the bonded printer as CPCL once the user confirms; one out of range is reported; an empty styled label is refused. */
@RunWith(RobolectricTestRunner::class)
class BluetoothPrintAbilityTest {

    private val url = "https://m.service.example/page/qtapp/orderDetail"

    /** The bonded printer the app remembers: by default the HM-A300 in range (stubs/server/data/bluetooth.json). */
    private fun printer(address: String = "00:11:22:AA:BB:10"): BluetoothDevice {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(device))
        BluetoothPrinter.instance.setConnectedDevice(device)
        return device
    }

    /** Sends the page's call, waits for the confirm dialog once the printer's port is open, taps 确定 and returns the page's answer. */
    private fun printConfirmed(method: String, json: String): String {
        val screen = openScreen(url)
        val web = shadowOf(screen.page.webView)
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge).executeCmd("v1", method, json)
        val confirm = { views(screen.get().window.decorView).firstOrNull { it.id == R.id.dialog_confirm && it.isShown } }
        idleUntil { confirm() != null }
        confirm()!!.performClick()
        idleUntil { web.lastEvaluatedJavascript !== before }
        return web.lastEvaluatedJavascript
    }

    /** What the printer received on the app's latest connection to it. */
    private fun received(device: BluetoothDevice): String {
        val sink = shadowOf(BluetoothLink.sockets(device.address).last()).outputStreamSink
        return String(ByteArray(sink.available()).also { sink.read(it) }, Charset.forName("GBK"))
    }

    @Test
    fun eachOrdersLabelReachesThePrinterAfterTheUserConfirms() {
        val device = printer()
        for (order in listOf("SF1001", "SF1002")) {
            val answer = printConfirmed("up_bluetoothPrint", """{"callback":"cb","orderNo":"$order","content":"上门取件 张三"}""")

            assertEquals("javascript:cb('0','{\"code\":\"0\"}')", answer)
            assertEquals("! 0 200 200 170 1\r\nCENTER\r\nBARCODE-TEXT 8 0 5\r\nBARCODE 128 1 1 50 0 5 $order\r\nBARCODE-TEXT OFF\r\n" +
                "TEXT 24 0 0 90 上门取件 张三\r\nFORM\r\nPRINT\r\n", received(device))
        }
    }

    @Test
    fun aPrintAskedTwiceBeforeThePrinterIsPickedOpensOneConnectionAndPrintsOneLabel() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)
        // as in a new process: no printer yet, and no earlier test's page still observing the connect state
        BluetoothPrinter.instance.setConnectedDevice(null)
        BluetoothPrinter.instance.connectState = UnPeekLiveData()
        val printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:10")
        val opened = BluetoothLink.sockets(printer.address).size
        val screen = openScreen(url)
        val web = shadowOf(screen.page.webView)
        val before = web.lastEvaluatedJavascript
        val ask = {
            (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge).executeCmd("v1", "up_bluetoothPrint",
                """{"callback":"cb","orderNo":"SF3003","content":"王五"}""")
            idleUntil { shadowOf(screen.get()).peekNextStartedActivity() != null }
            Robolectric.buildActivity(BTAddActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup()
        }
        ask().pause().stop().destroy()
        val scan = ask().get()
        // the phone's discovery (standin.device.BluetoothRadio) reports the devices in range; the user taps the printer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        val list = views(scan.window.decorView).filterIsInstance<RecyclerView>().first()
        rows(list).first { row -> views(row).any { (it as? TextView)?.text?.toString() == printer.address } }.performClick()
        val confirm = { views(screen.get().window.decorView).firstOrNull { it.id == R.id.dialog_confirm && it.isShown } }
        idleUntil { confirm() != null }
        confirm()!!.performClick()
        idleUntil { web.lastEvaluatedJavascript !== before }
        idleUntil(1_000) { false }

        assertEquals(opened + 1, BluetoothLink.sockets(printer.address).size)
        assertEquals("! 0 200 200 170 1\r\nCENTER\r\nBARCODE-TEXT 8 0 5\r\nBARCODE 128 1 1 50 0 5 SF3003\r\nBARCODE-TEXT OFF\r\n" +
            "TEXT 24 0 0 90 王五\r\nFORM\r\nPRINT\r\n", received(printer))
    }

    @Test
    fun aRememberedPrinterNoLongerInRangeIsReportedAndPrintsNothing() {
        val away = printer("00:11:22:AA:BB:CC")
        val screen = openScreen(url)
        (shadowOf(screen.page.webView).getJavascriptInterface("ralsavexMApplication") as AppJsBridge)
            .executeCmd("v1", "up_bluetoothPrint", """{"callback":"cb","orderNo":"SF4004","content":"赵六"}""")
        idleUntil { ShadowToast.getTextOfLatestToast() == "连接失败，请重试" }

        assertEquals("连接失败，请重试", ShadowToast.getTextOfLatestToast())
        assertEquals(null, views(screen.get().window.decorView).firstOrNull { it.id == R.id.dialog_confirm && it.isShown })
        assertEquals(0, shadowOf(BluetoothLink.sockets(away.address).last()).outputStreamSink.available())
    }

    @Test
    fun styledItemsStackDownTheLabelSkippingEmptyOnesAndAnEmptyLabelIsRefused() {
        val device = printer()
        val answer = printConfirmed("up_bluetoothPrintWithStyle", """{"callback":"cb","printContents":[
            {"contentType":"BARCODE","content":"SF1001","textStyle":"normal"},
            {"contentType":"TEXT","content":"","textStyle":"bold"},
            {"contentType":"TEXT","content":"张三","textStyle":"bold","align":"LEFT"}]}""")

        assertEquals("javascript:cb('0','{\"code\":\"0\"}')", answer)
        assertEquals("! 0 200 200 170 1\r\nCENTER\r\nBARCODE-TEXT 8 0 5\r\nBARCODE 128 2 1 80 0 3 SF1001\r\nBARCODE-TEXT OFF\r\nSETBOLD 0\r\n" +
            "LEFT\r\nSETBOLD 1\r\nTEXT 20 0 110 118 张三\r\nSETBOLD 0\r\nFORM\r\nPRINT\r\n", received(device))

        val refused = openScreen(url).page.call("up_bluetoothPrintWithStyle", """{"callback":"cb","printContents":[]}""")!!
        assertEquals(refused, true, refused.contains("print content is null"))
    }
}
