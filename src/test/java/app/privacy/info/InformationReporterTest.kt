package app.privacy.info

import android.app.Application
import android.os.Looper
import app.bridge.callback.EventCallback
import app.lego.client.LegoBuilder
import app.lego.client.LegoInitializer
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class InformationReporterTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun deviceDataIsMaskedBeforeItIsReportedAndEachValueOnce() {
        StandIn.start()
        ZZPrivacyUsageScene.init(app)
        LegoInitializer.initialize(LegoBuilder(app))
        val reported = Collections.synchronizedList(mutableListOf<String>())
        LegoInitializer.client!!.logListeners.add(object : EventCallback {
            override fun onEvent(action: String, category: String, label: String?, nonInteraction: Map<String, String>) {
                if (action == "privacy" && category == "information") reported.add(nonInteraction["value"]!!)
            }
        })

        InformationReporter.maskAndReport("A02_00", "13812345678")
        InformationReporter.maskAndReport("G09_00", "192.168.1.20")
        InformationReporter.maskAndReport("A12_00", "1990-01-02")
        InformationReporter.maskAndReport("G05_00", "Pixel 7")
        InformationReporter.maskAndReport("A02_00", "13812345678")

        val end = System.currentTimeMillis() + 20000
        while (reported.size < 4) {
            assertTrue("nothing reported", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf("A02_00" to "138******78", "G09_00" to "192.*.*.*", "A12_00" to "1990-**-**", "G05_00" to "Pixel_7"),
            reported.map { JSONObject(it).let { json -> json.keys().next().let { key -> key to json.getString(key) } } }
        )
    }
}
