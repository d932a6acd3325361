package app.listener;

/**
 * Takes one integer progress value. No range is enforced here.
 */
public interface ProgressListener {
    /**
     * 进度回调
     *
     * @param progress 进度
     */
    void onProgress(int progress);
}
