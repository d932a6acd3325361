package app.upload.task;

/**
 * Told how many bytes of a chunk's body are sent.
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long totalBytes);
}
