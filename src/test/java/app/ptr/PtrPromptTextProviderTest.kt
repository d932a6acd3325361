package app.ptr

import android.os.Bundle
import android.os.Looper
import app.core.impl.PreferenceStore
import app.core.impl.ServiceRegistry
import h.d0.s.router.ApiRequest
import h.d0.s.router.ApiResultCallback
import h.d0.s.router.ApiRouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PtrPromptTextProviderTest {

    @Test
    fun promptTextsSentThroughTheRouterComeFirstSkipBlanksAndOutliveTheProvider() {
        val provider = PtrPromptTextProvider()
        var restarted: PtrPromptTextProvider? = null
        try {
            assertEquals(27, provider.promptTexts.size)
            val request = ApiRequest()
            request.module = "main"
            request.controller = "PtrPromptTextProvider"
            request.action = "setPromptText"
            request.params = Bundle().apply { putString("promptText", "接单啦| |快刷新") }
            request.send(object : ApiResultCallback<Any>(Any::class.java) {
                override fun onResult(result: Any?) {}
            })
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(listOf("接单啦", "快刷新"), provider.promptTexts.take(2))
            assertEquals(29, provider.promptTexts.size)
            restarted = PtrPromptTextProvider()
            assertEquals(listOf("接单啦", "快刷新"), restarted.promptTexts.take(2))
        } finally {
            (ServiceRegistry.enabledProxy as PreferenceStore).getEditor().remove("PtrPromptText").commit()
            ApiRouter.getInstance().unregister(provider)
            restarted?.let { ApiRouter.getInstance().unregister(it) }
        }
    }
}
