/*
 * Flushes pending logs through a client's senders. The optional open-client sender sends first
 * with no callback, then the marking sender sends with the caller's StatusCallback, so only the
 * second send reports status back to the caller.
 */
package app.lego.client.log;

import com.ralsavex.module.lego.logic.core.LegoClient;

import app.bridge.callback.StatusCallback;

import kotlin.jvm.internal.Intrinsics;

public final class LegoFlushTask implements Runnable {
    public final LegoClient client;
    public final StatusCallback callback;

    public LegoFlushTask(LegoClient legoClient, StatusCallback statusCallback) {
        this.client = legoClient;
        this.callback = statusCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LegoClient legoClient = this.client;
        StatusCallback statusCallback = this.callback;
        Intrinsics.checkNotNullParameter(legoClient, "this$0");
        LogSender logSender = legoClient.openClientSender;
        // openClientSender may be null, in which case only the marking sender runs.
        if (logSender != null) {
            logSender.sendLegoLog(null);
        }
        legoClient.markingSender.sendLegoLog(statusCallback);
    }
}
