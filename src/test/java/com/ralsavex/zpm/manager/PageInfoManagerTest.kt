package com.ralsavex.zpm.manager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PageInfoManagerTest {

    @Test
    fun reEnteringANativePageMovesItOnTopAndClearsThePageBelow() {
        PageInfoManager.pageList.clear()
        val home = Any()
        val order = Any()
        PageInfoManager.enterPage("home", false, home)
        PageInfoManager.enterPage("order", false, order)
        assertEquals("home", PageInfoManager.previousPage!!.pageId)
        assertTrue(PageInfoManager.currentPage!!.isFirstOpen)

        PageInfoManager.enterPage("home", false, home)

        assertEquals(listOf("order", "home"), PageInfoManager.pageList.map { it.pageId })
        assertFalse(PageInfoManager.currentPage!!.isFirstOpen)
        assertNull(PageInfoManager.previousPage!!.sortId)
        // The same page id in another activity instance is another page.
        PageInfoManager.enterPage("home", false, Any())
        assertEquals(3, PageInfoManager.pageList.size)
        assertTrue(PageInfoManager.currentPage!!.isFirstOpen)
    }
}
