package app.lego.client

import app.apm.ApmLog
import com.ralsavex.im.sdk.uikit.withAppUser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class LegoInitializerTest {

    /**
     * The start's one Lego client serves the APM's holder too: an ApmLog event, and a log the APM
     * transfer used to take out of the client's log, reach the collector with the user's id.
     */
    @Test
    fun apmEventsAndTransferredLogsReachTheCollectorWithTheUsersId() {
        val standIn = StandIn.start()
        val ui = standIn.store.table("ui")
        withAppUser(standIn.im, 5521, "管理员") {
            ApmLog.logInfo("zzrouter", "jumpsuccess", "routerurl", "zljgo://home")
            LegoInitializer.client!!.writeLog("PAGELOGIN", "loginSuccess", null, null)

            // withAppUser's user has admin id 11
            fun sent(pageType: String, actionType: String) = synchronized(ui) {
                ui.getAsJsonArray("legoUploads").flatMap { it.asJsonObject.getAsJsonArray("events") }.map { it.asJsonObject }.any {
                    it.get("pageType").asString == pageType && it.get("actionType").asString == actionType && it.get("userId").asString == "11"
                }
            }
            val deadline = System.currentTimeMillis() + 15_000
            while (System.currentTimeMillis() < deadline && !(sent("zzrouter", "apmInfo") && sent("PAGELOGIN", "loginSuccess"))) {
                // What the client does each time its send interval is up (a send under way takes no other)
                LegoInitializer.client!!.startSendLog(0)
                Thread.sleep(500)
            }
            assertTrue("no ApmLog event with the user's id", sent("zzrouter", "apmInfo"))
            assertTrue("the login success log was lost", sent("PAGELOGIN", "loginSuccess"))
        }
    }
}
