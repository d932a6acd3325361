/*
 * Callback for a file load that reports progress, a ready local file, an error or a cancel.
 */
package app.util.callback;

import java.io.File;

public interface LoadCallback {

    void onProgress(float progress);

    boolean onFileReady(File localFile);

    void onError(Throwable throwable);

    void onCancel();

}
