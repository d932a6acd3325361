/*
 * Receives upload start, progress and completion callbacks, each annotated to run on the UI
 * thread.
 */
package app.common.net.client;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface ProgressListener {

    @UiThread
    void start();

    @UiThread
    void onProgress(String url, long current, long max, float progress);

    @UiThread
    void onComplete(@NonNull TaskResult result);
}
