package com.ralsavex.module.web_local_storage

import app.web.storage.WebLocalStorageItemEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage

/** Storage: what one page stores natively another page reads, until it is removed. */
@RunWith(RobolectricTestRunner::class)
class WebLocalStorageAbilityTest {

    @Test
    fun valueStoredByOnePageIsReadByAnotherUntilRemoved() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        assertEquals("javascript:cb('0','{\"code\":\"0\"}')",
            page.call("setNativeStorageItem", """{"callback":"cb","key":"draft","value":"5001"}"""))

        val other = openPage("https://m.service.example/page/qtapp/productDetail")
        assertEquals("javascript:cb('0','{\"code\":\"0\",\"data\":{\"key\":\"draft\",\"value\":\"5001\"}}')",
            other.call("getNativeStorageItem", """{"callback":"cb","key":"draft"}"""))
        other.call("removeNativeStorageItem", """{"callback":"cb","key":"draft"}""")
        assertEquals("javascript:cb('0','{\"code\":\"-1\",\"msg\":\"key不存在\",\"data\":{\"key\":\"draft\"}}')",
            page.call("getNativeStorageItem", """{"callback":"cb","key":"draft"}"""))
    }

    /** The storage's start drops only entries unused for 90 days: one last used a day ago is still read. */
    @Test
    fun entryUsedADayAgoOutlivesTheStart() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        runBlocking(Dispatchers.IO) {
            WebLocalStorage.storageClient!!.insert(WebLocalStorageItemEntity(0, "note", "5002", System.currentTimeMillis() - 86_400_000L))
        }
        WebLocalStorage.init(RuntimeEnvironment.getApplication())
        idleUntil(1_000) { false }
        assertEquals("javascript:cb('0','{\"code\":\"0\",\"data\":{\"key\":\"note\",\"value\":\"5002\"}}')",
            page.call("getNativeStorageItem", """{"callback":"cb","key":"note"}"""))
    }
}
