/*
 * Helpers for the web offline cache. downloadFile streams an HTTP response body into path/name
 * using the shared OkHttp client. unzipFile expands a zip into a directory and rejects any entry
 * whose canonical path falls outside it. Both return true on success and false on any Throwable,
 * closing their streams in finally.
 */
package app.webcache.file;

import app.util3.AppUtils;
import im.common.ImHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件操作工具类
 */
public class FileUtils {

    public static boolean downloadFile(String remoteUrl, String path, String name) {
        if (!remoteUrl.startsWith("http")) {
            remoteUrl = "https://" + remoteUrl;
        }
        InputStream input = null;
        FileOutputStream out = null;
        Response response = null;
        try {
            Call call = AppUtils.HttpClientHolder.client.newCall(new Request.Builder().url(remoteUrl).build());
            response = call.execute();
            // A non-2xx status or a missing body returns false without touching an existing file;
            // the finally block still closes the response.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            File file = new File(path, name);
            // An old file is deleted only once a usable response is in hand.
            if (file.exists()) {
                file.delete();
            }
            input = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[16 * 1024];
            int len;
            while ((len = input.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            return true;
        } catch (Throwable e) {
            // Failures are reported as an event carrying the final URL and the exception text,
            // then fall through to return false.
            AppUtils.reportEvent("mOfflinePage", "mRawOfflineDownload", "remoteUrl", remoteUrl, "rawDownload", e.toString());
        } finally {
            AppUtils.closeQuietly(input);
            AppUtils.closeQuietly(out);
            AppUtils.closeQuietly(response);
        }
        return false;
    }

    public static boolean unzipFile(String file, String outPut) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        ZipInputStream inZipTagSet = null;
        try {
            ZipEntry entry;
            inputStream = new FileInputStream(file);
            inZipTagSet = new ZipInputStream(inputStream);
            File outDir = new File(outPut);
            // mkdir creates a single level only, so the parent of outPut must already exist.
            if (!outDir.exists()) {
                outDir.mkdir();
            }
            while ((entry = inZipTagSet.getNextEntry()) != null) {
                String zipEntryName = entry.getName();
                ImHelper.logDebug("zip unfold:" + zipEntryName);
                // 拒绝解压到目标目录之外的条目
                String rootPath = outDir.getCanonicalPath();
                String entryPath = new File(outDir, zipEntryName).getCanonicalPath();
                if (!entryPath.equals(rootPath) && !entryPath.startsWith(rootPath + File.separator)) {
                    throw new SecurityException("zip entry outside target dir: " + zipEntryName);
                }
                if (!entry.isDirectory()) {
                    File outFile = new File(outPut + File.separator + zipEntryName);
                    String[] arr = zipEntryName.split(File.separator);
                    File temp = new File(outPut);
                    // Creates each parent directory of the entry in turn, skipping the last
                    // element, which is the file name.
                    for (int i = 0; i < arr.length - 1; i++) {
                        temp = new File(temp, arr[i]);
                        if (!temp.exists()) {
                            temp.mkdir();
                        }
                    }
                    outFile.createNewFile();
                    outputStream = new FileOutputStream(outFile);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inZipTagSet.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.flush();
                    // Each entry's stream is closed here; the close in finally covers only a
                    // stream left open when an exception hits.
                    outputStream.close();
                } else {
                    // Directory entry names end with '/', so "img/" becomes "img" before mkdirs.
                    zipEntryName = zipEntryName.substring(0, zipEntryName.length() - 1);
                    new File(outPut + File.separator + zipEntryName).mkdirs();
                }
                ImHelper.logDebug("zip unfold:" + zipEntryName + "done");
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(inputStream);
            AppUtils.closeQuietly(outputStream);
            AppUtils.closeQuietly(inZipTagSet);
        }
        return false;
    }
}
