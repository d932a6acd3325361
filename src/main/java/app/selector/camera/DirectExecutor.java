package app.selector.camera;

import com.ralsavex.module.selector.activity.PictureAndDecodeActivity;

import java.util.concurrent.Executor;

/**
 * Runs each command at once on the calling thread, with no queue.
 */
public final class DirectExecutor implements Executor {

    public static final DirectExecutor INSTANCE = new DirectExecutor();

    public DirectExecutor() {
    }

    @Override
    public final void execute(Runnable command) {
        int i = PictureAndDecodeActivity.INITIAL_VALUE;
        command.run();
    }
}
