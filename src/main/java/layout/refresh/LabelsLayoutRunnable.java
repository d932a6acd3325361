/*
 * Runnable that re-lays out and redraws a ZZLabelsNormalLayout, doing the same work as
 * LabelsLayoutRedrawRunnable between the instrumentation agent's pre- and post-run hooks.
 */
package layout.refresh;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.uilib.labinfo.ZZLabelsNormalLayout;

@NBSInstrumented
public class LabelsLayoutRunnable implements Runnable {
    /**
     * Per-instance handle for the instrumentation agent; transient excludes it from serialization.
     */
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ZZLabelsNormalLayout layout;

    public LabelsLayoutRunnable(ZZLabelsNormalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Both calls are needed: requestLayout alone does not force a draw, invalidate alone does
        // not remeasure.
        this.layout.requestLayout();
        this.layout.invalidate();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

}
