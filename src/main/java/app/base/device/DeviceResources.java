/*
 * Resolves cache directories and resource values against the application held by AppContext, and
 * returns the last activity in the lifecycle registry's tracker. Cache paths are looked up once
 * and then kept in cacheDir and externalCacheDir. getCachePath prefers the internal directory and
 * falls back to external storage.
 */
package app.base.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.base.AppContext;
import app.lifecycle.contract.Observer2;

import java.io.File;

/**
 * 设备资源
 */
@NBSInstrumented
public final class DeviceResources implements Observer2 {

    @Override
    public android.app.Activity getActivity() {
        // Casts Registry.imageHasher to ActivityLifecycleRegistry, so any other type held there
        // throws ClassCastException. The last entry of its tracker's activities is returned.
        return ((app.lifecycle2.ActivityLifecycleRegistry) Registry.imageHasher).tracker.activities.peekLast();
    }

    public String cacheDir;
    public String externalCacheDir;

    /**
     * 获取应用缓存文件夹地址，优先内置存储
     * @return 文件夹全路径名称
     */
    public String getCachePath() {
        String path = getInternalCachePath();
        // Falls back when textHelper.isBlank reports the internal path blank, or when it is the
        // literal "unknown".
        if (Registry.textHelper.isBlank(path, false) || "unknown".equals(path)) {
            // 获取外部存储目录
            path = getExternalCachePath();
        }
        return path;
    }

    /**
     * 外部存储路径
     */
    public String getExternalCachePath() {
        // A nonblank cached value is reused, so storage state is checked only until the first
        // successful lookup.
        if (!Registry.textHelper.isBlank(this.externalCacheDir, false)) {
            return this.externalCacheDir;
        }
        // 外部存储状态
        boolean mounted = false;
        boolean isRemovable = false;
        try {
            // 1.SD卡是否存在
            mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            // 2.存储卡是否可移除
            isRemovable = Environment.isExternalStorageRemovable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Proceeds when storage is mounted or not removable. If both checks threw, mounted and
        // isRemovable both stay false, so the directory lookup is still tried.
        if ((mounted || !isRemovable)) {
            try {
                File fileSD = getContext().getExternalCacheDir();
                if (fileSD != null) {
                    return this.externalCacheDir = fileSD.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when no external cache directory is available; getCachePath then returns null as
        // well.
        return null;
    }


    /**
     * 获取应用的内部存储路径
     * @return 应用内部存储路径
     */
    public String getInternalCachePath() {
        if (!Registry.textHelper.isBlank(this.cacheDir, false)) {
            return this.cacheDir;
        }
        try {
            // The assignment inside the return caches the path. A failure prints the error and
            // yields null.
            return this.cacheDir = this.getContext().getCacheDir().getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getString(int resId) {
        return getContext().getResources().getString(resId);
    }
    public float getDimension(int resId) {
        return getContext().getResources().getDimension(resId);
    }
    public int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }
    public Drawable getDrawable(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    @NonNull
    public Context getContext() {
        // Goes through AppContext.getApplication, so every getter here throws a
        // NullPointerException until an application has been set.
        return AppContext.Holder.INSTANCE.getApplication();
    }
}
