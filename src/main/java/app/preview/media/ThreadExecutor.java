/*
 * Runs each submitted task on a newly started thread and ignores null tasks; the constructor's
 * view argument is not kept.
 */
package app.preview.media;

import androidx.annotation.Nullable;

import com.ralsavex.base.preview.luxury.LuxuryLocalMediaView;

import java.util.concurrent.Executor;

public class ThreadExecutor implements Executor {
    public ThreadExecutor(LuxuryLocalMediaView mediaView) {

    }

    @Override
    public void execute(@Nullable Runnable runnable) {
        if (runnable != null) {
            new Thread(runnable).start();
        }
    }
}
