/*
 * Offers file helpers built on java.io: copying with numeric status codes, creating files and
 * parent directories, recursive deletion run directly or through RxJava, MD5 hashing and
 * whole-file reads. copyFile and createFileWithParents rely on ensureParentDir and isFileExists.
 * deleteAsync wraps deleteRecursively in a FutureTask that TaskRunner runs and CallbackAction
 * reports. Streams are closed through closeQuietly, which prints close errors rather than throwing
 * them.
 */
package app.base.device;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.lifecycle.contract.Consumer;
import app.lifecycle.contract.Provider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import rx.internal.util.ScalarSynchronousObservable;

public final class FileUtil implements Provider {

    /**
     * Accepts null so callers can close streams that never opened; a close error is printed and
     * swallowed.
     */
    public void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 on success and never overwrites: -1 for a null or empty source, -2 for an empty
     * destination, -3 if the source is not an existing regular file, 1 if the destination file
     * already exists, -4 if its parent directory could not be made, -5 on a read or write failure.
     */
    public int copyFile(String originFilePath, String destinationPath) {
        // With removeSpace false only null or empty counts as blank, so a path of spaces passes
        // here and then fails the existence check with -3.
        if (Registry.textHelper.isBlank(originFilePath, false)) {
            return -1;
        }
        if (TextUtils.isEmpty(destinationPath)) {
            return -2;
        }
        if (!isFileExists(originFilePath)) {
            return -3;
        }
        if (isFileExists(destinationPath)) {
            return 1;
        }
        if (!ensureParentDir(new File(destinationPath))) {
            return -4;
        }
        int byteread;
        FileInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = new FileInputStream(originFilePath);
            fileOutputStream = new FileOutputStream(destinationPath);
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; each pass writes exactly the
            // bytes read.
            while ((byteread = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, byteread);
            }
        } catch (Exception e) {
            // The finally block still closes both streams before -5 is returned. The partial
            // destination file is deleted, so a later copy is not refused with 1.
            new File(destinationPath).delete();
            return -5;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
        }
        return 0;
    }

    /**
     * Returns true when the file already exists or was just created after its parent directories;
     * false when mkdirs or createNewFile fails.
     */
    public boolean createFileWithParents(File file) {
        boolean isCreateNewFileOk = ensureParentDir(file);
        if (isCreateNewFileOk && !file.exists()) {
            try {
                isCreateNewFileOk = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                isCreateNewFileOk = false;
            }
        }
        String.format("FileUtil --> createNewFileAndParentDir file = %s, isCreateNewFileOk = %s", file, isCreateNewFileOk);
        return isCreateNewFileOk;
    }

    /**
     * Returns true when nothing needs creating, meaning the file exists, the path has no parent,
     * or the parent is present; false only for null or a failed mkdirs.
     */
    public boolean ensureParentDir(File file) {
        if (file == null) {
            return false;
        }
        boolean isCreateParentDirOk = true;
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                isCreateParentDirOk = parentDir.mkdirs();
            }
        }
        return isCreateParentDirOk;
    }

    /**
     * The callback receives the deleteRecursively result, or null if running the task threw.
     */
    public void deleteAsync(final File dir, Consumer<Boolean> resultCallback) {
        FutureTask task = new FutureTask<>(new Callable() {
            public Boolean runDelete() {
                return deleteRecursively(dir);
            }

            @Override
            public Object call() throws Exception {
                return runDelete();
            }
        });
        // Off the main thread the delete runs here synchronously. TaskRunner's later run does
        // nothing on the finished FutureTask, so its get returns the stored result and the
        // callback fires on this thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            task.run();
            ScalarSynchronousObservable.create(task)
                    .map(new TaskRunner(task))
                    .subscribe(new CallbackAction(resultCallback));
        } else {
            rx.plugins.RxJavaObservableExecutionHook observableState = rx.plugins.RxJavaPlugins.getInstance().getObservableExecutionHook();
            // On the main thread TaskRunner runs the delete on the io scheduler and the result
            // comes back on the Android main thread, so this method returns before deletion
            // finishes.
            rx.Observable observable = ScalarSynchronousObservable.create(task).observeOn(rx.schedulers.Schedulers.io());
            observable
                    .map(new TaskRunner(task))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CallbackAction(resultCallback));
        }
    }

    /**
     * Returns true for a plain file whatever delete reports. For a directory, subdirectories are
     * deleted depth-first and the first failure stops the walk, leaving later entries. File
     * deletions are not checked; instead the directory is relisted and is removed, with true
     * returned, only if it is now empty. A missing path gives false.
     */
    public boolean deleteRecursively(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isFile()) {
            dir.delete();
            return true;
        }
        try {
            if (dir.exists() && dir.isDirectory()) {
                File[] sub_files = dir.listFiles();
                // listFiles returns null on an I/O error, and that case is treated like an empty
                // directory.
                if (sub_files == null || sub_files.length == 0) {
                    dir.delete();
                    return true;
                }
                for (File sub : sub_files) {
                    if (sub.isDirectory()) {
                        if (!deleteRecursively(sub)) {
                            return false;
                        }
                    } else {
                        sub.delete();
                    }
                }
                sub_files = dir.listFiles();
                if (sub_files == null || sub_files.length == 0) {
                    dir.delete();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the lowercase hex digest from toHexString, 32 characters, or null if MD5 is
     * unavailable or the file cannot be opened or read, including a null file.
     */
    public String md5(File file) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (md5 == null) {
            return null;
        }
        FileInputStream inputStream = null;
        String signature = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            signature = Registry.textHelper.toHexString(md5.digest());
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(inputStream);
        }
        return signature;
    }

    /**
     * A directory path yields false because isFile is checked.
     */
    public boolean isFileExists(String filePath) {
        if (filePath != null && !filePath.isEmpty()) {
            return new File(filePath).isFile() && new File(filePath).exists();
        }
        return false;
    }

    /**
     * Reads the whole file into memory; returns null if the file is missing or any error occurs
     * while reading.
     */
    public byte[] readBytes(@NonNull File file) {
        byte[] bytes = null;
        if (file.exists()) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file), 8192);
                byteArrayOutputStream = new ByteArrayOutputStream();
                bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream, 8192);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = bufferedInputStream.read(buffer, 0, 8192)) != -1) {
                    bufferedOutputStream.write(buffer, 0, len);
                }
                // Flushing pushes the buffered tail into the byte array before it is copied out;
                // without it up to 8192 trailing bytes could be missing.
                bufferedOutputStream.flush();
                bytes = byteArrayOutputStream.toByteArray();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                try {
                    // All three closes share one try, so an exception from an earlier close skips
                    // the later ones.
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }
}
