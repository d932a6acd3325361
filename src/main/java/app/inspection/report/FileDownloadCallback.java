package app.inspection.report;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a streamed download into the downloader's file, off the main thread, and tells the
 * listener where it is or why it failed.
 */
public class FileDownloadCallback implements Callback<ResponseBody> {
    private final FileDownloader downloader;
    private final ReportMarker listener;

    public FileDownloadCallback(FileDownloader downloader, ReportMarker listener) {
        this.downloader = downloader;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            listener.onError("HTTP " + response.code());
            return;
        }
        downloader.worker = new Thread(() -> {
            InputStream in = body.byteStream();
            OutputStream out = null;
            try {
                out = new FileOutputStream(downloader.file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } catch (Exception e) {
                listener.onError(e.getMessage());
                return;
            } finally {
                downloader.closeQuietly(in);
                downloader.closeQuietly(out);
            }
            listener.onDownloaded(downloader.path);
        });
        downloader.worker.start();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        listener.onError(t.getMessage());
    }
}
