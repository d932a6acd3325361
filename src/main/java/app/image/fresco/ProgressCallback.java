/*
 * Single-method callback that reports progress as an int.
 */
package app.image.fresco;

public interface ProgressCallback {
    void onProgress(int progress);
}
