/*
 * A Runnable that updatePosition posts on every pass. Each run performs one more position check,
 * which posts a fresh instance, so the loop never stops by itself.
 */
package app.player;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public final class PositionSyncTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final PlayerController controller;

    @Override
    public final void run() {
        // The NBS hooks bracket the call on both sides for the instrumentation agent.
        NBSRunnableInstrumentation.preRunMethod(this);
        PlayerController.updatePosition(this.controller);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public PositionSyncTask(PlayerController controller) {
        this.controller = controller;
    }
}
