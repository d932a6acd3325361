/*
 * Service interface for file copy, download, whole-file byte reads and writes, and quiet closing;
 * copy and download return an int.
 */
package app.service.api;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.File;

@Deprecated
public interface FileHelper {
    int copyFile(String src, String dst);

    int downloadFile(String url, String dst);

    byte[] readBytes(@NonNull File file);

    boolean writeBytes(File file, byte[] bytes, boolean append);

    void closeQuietly(Closeable closeable);
}
