/*
 * Copies the encoded bytes of a finished Fresco fetch into a cache file and reports to a
 * DownloadListener2. On success the listener gets onDownloaded, onFileReady and onFinish in that
 * order; on an IOException or a failed fetch it gets only onError. The volatile finished flag
 * stops progress reports once either outcome happens. The class declares no abstract methods of
 * its own, so callers create it through an empty anonymous subclass.
 */
package app.image.fresco.loader;

import android.content.Context;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

import app.image.fresco.viewer.download.ImageDownloader;
import app.text.util.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class CacheFileDownloadSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    private final ImageDownloader.DownloadListener2 listener;
    public final File cacheFile;
    /**
     * Set in the result and failure callbacks and read in onProgressUpdate, which may run on other
     * threads.
     */
    public volatile boolean finished;

    public CacheFileDownloadSubscriber(final Context context, final ImageDownloader.DownloadListener2 listener) {
        this.listener = listener;

        final StringBuilder builder = StringHelper.newBuilderFromString("");
        // The file is fixed at construction from the external cache dir plus a
        // StringHelper.appendTimestamp name ending in .jpg, so each subscriber writes exactly one
        // file.
        this.cacheFile = new File(context.getExternalCacheDir(), StringHelper.appendTimestamp(builder, ".jpg"));
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // Intermediate results are skipped; only the final result is written.
        if (!dataSource.isFinished()) {
            return;
        }

        final CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
        // A null final result returns without calling the listener at all.
        if (ref == null) {
            return;
        }

        PooledByteBufferInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new PooledByteBufferInputStream(ref.get());
            outputStream = new FileOutputStream(cacheFile);

            // Copies in 4 KB chunks until read returns -1.
            byte[] buf = new byte[4096];
            for (; ; ) {
                int byteRead = inputStream.read(buf);
                if (-1 == byteRead) {
                    break;
                }

                outputStream.write(buf, 0, byteRead);
            }
            // Set before the callbacks, so any progress update arriving after success is dropped.
            finished = true;

            listener.onDownloaded(cacheFile);
            listener.onFileReady(cacheFile);
            listener.onFinish();
        } catch (IOException ex) {
            ex.printStackTrace();
            listener.onError(ex);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                }
            }

            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                }
            }

            CloseableReference.closeSafely(ref);
        }
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        finished = true;
        final RuntimeException ex = new RuntimeException("onFailureImpl");
        ex.printStackTrace();
        listener.onError(ex);
    }

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        if (finished) return;
        // Scales fraction 0 to 1 up to a percent, e.g. 0.456 becomes 45.
        final int progress = (int) (100f * dataSource.getProgress());
        listener.onProgress(progress);
    }
}
