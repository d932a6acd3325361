/*
 * Cancellable task holding a forced flag and a tag, both fixed at construction.
 */
package app.network.cancel;

/**
 * 简单的可取消任务
 */
public class SimpleCancellableTask extends CancellableTask {
    public final boolean forced;
    public final String tag;

    public SimpleCancellableTask(CancelToken token, boolean forced, String tag) {
        this.forced = forced;
        this.tag = tag;
    }

    @Override
    public void onCancel() {
        boolean forced = this.forced;
    }
}
