/*
 * Singleton that caches one ModuleCacheStaticConfigVo in memory. getStaticConfigVo returns the
 * cached value if there is one. Otherwise it parses staticconfig.json from the app's external
 * ZZCache folder when storage is mounted, then from assets, and finally falls back to a new empty
 * instance. Parse and IO errors are printed and the next source is tried. saveStaticConfigVo
 * replaces the in-memory value at once and rewrites the external file as Gson JSON.
 */
package com.ralsavex.storagelibrary.cache;

import android.os.Environment;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import app.core.impl.ServiceRegistry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@Deprecated
@Keep
public class StaticConfigDataUtils {
    private static StaticConfigDataUtils instance = new StaticConfigDataUtils();

    private StaticConfigDataUtils() {
    }

    public static StaticConfigDataUtils getInstance() {
        return instance;
    }

    private ModuleCacheStaticConfigVo staticConfigVo;

    @NonNull
    public ModuleCacheStaticConfigVo getStaticConfigVo() {
        if (staticConfigVo != null) {
            return staticConfigVo;
        }
        String json;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                File file = new File(ServiceRegistry.getAppEnvironment().getApplicationContext().getExternalFilesDir("ZZCache"), mCacheFileName);
                if (file.exists()) {
                    byte[] results = ServiceRegistry.getFileHelper().readBytes(file);
                    // new String(bytes) decodes with the platform default charset.
                    json = new String(results);
                    staticConfigVo = ServiceRegistry.getStringHelper().fromJson(json, ModuleCacheStaticConfigVo.class);
                    // A null parse result, like an exception, falls through to reading the asset.
                    if (staticConfigVo != null) {
                        return staticConfigVo;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JsonReader reader = null;
        try {
            InputStream inputStream = ServiceRegistry.getAppEnvironment().getApplicationContext().getAssets().open(mCacheFileName);
            reader = new JsonReader(new InputStreamReader(inputStream));
            // The field is assigned even when the parse yields null; the check below then moves on
            // to the empty fallback.
            staticConfigVo = ServiceRegistry.getStringHelper().readJson(reader, new TypeToken<ModuleCacheStaticConfigVo>() {
            }.getType());
            if (staticConfigVo != null) {
                return staticConfigVo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The empty fallback is not stored in the field, so the next call tries the external file
        // and assets again.
        return new ModuleCacheStaticConfigVo();
    }

    public boolean saveStaticConfigVo(ModuleCacheStaticConfigVo staticConfigVo) {
        // The in-memory value changes even when storage is unmounted and the method returns false.
        this.staticConfigVo = staticConfigVo;
        Gson gson = new Gson();
        String json = gson.toJson(staticConfigVo);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(ServiceRegistry.getAppEnvironment().getApplicationContext().getExternalFilesDir("ZZCache"), mCacheFileName);
            if (file.exists()) {
                file.delete();
            }
            return ServiceRegistry.getFileHelper().writeBytes(file, json.getBytes(), false);
        }
        return false;
    }

    public static String DATA_VERSION_KEY_LOCAL = "STATICCONFIG_DATA_VERSION_KEY_LOCAL";
    public static String FILE_IS_DAMAGE = "STATICCONFIG_FILE_IS_DAMAGE";
    /**
     * The same file name is used for the external cache file and for the asset.
     */
    public static String mCacheFileName = "staticconfig.json";
}
