/*
 * Holds a main-looper handler and one reusable runnable. When that runnable runs, it clears the
 * busy flag and puts the activity into its busy state, using the runnable's cancelable setting.
 * Runnables posted to this handler run on the main thread, where the activity call belongs.
 */
package app.page.dialog;

import android.os.Handler;
import android.os.Looper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.base.page.BaseActivity;

public class DelayedBusyHelper {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BusyRunnable busyRunnable = new BusyRunnable();
    public final BaseActivity activity;
    public boolean busy = false;

    public DelayedBusyHelper(BaseActivity activity) {
        this.activity = activity;
    }

    @NBSInstrumented
    public class BusyRunnable implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        /**
         * Defaults to true; run reads it each time, so a change only applies to later runs.
         */
        private boolean cancelable = true;

        private BusyRunnable() {}

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // The flag is cleared before the activity call, so it already reads false while the
            // busy state is being shown.
            busy = false;
            activity.setOnBusy(true, cancelable);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }

}
