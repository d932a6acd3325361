/*
 * Runs each non-null command on its own newly started thread; a null command is ignored and
 * nothing runs.
 */
package app.callback;

import androidx.annotation.Nullable;

import com.ralsavex.base.preview.LocalMediaViewV2;

import java.util.concurrent.Executor;

public class ThreadExecutor2 implements Executor {
    public ThreadExecutor2(LocalMediaViewV2 view) {

    }
    @Override
    public void execute(@Nullable Runnable command) {
        if (command != null) {

            new Thread(command).start();

        }
    }
}
