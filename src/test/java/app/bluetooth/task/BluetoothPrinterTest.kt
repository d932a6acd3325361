package app.bluetooth.task

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** The printer link: an opened port keeps the chosen printer; one refused (no connect permission) forgets it and says so. */
@RunWith(RobolectricTestRunner::class)
class BluetoothPrinterTest {

    private val address = "00:11:22:AA:BB:10"

    private fun connect(printer: BluetoothPrinter): String {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val outcome = ArrayBlockingQueue<String>(1)
        printer.connect(activity, address, { outcome.add("connected") }, { outcome.add("failed") })
        return outcome.poll(10, TimeUnit.SECONDS) ?: "no answer"
    }

    @Test
    fun anOpenedPortKeepsThePrinterAndARefusedOneForgetsIt() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        val printer = BluetoothPrinter.instance
        printer.setConnectedDevice(device)

        assertEquals("connected", connect(printer))
        assertSame(device, printer.getConnectedDevice())

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertEquals("failed", connect(printer))
        assertNull(printer.getConnectedDevice())
    }
}
