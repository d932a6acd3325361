/*
 * Chooses which certificate PEM text to return: a copy kept in the app's internal cache, or one
 * bundled in the assets. It decides by comparing a version string held in shared preferences with
 * a version read from an asset file. A PemRequest registered through init is told, on each load,
 * the version of the PEM being returned, and it can pass new content back through savePem. savePem
 * encodes the content and writes it to the cache file off the main thread, and it records the
 * version only after a complete write. Cached content is decoded unless it already starts with PEM
 * dashes, while the asset PEM is always decoded.
 */
package com.ralsavex.module.qtoken;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.module.qtoken.encrypt.FileEncrypt;

import app.base.device.FileUtil;
import app.base.device.PrefsStore;
import app.base.device.Registry;
import app.util3.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import rx.internal.util.ScalarSynchronousObservable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MsaPemHelper {

    /**
     * Preferences key for the version of the cached PEM; it is written only after saveHttpPem
     * reports a full write.
     */
    private static final String KEY_PEM_VERSION = "key_oaid_pem_version";
    /**
     * loadPem skips the version check while this is null, so init must be called first for
     * checkPem to run.
     */
    private static PemRequest sRequest;

    /**
     * File name under the internal cache directory, shared by saveHttpPem and loadHttpPem.
     */
    private static final String KEY_PEM_CONTENT_FILE_NAME = "oaid_cert_pem_content";

    @Keep
    public static abstract class PemRequest {
        /**
         * Receives the version of the PEM that loadPem is returning; it is empty when the asset
         * version file could not be read.
         */
        public abstract void checkPem(@Nullable String curPemVersion);

        public void savePem(@NonNull final String version, @NonNull final String content) {
            AppUtils.isAvailable();
            // write the pem on the io scheduler, then store its version on the main thread once written
            ScalarSynchronousObservable.create("")
                    .observeOn(Schedulers.io())
                    .map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            return saveHttpPem(content);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ret) {
                            // Only a complete write may record the version, otherwise loadPem
                            // would rank an unfinished cache file above the asset PEM.
                            if (ret == null || !ret) {
                                return;
                            }
                            // The store's shared editor is created lazily under a lock on the
                            // store, so callers reuse one editor.
                            PrefsStore prefsStore = Registry.prefsStore;
                            SharedPreferences.Editor editor;
                            synchronized (prefsStore) {
                                if (prefsStore.editor == null) {
                                    prefsStore.editor = prefsStore.getPrefs().edit();
                                }
                                editor = prefsStore.editor;
                            }
                            editor.putString(KEY_PEM_VERSION, version).apply();
                        }
                    });
        }
    }

    @NonNull
    public static String loadPem(Context context) {
        // An absent version defaults to empty, and an empty string never compares greater than
        // another string, so the asset PEM wins.
        String oldVersion = Registry.prefsStore.getPrefs().getString(KEY_PEM_VERSION, "");
        String newVersion = loadPemFromAssetFile(context, context.getApplicationContext().getPackageName() + ".cert.version");
        AppUtils.isAvailable();

        String pem;
        // The comparison is lexicographic, not numeric: "2".compareTo("10") is '2' - '1' = 1,
        // which is greater than 0, so the cache would be preferred.
        boolean useNew = oldVersion.compareTo(newVersion) > 0;
        if (useNew) {
            pem = loadHttpPem();
            // An unreadable or empty cache falls back to the bundled PEM and clears useNew, so
            // checkPem is told the asset version.
            if (pem == null || pem.isEmpty()) {
                pem = loadEmbeddedPem(context);
                useNew = false;
            }
            AppUtils.isAvailable();
        } else {
            AppUtils.isAvailable();
            pem = loadEmbeddedPem(context);
        }

        if (sRequest != null) {
            // The cached version is passed when the cache won, and the asset version otherwise.
            sRequest.checkPem(useNew ? oldVersion : newVersion);
        }
        return pem;
    }

    /**
     * Returns true only when every encoded byte reached the file, and deletes the file after any
     * shortfall or IOException.
     */
    private static boolean saveHttpPem(@NonNull String pem) {
        String cacheDir = Registry.contextProvider.getInternalCachePath();
        File tempfile = new File(cacheDir, KEY_PEM_CONTENT_FILE_NAME);

        pem = FileEncrypt.INSTANCE.encode(pem);
        FileUtil fileOperator = Registry.fileOperator;
        boolean success = false;
        if (fileOperator.createFileWithParents(tempfile)) { // 创建失败直接返回
            byte[] bytes = pem.getBytes();
            BufferedOutputStream output = null;
            ByteArrayInputStream byteInput = null;
            BufferedInputStream input = null;
            try {
                // If the file is still absent, written stays 0, so success is false for nonempty
                // content.
                if (!tempfile.exists()) {
                    fileOperator.createFileWithParents(tempfile);
                }
                int written = 0;
                if (tempfile.exists()) {
                    output = new BufferedOutputStream(new FileOutputStream(tempfile, false), 8192);
                    byteInput = new ByteArrayInputStream(bytes);
                    input = new BufferedInputStream(byteInput, 8192);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer, 0, 8192)) != -1) {
                        output.write(buffer, 0, read);
                        written += read;
                    }
                    output.flush();
                }
                // Counts the encoded bytes; for example, 20000 bytes are copied as 8192 + 8192 +
                // 3616.
                success = bytes.length == written;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                    if (byteInput != null) {
                        byteInput.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Removing a partial file keeps loadHttpPem from decoding truncated content.
            if (!success) {
                tempfile.delete();
            }
        }
        return success;
    }

    @Nullable
    private static String loadHttpPem() {
        String content = null;
        try {
            String cacheDir = Registry.contextProvider.getInternalCachePath();
            File tempfile = new File(cacheDir, KEY_PEM_CONTENT_FILE_NAME);
            byte[] bytes = Registry.fileOperator.readBytes(tempfile);
            if (bytes != null && bytes.length > 0) {
                content = new String(bytes);
            }
        } catch (Exception ex) {
            AppUtils.logWarnError("loadHttpPem Exception", ex);
            content = null;
        }
        // Plain PEM begins with its dashed header, so any other text is taken as saveHttpPem's
        // encoded form.
        if (content != null && !content.startsWith("-----")) { //密文
            content = FileEncrypt.INSTANCE.decode(content);
        }
        return content;
    }

    /**
     * Replaces any earlier request, which stays in a static field until replaced.
     */
    public static void init(@NonNull PemRequest request) {
        sRequest = request;
    }

    @NonNull
    private static String loadEmbeddedPem(Context context) {
        // An unreadable asset yields an empty string, which is still passed to decode.
        String pem = loadPemFromAssetFile(context, context.getApplicationContext().getPackageName() + ".cert.pem");
        return FileEncrypt.INSTANCE.decode(pem);
    }

    @NonNull
    private static String loadPemFromAssetFile(Context context, String fileName) {
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder builder = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                builder.append('\n');
                line = reader.readLine();
            }

            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } catch (IOException exception) {
            AppUtils.logWarnError("MSA loadPemFromAssetFile failed", exception);
            return "";
        }
    }
}
