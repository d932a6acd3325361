package app.webview.permission

import android.Manifest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.openPage

/** Page abilities: the page reads the real permission state; a scene counts only once it has been asked. */
@RunWith(RobolectricTestRunner::class)
class PermissionAbilitiesTest {

    @Test
    fun pageReadsTheSystemStateAndTheSceneAnswer() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        val check = """{"callback":"cb","permission":"camera"}"""
        assertTrue(page.call("checkSystemPermission", check)!!.contains("\"enable\":\"0\""))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        assertTrue(page.call("checkSystemPermission", check)!!.contains("\"enable\":\"1\""))
        // Granted by the system, but never asked for the album scene: the scene doesn't count it.
        assertTrue(page.call("isPermissionGrant", """{"callback":"cb","sceneId":"album","permission":"camera"}""", "v2")!!
            .contains("\"grant\":\"0\""))
    }
}
