/*
 * A Runnable that runs one updatePosition pass on its controller, between the NBS instrumentation
 * pre-run and post-run hooks. Its body matches PositionSyncTask, which is the class that
 * updatePosition posts.
 */
package app.player;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public final class PositionSyncRunnable implements Runnable {
    /**
     * The transient modifier keeps the instrumentation inspector out of Java serialization.
     */
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final PlayerController controller;

    @Override
    public final void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        PlayerController.updatePosition(this.controller);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public PositionSyncRunnable(PlayerController controller) {
        this.controller = controller;
    }
}
