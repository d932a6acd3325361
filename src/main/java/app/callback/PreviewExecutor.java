/*
 * Executor that starts a new thread for every non-null task; it keeps no reference to the view
 * passed in.
 */
package app.callback;

import androidx.annotation.Nullable;

import com.ralsavex.base.preview.OriginalMediaView;

import java.util.concurrent.Executor;

public class PreviewExecutor implements Executor {

    public PreviewExecutor(OriginalMediaView originalMediaView) {
    }

    @Override
    public void execute(@Nullable Runnable runnable) {
        if (runnable != null) {
            new Thread(runnable).start();
        }
    }
}
