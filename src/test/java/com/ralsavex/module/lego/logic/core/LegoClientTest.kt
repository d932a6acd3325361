package com.ralsavex.module.lego.logic.core

import app.lego.client.LegoBuilder
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.content.Intent
import android.net.ConnectivityManager
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class LegoClientTest {

    @Test
    fun anEventIsWrittenZippedAndUploadedToTheCollector() {
        val store = StandIn.start().store
        val uploads = store.table("ui").getAsJsonArray("legoUploads") ?: JsonArray().also {
            store.table("ui").add("legoUploads", it)
        }
        val before = uploads.size()
        val builder = LegoBuilder(RuntimeEnvironment.getApplication())
        builder.dirName = "lego_test"
        builder.appId = "SUPERMAN"
        builder.sendUrl = "https://collector.example/v1/coke"
        builder.uid = "42"
        // An interval of 1 ms makes every new log due for sending at once.
        builder.uploadInterval = 1
        val client = builder.build()

        client.writeLog("PAGEHOME", "clickOrder", null, mapOf("orderId" to "7\n8"))
        // The first log only marks that logs are pending; the next one finds the mark and sends.
        client.writeLog("PAGEHOME", "show", null, null)

        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline && uploads.size() == before) Thread.sleep(100)
        assertTrue("no upload reached the collector", uploads.size() > before)
        val upload = uploads[uploads.size() - 1].asJsonObject
        assertEquals("SUPERMAN", upload.get("lego_appid").asString)
        val event = upload.getAsJsonArray("events").map { it.asJsonObject }
            .first { it.get("actionType").asString == "clickOrder" }
        assertEquals("PAGEHOME", event.get("pageType").asString)
        assertEquals("42", event.get("userId").asString)
        // Line breaks inside values are written as spaces, so one event stays one line.
        assertTrue(event.get("dataPool").asString.contains("7 8"))
    }

    @Test
    fun aPendingLogIsSentWhenTheNetworkReturns() {
        val store = StandIn.start().store
        val builder = LegoBuilder(RuntimeEnvironment.getApplication())
        builder.dirName = "lego_network_test"
        builder.appId = "SUPERMAN"
        builder.sendUrl = "https://collector.example/v1/coke"
        builder.uploadInterval = 1
        val client = builder.build()
        // The first log only marks that logs are pending; nothing is sent yet.
        client.writeLog("PAGEHOME", "offlineOrder", null, null)
        Thread.sleep(300)

        // The receiver is registered once per process, on the first client's application, which an
        // earlier test's application may hold; so the broadcast is handed to it directly.
        LegoReceiver().onReceive(RuntimeEnvironment.getApplication(), Intent(ConnectivityManager.CONNECTIVITY_ACTION))

        val deadline = System.currentTimeMillis() + 15_000
        fun sent() = store.table("ui").getAsJsonArray("legoUploads")?.any { upload ->
            upload.asJsonObject.getAsJsonArray("events").any { it.asJsonObject.get("actionType").asString == "offlineOrder" }
        } == true
        while (System.currentTimeMillis() < deadline && !sent()) Thread.sleep(100)
        assertTrue("the pending log was not sent after the network returned", sent())
    }
}
