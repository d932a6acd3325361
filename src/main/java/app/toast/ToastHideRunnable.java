/*
 * Runnable that, when run, passes its stored toast to ZZCustomToastV2.doShow between
 * instrumentation enter and exit hooks.
 */
package app.toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.uilib.crouton.ZZCustomToastV2;

@NBSInstrumented
public class ToastHideRunnable implements Runnable {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * Set once in the constructor; the same toast is handed to doShow each time run is called.
     */
    public final ZZCustomToastV2 toast;

    public ToastHideRunnable(ZZCustomToastV2 toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        ZZCustomToastV2.doShow(toast);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
