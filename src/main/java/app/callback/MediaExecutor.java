/*
 * Runs each submitted task on a new thread of its own; null tasks are dropped and the view
 * argument goes unused.
 */
package app.callback;

import androidx.annotation.Nullable;

import com.ralsavex.base.preview.LocalMediaView;

import java.util.concurrent.Executor;

public class MediaExecutor implements Executor {

    public MediaExecutor(LocalMediaView localMediaView) {
    }

    @Override
    public void execute(@Nullable Runnable runnable) {
        if (runnable != null) {
            new Thread(runnable).start();
        }
    }
}
