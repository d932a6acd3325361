/*
 * Resets the manager's loading flag once a skeleton download pass ends; the download task posts it
 * to the main thread.
 */
package app.skeleton;

public class ClearLoadingTask implements Runnable {
    public final SkeletonDownloadTask downloadTask;

    public ClearLoadingTask(SkeletonDownloadTask skeletonDownloadTask) {
        this.downloadTask = skeletonDownloadTask;
    }

    @Override
    public void run() {
        downloadTask.manager.loading = false;
    }
}
