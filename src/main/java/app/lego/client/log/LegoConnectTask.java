/*
 * Records one "connect" action log on the "main" page for a client, as a task to run later. It
 * builds a fresh parameter map, lets the client add its common parameters, then hands an ActionLog
 * for the client's uid to the client's log writer.
 */
package app.lego.client.log;

import com.ralsavex.module.lego.logic.core.LegoClient;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class LegoConnectTask implements Runnable {
    public final LegoClient client;

    public LegoConnectTask(LegoClient legoClient) {
        this.client = legoClient;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LegoClient legoClient = this.client;
        Intrinsics.checkNotNullParameter(legoClient, "this$0");
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        legoClient.addCommonParams(linkedHashMap, "main", "connect");
        LegoLogWriter legoLogWriter = legoClient.logDispatcher;
        String uid = legoClient.getUid();
        Intrinsics.checkNotNullExpressionValue(uid, "uid");
        // The final flag passed to ActionLog.create is true here, while ordinary events in the
        // event task pass false.
        legoLogWriter.writeLog(ActionLog.create(uid, "main", "connect", null, linkedHashMap, true));
    }
}
