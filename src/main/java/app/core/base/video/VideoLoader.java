package app.core.base.video;

import android.os.Handler;
import android.os.Looper;

import app.common.net.client.ProgressListener;
import app.common.net.client.TaskResult;
import app.common.net.client.UploadClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a video into the client's cache folder (a file kept there is used again) and tells the
 * client's listeners on the main thread; release() cancels what is still running.
 */
public final class VideoLoader {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Set<Call> running = new HashSet<>();

    private VideoLoader() {
    }

    public static void load(final String url, final UploadClient client) {
        notifyStart(client);
        final File file = new File(client.cacheDir, "video_" + Integer.toHexString(String.valueOf(url).hashCode()));
        if (file.isFile() && file.length() > 0) {
            notifyComplete(client, new TaskResult(0, file.getAbsolutePath()));
            return;
        }
        final Call call;
        try {
            call = client.httpClient.newCall(new Request.Builder().url(url).build());
        } catch (Exception e) {
            notifyComplete(client, new TaskResult(-1, url));
            return;
        }
        synchronized (running) {
            running.add(call);
        }
        new Thread(() -> {
            File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    notifyComplete(client, new TaskResult(response.code(), url));
                    return;
                }
                long total = response.body().contentLength();
                long size = 0;
                file.getParentFile().mkdirs();
                try (InputStream is = response.body().byteStream(); OutputStream os = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                        size += length;
                        notifyProgress(client, url, size, total);
                    }
                }
                part.renameTo(file);
                notifyComplete(client, new TaskResult(0, file.getAbsolutePath()));
            } catch (Exception e) {
                part.delete();
                notifyComplete(client, new TaskResult(call.isCanceled() ? Integer.MIN_VALUE : -1, url));
            } finally {
                synchronized (running) {
                    running.remove(call);
                }
            }
        }, "VideoLoader").start();
    }

    /** Cancels every download still running; each ends with status Integer.MIN_VALUE. */
    public static void release() {
        synchronized (running) {
            for (Call call : running) {
                call.cancel();
            }
        }
    }

    private static void notifyStart(UploadClient client) {
        mainHandler.post(() -> {
            for (ProgressListener l : client.listeners) l.start();
        });
    }

    private static void notifyProgress(UploadClient client, String url, long size, long total) {
        mainHandler.post(() -> {
            for (ProgressListener l : client.listeners) l.onProgress(url, size, total, total > 0 ? (float) size / total : 0f);
        });
    }

    private static void notifyComplete(UploadClient client, TaskResult result) {
        mainHandler.post(() -> {
            for (ProgressListener l : client.listeners) l.onComplete(result);
        });
    }
}
