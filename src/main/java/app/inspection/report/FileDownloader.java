/*
 * Holds the HTTP service and per-download fields for a file download, plus two helpers. One closes
 * a stream and prints any close error. The other tells whether a path names an existing regular
 * file.
 */
package app.inspection.report;

import android.os.Environment;

import com.ralsavex.huntertools.http.httputil.HttpService;
import com.ralsavex.huntertools.http.httputil.RetrofitUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FileDownloader {

    public HttpService api;
    public File file;
    public String path;
    public Call<ResponseBody> responseCall;

    public Thread worker;

    static {
        String filePath = Environment.getExternalStorageDirectory() + "/DownloadFile";
    }

    public FileDownloader() {
        if (api == null) {
            api = RetrofitUtils.getServiceApi();
        }
    }

    public void closeQuietly(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean fileExists(String path) {
        boolean exists = false;

        // A null or empty path returns false without touching the file system, and a directory
        // also returns false.
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            exists = file.exists();
            if (file.isFile() && exists) {
                return true;
            }
        }
        return false;
    }
}
