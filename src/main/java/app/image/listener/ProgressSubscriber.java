/*
 * Data subscriber that reacts only to progress updates, passing the data source's progress to the
 * callback. New results, failures and cancellations are ignored.
 */
package app.image.listener;

import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;

public class ProgressSubscriber implements DataSubscriber<Void> {

    public final RequestCallback callback;

    public ProgressSubscriber(RequestCallback requestCallback) {
        this.callback = requestCallback;
    }

    /**
     * The callback must be a ProgressCallback, or this cast throws ClassCastException on the first
     * progress update.
     */
    @Override
    public void onProgressUpdate(DataSource<Void> dataSource) {
        ((ProgressCallback) callback).onProgress(dataSource.getProgress());
    }

    @Override
    public void onNewResult(DataSource<Void> dataSource) {
    }

    @Override
    public void onFailure(DataSource<Void> dataSource) {
    }

    @Override
    public void onCancellation(DataSource<Void> dataSource) {
    }
}
