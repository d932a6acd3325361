package com.ralsavex.module.web_local_storage

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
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
}
