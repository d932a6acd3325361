/*
 * Executor that runs each command at once on the calling thread, with no queue and no thread
 * switch.
 */
package app.selector.camera;


import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    public static final DirectExecutor INSTANCE = new DirectExecutor();

    public DirectExecutor() {
    }

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
