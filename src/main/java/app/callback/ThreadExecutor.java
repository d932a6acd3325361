/*
 * Executor that starts a new thread for each non-null command and drops null ones; the view passed
 * to its constructor is not kept.
 */
package app.callback;

import androidx.annotation.Nullable;

import com.ralsavex.base.preview.LocalMediaViewV3;

import java.util.concurrent.Executor;

public class ThreadExecutor implements Executor {
    public ThreadExecutor(LocalMediaViewV3 localMediaView3) {
    }

    @Override
    public void execute(@Nullable Runnable command) {
        if (command != null) {
            new Thread(command).start();
        }
    }
}
