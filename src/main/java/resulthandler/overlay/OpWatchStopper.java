/*
 * Ends the activity's op-mode watch. It logs, unregisters the activity's OnOpChangedListener from
 * AppOpsManager when a manager is available, and then invokes the supplied onDone callback.
 */
package resulthandler.overlay;

import android.app.AppOpsManager;

import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity;

import kotlin.jvm.functions.Function0;

public final class OpWatchStopper implements Runnable {
    public final ResultHandlerActivity activity;
    public final Function0<?> onDone;

    public OpWatchStopper(ResultHandlerActivity resultHandlerActivity, Function0<?> aVar) {
        this.activity = resultHandlerActivity;
        this.onDone = aVar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ResultHandlerActivity.logger.info("#lazyCheckOverlaysCallback");
        AppOpsManager appOpsManager = this.activity.getAppOpsManager();
        // When there is no AppOpsManager, the unregister step is skipped but onDone still runs.
        if (appOpsManager != null) {
            appOpsManager.stopWatchingMode(this.activity.getOnOpChangedListener());
        }
        // onDone is invoked only after the listener has been unregistered, so its work follows the
        // end of the watch.
        this.onDone.invoke();
    }
}
