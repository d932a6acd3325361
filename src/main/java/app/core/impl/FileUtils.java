/*
 * Copies URLs and local files to a path, reads and writes whole files as byte arrays, and creates
 * missing parent folders. downloadFile and copyFile check in the same order: empty target,
 * existing target, then the parent folder through ensureParentDir. Each then streams the data and
 * deletes the partial target on failure, so a retry is not stopped by the existing-file check.
 * writeBytes creates the file through createFileAndParentDir before opening it. I/O failures come
 * back as codes, null or false, and are logged or printed.
 */
package app.core.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.service.api.FileHelper;
import app.util3.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Deprecated
public final class FileUtils implements FileHelper {

    /**
     * Downloads url to dst with copyFile's codes: -2 for an empty dst, 1 when dst exists, -4 when
     * its folder can't be made, 0 once saved, -5 when the download fails.
     */
    @Override
    public int downloadFile(String url, String dst) {
        if (TextUtils.isEmpty(dst)) {
            return -2;
        }
        // An existing regular file at dst is left untouched and counts as done. A directory at dst
        // is not a file here, so the stream fails later and -5 is returned.
        if (isExistingFile(dst)) {
            return 1;
        }
        if (!ensureParentDir(new File(dst))) {
            return -4;
        }
        // try-with-resources closes both streams before the catch block runs, so the delete below
        // works on a closed file.
        try (InputStream is = new java.net.URL(url).openStream(); OutputStream os = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            return 0;
        } catch (Exception e) {
            // The partial download is removed; otherwise the next call would see it as existing
            // and return 1.
            new File(dst).delete();
            return -5;
        }
    }

    @Override
    public int copyFile(String src, String dst) {
        // -1 is returned when the registry's string helper flags src through getBooleanOr without
        // stripping spaces. JsonParser's version does this for null or zero-length text.
        if (ServiceRegistry.getStringHelper().getBooleanOr(src, false)) {
            return -1;
        }
        if (TextUtils.isEmpty(dst)) {
            return -2;
        }
        // -3 means src is missing or is a directory.
        if (!isExistingFile(src)) {
            return -3;
        }
        if (isExistingFile(dst)) {
            return 1;
        }
        File dstFile = new File(dst);
        if (!ensureParentDir(dstFile)) {
            return -4;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            // The finally block still closes both streams before this 0 reaches the caller.
            return 0;
        } catch (Exception e) {
            AppUtils.logWarnError("copyFromFileToFile error", e);
            // After the partial dst is deleted, control passes through finally and ends at the -5
            // below.
            dstFile.delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    AppUtils.logWarnError("copyFromFileToFile error", e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    AppUtils.logWarnError("copyFromFileToFile error", e);
                }
            }
        }
        return -5;
    }

    /**
     * Returns true when the file already exists, has no parent (a bare relative name) or its
     * parent exists. Only a missing parent is created, and then the mkdirs result is returned: for
     * /a/b/c.txt with /a missing, both /a and /a/b are made.
     */
    public boolean ensureParentDir(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                return parentFile.mkdirs();
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void closeQuietly(Closeable closeable) {
        // Only IOException is caught; other exceptions from close() reach the caller.
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] readBytes(@NonNull File file) {
        // Stays null when the file does not exist or any Throwable occurs while reading, so
        // callers must check for null.
        byte[] bytes = null;
        if (file.exists()) {
            BufferedInputStream is = null;

            ByteArrayOutputStream bos = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file), 8 * 1024);
                bos = new ByteArrayOutputStream();
                bufferedOutputStream = new BufferedOutputStream(bos, 8 * 1024);
                byte[] buffer = new byte[8 * 1024];
                int bytesRead;
                while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                    bufferedOutputStream.write(buffer, 0, bytesRead);
                }
                // Without this flush, up to 8 KB still held in the buffered stream would be
                // missing from toByteArray.
                bufferedOutputStream.flush();
                bytes = bos.toByteArray();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                try {
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    @Override
    public boolean writeBytes(File file, byte[] bytes, boolean isAppend) {
        boolean isWriteOk = false;
        BufferedInputStream is = null;
        BufferedOutputStream bufferedOutputStream = null;
        ByteArrayInputStream bis = null;
        try {
            int totalCount = 0;
            // Creating the file first also creates its parent folders. If that fails, the exists()
            // check below skips writing and the result is false.
            if (!file.exists()) {
                createFileAndParentDir(file);
            }
            if (file.exists()) {
                // isAppend is passed to FileOutputStream: true adds to the end, false truncates
                // first.
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, isAppend), 8 * 1024);
                bis = new ByteArrayInputStream(bytes);
                is = new BufferedInputStream(bis, 8 * 1024);
                byte[] buffer = new byte[8 * 1024];
                int bytesRead;
                while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                    bufferedOutputStream.write(buffer, 0, bytesRead);
                    totalCount += bytesRead;
                }
                bufferedOutputStream.flush();
            }
            // Success needs every array byte written: 10000 bytes copy as 8192 + 1808, so
            // totalCount equals 10000.
            isWriteOk = file.exists() && bytes.length == totalCount;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String message = "writeByteArrayToFile.file = " + file + ", bytes.length = " + (bytes != null ? bytes.length : 0) + ", isAppend = " + isAppend + ", isWriteOk = " + isWriteOk;
        AppUtils.logDebug(message);
        return isWriteOk;
    }

    public boolean createFileAndParentDir(File file) {
        // A false result from ensureParentDir skips createNewFile and is returned as is.
        boolean createNewFileOk = ensureParentDir(file);
        if (createNewFileOk && !file.exists()) {
            try {
                // createNewFile returns false if the file appeared since the exists() check.
                createNewFileOk = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                createNewFileOk = false;
            }
        }
        String message = "createFileAndParentDir.file = " + file + ", isCreateNewFileOk = " + createNewFileOk;
        AppUtils.logDebug(message);
        return createNewFileOk;
    }

    public boolean isExistingFile(String filePath) {
        // Null, empty or directory paths give false, because isFile is required.
        return !(filePath == null || filePath.isEmpty()) && (new File(filePath)).isFile() && (new File(filePath)).exists();
    }
}
