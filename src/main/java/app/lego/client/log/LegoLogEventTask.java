/*
 * Handles one logged event as a task. It notifies the registered event listeners, lets an optional
 * URL handler intercept the event, and otherwise enriches the data map and writes it as an
 * ActionLog. Listeners see the data map before common parameters are added, because they are
 * notified first. The client's listenerLock guards the listener list and its paramLock guards the
 * trace parameters that this task reads.
 */
package app.lego.client.log;

import com.ralsavex.module.lego.logic.core.LegoClient;

import app.bridge.callback.EventCallback;
import app.bridge.callback.UrlHandler;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LegoLogEventTask implements Runnable {
    public final LegoClient client;
    public final String pageType;
    public final String actionType;
    public final String traceId;
    /**
     * Event fields, changed in place when common and trace parameters are added, so the caller's
     * map changes too.
     */
    public final HashMap dataPool;

    public LegoLogEventTask(LegoClient legoClient, String pageType, String actionType, String traceId, HashMap dataPool) {
        this.client = legoClient;
        this.pageType = pageType;
        this.actionType = actionType;
        this.traceId = traceId;
        this.dataPool = dataPool;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LegoClient legoClient = this.client;
        String pageType = this.pageType;
        String actionType = this.actionType;
        String traceId = this.traceId;
        HashMap dataPool = this.dataPool;
        Intrinsics.checkNotNullParameter(legoClient, "this$0");
        Intrinsics.checkNotNullParameter(dataPool, "$dataPool");
        EventCallback[] eventCallbackArr;
        // The listeners are copied to an array under the lock, so callbacks run outside it and a
        // listener added or removed during dispatch does not disturb the loop.
        synchronized (legoClient.listenerLock) {
            eventCallbackArr = legoClient.getLogListeners().toArray(new EventCallback[0]);
        }
        for (EventCallback eventCallback : eventCallbackArr) {
            eventCallback.onEvent(pageType, actionType, traceId, dataPool);
        }
        UrlHandler urlHandler = legoClient.apmCallback;
        // A handler that returns true consumes the event: the event is only logged at debug level
        // and is not written.
        if (urlHandler != null && urlHandler.handleUrl(legoClient.context, pageType, actionType, traceId, dataPool)) {
            legoClient.logger.debug(legoClient.tag, "log transform intercepted, pageType=" + pageType + ", actionType=" + actionType);
        } else {
            legoClient.addCommonParams(dataPool, pageType, actionType);
            synchronized (legoClient.paramLock) {
                if (!legoClient.getCommonTraceParams().isEmpty()) {
                    // putAll runs after addCommonParams, so a trace parameter with the same key
                    // overwrites the common one.
                    dataPool.putAll(legoClient.getCommonTraceParams());
                }
            }
            LegoLogWriter legoLogWriter = legoClient.logDispatcher;
            String uid = legoClient.getUid();
            Intrinsics.checkNotNullExpressionValue(uid, "uid");
            legoLogWriter.writeLog(ActionLog.create(uid, pageType, actionType, traceId, dataPool, false));
        }
    }
}
