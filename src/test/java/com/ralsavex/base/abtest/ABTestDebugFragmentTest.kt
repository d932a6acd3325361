package com.ralsavex.base.abtest

import android.os.Looper
import android.view.View
import android.widget.EditText
import abtest.debug.ABTestMockHandler
import abtest.debug.MockValue
import app.base.device.Registry
import com.ralsavex.base.R
import com.ralsavex.base.page.BaseActivity
import h.d0.v.dialog.model.DialogEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ABTestDebugFragmentTest {

    class Host : BaseActivity()

    @Test
    fun theSavedMocksAreListedSortedByKeyAndTheSearchNarrowsThem() {
        File(Registry.contextProvider.cachePath, "abtest_mock_sp.lxc").writeText(
            """{"enabled":true,"itemList":[
              {"key":"home_banner","value":"B","defaultValue":"A","mockValue":"C"},
              {"key":"Alpha_list","value":"1","defaultValue":"1"},
              {"key":"banner_size","value":"2","defaultValue":"1"}]}"""
        )
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = ABTestDebugFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val deadline = System.currentTimeMillis() + 5_000
        while (page.items.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf("Alpha_list", "banner_size", "home_banner"), page.adapter.items.map { it.key })
        assertTrue(page.enableCheckBox.isChecked)
        assertEquals("已开启 ABTest模拟", page.stateTipView.text.toString())

        page.view!!.findViewById<EditText>(R.id.et_search).setText("ban")
        assertEquals(listOf("banner_size", "home_banner"), page.adapter.items.map { it.key })
        page.view!!.findViewById<View>(R.id.clear_search).performClick()
        assertEquals(3, page.adapter.items.size)
    }

    @Test
    fun turningTheMockOffIsSavedWithTheItems() {
        File(Registry.contextProvider.cachePath, "abtest_mock_sp.lxc").writeText(
            """{"enabled":true,"itemList":[{"key":"home_banner","value":"B","defaultValue":"A","mockValue":"C"}]}"""
        )
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = ABTestDebugFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val deadline = System.currentTimeMillis() + 5_000
        while (!page.enableCheckBox.isChecked && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        page.enableCheckBox.performClick()

        val saved = ABTestDebugFragment.loadMockVo()
        assertFalse(saved.isEnabled)
        assertEquals(listOf("C"), saved.itemList.map { it.mockValue })

        // Clearing an item's mock value in its dialog is saved too.
        ABTestMockHandler(page, page.items[0]).onEvent(DialogEvent().apply { code = 1; data = MockValue() })
        assertEquals(listOf(null), ABTestDebugFragment.loadMockVo().itemList.map { it.mockValue })
    }
}
