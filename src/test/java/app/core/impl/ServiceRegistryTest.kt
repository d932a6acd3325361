package app.core.impl

import android.os.Looper
import app.service.api.ResultCallback
import com.ralsavex.module.privacy.policy.AuthState
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceRegistryTest {

    @Test
    fun withoutConsentTheDeviceIdIsAKeptIncognitoIdAndWithConsentTheLegacyIdMovesOver() {
        val before = ZZPrivacyPolicy.authState
        val current = (ServiceRegistry.disabledProxy as PreferenceStore).getPrefs()
        val legacy = (ServiceRegistry.enabledProxy as PreferenceStore).getPrefs()
        try {
            ZZPrivacyPolicy.authState = AuthState.UNDETERMINED
            val incognito = ServiceRegistry.getDeviceInfo().deviceId
            assertTrue(incognito, incognito.matches(Regex("incognito_[0-9a-f]{22}")))
            assertEquals(incognito, current.getString("INCOGNITO_DEVICE_ID", null))
            assertEquals(incognito, ServiceRegistry.getDeviceInfo().deviceId)

            legacy.edit().putString("RALSAVEX_UNIQUE_ID", "legacy-device").commit()
            current.edit().remove("RALSAVEX_UNIQUE_ID").commit()
            ZZPrivacyPolicy.authState = AuthState.GRANTED
            assertEquals("legacy-device", ServiceRegistry.getDeviceInfo().deviceId)
            assertEquals("legacy-device", current.getString("RALSAVEX_UNIQUE_ID", null))
        } finally {
            ZZPrivacyPolicy.authState = before
        }
    }

    @Test
    fun jsonParsedOnTheMainThreadArrivesLaterOnItAndBadJsonGivesNull() {
        val results = mutableListOf<Any?>()
        val threads = mutableListOf<Thread>()
        val callback = ResultCallback<Map<String, Any>> {
            results.add(it)
            threads.add(Thread.currentThread())
        }
        ServiceRegistry.getStringHelper().fromJsonAsync("{\"unread\":3}", Map::class.java, callback)
        ServiceRegistry.getStringHelper().fromJsonAsync("{unread", Map::class.java, callback)
        assertTrue(results.isEmpty())

        val end = System.currentTimeMillis() + 20000
        while (results.size < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(3.0, (results.first { it != null } as Map<*, *>)["unread"])
        assertNull(results.first { it == null })
        assertTrue(threads.all { it == Looper.getMainLooper().thread })
    }
}
