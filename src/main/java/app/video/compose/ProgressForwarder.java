/*
 * Passes each Mp4Composer progress value straight to the options' listener, which is read on every
 * call, and does nothing while that listener is null.
 */
package app.video.compose;

public final class ProgressForwarder implements Mp4Composer.ProgressListener {
    public final VideoComposeOptions task;

    public ProgressForwarder(VideoComposeOptions task) {
        this.task = task;
    }

    @Override
    public final void onProgress(double progress) {
        VideoComposeOptions.ComposeListener listener = this.task.listener;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }
}
