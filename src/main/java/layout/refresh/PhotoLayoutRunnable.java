/*
 * Runnable that asks only the photoView inside a ZZPhotoWithConnerAndBorderLayout for a new layout
 * pass, bracketed by the instrumentation agent's pre- and post-run hooks.
 */
package layout.refresh;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.uilib.labinfo.ZZPhotoWithConnerAndBorderLayout;

@NBSInstrumented
public class PhotoLayoutRunnable implements Runnable {
    /**
     * Per-instance handle for the instrumentation agent; transient excludes it from serialization.
     */
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ZZPhotoWithConnerAndBorderLayout layout;

    public PhotoLayoutRunnable(ZZPhotoWithConnerAndBorderLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Unlike the label runnables, the outer layout is neither re-laid out nor invalidated
        // here.
        this.layout.photoView.requestLayout();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

}
