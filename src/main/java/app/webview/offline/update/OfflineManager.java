/*
 * Holds the state of offline package update rounds and the helpers the update tasks share. The
 * in-memory package configs, the updating flag and the timing tick live here, and a round's
 * callbacks and tasks read and replace them. mergeConfigs combines configs, persists them to the
 * config file and clears the resource directory cache. finishUpdate ends a round by resetting the
 * flag on the main thread, and onConfigsLoaded hands fetched package configs to PackageLoadTask.
 */
package app.webview.offline.update;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ralsavex.module.zzwebresource.common.exception.ZZWebResourceRuntimeException;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import im.common.ImHelper;
import app.util3.AppUtils;
import app.webcache.file.PreferencesHolder;
import app.webcache.file.ThreadUtils2;
import resource.interceptor.ResourceInterceptor;
import resource.interceptor.ResponseInterceptor;
import resource.offline.OfflineResources;
import app.offline.log.LogConfig;
import app.webcache.path.OfflinePackagePaths;

public class OfflineManager {

    /**
     * 标识是否正在更新
     */
    public boolean updating = false;
    /**
     * 计时辅助
     */
    public long lastTickTime;

    /**
     * Wall-clock time of the last config response. ConfigCallback sets it whether or not the
     * response was usable.
     */
    public long lastResponseTime = 0;

    /**
     * Current in-memory configs, replaced by ConfigSyncTask, ApplyConfigsTask and onConfigsLoaded;
     * may be null.
     */
    public PackageConfig[] packageConfigs;

    public ResponseInterceptor updateStrategy = new ResourceInterceptor();

    public final void log(String message) {
        ImHelper.logDebug("[%s] %s", "ResourceManager", message);
    }

    /**
     * Builds a key from the url's host, path and fragment path.
     *
     * @param url url
     * @return url key, empty for a null url.
     */
    @NonNull
    public final String urlKey(@Nullable String url) {
        if (null == url) {
            return "";
        }
        // The query is dropped and only the fragment's path is kept. For example, host h, path /a
        // and fragment /b?c=1 give h/a#/b.
        final Uri uri = Uri.parse(url);
        final StringBuilder uriBuilder = new StringBuilder();
        final String host = uri.getHost();
        if (null != host) {
            uriBuilder.append(host);
        }
        final String path = uri.getPath();
        if (null != path) {
            uriBuilder.append(path);
        }
        final String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(fragment)) {
            final Uri fragmentUri = Uri.parse(fragment);
            final String fragmentPath = fragmentUri.getPath();
            if (null != fragmentPath) {
                uriBuilder.append("#").append(fragmentPath);
            }
        }
        return uriBuilder.toString();
    }

    public boolean isOfflineEnabled() {
        // Disabled until the app-level offline manager is initialized. After that, the stored
        // switch decides; it defaults to on when updates are disabled and to off when they are
        // enabled.
        if (!app.webview.offline.OfflineManager.isInitialized()) {
            return false;
        }
        return PreferencesHolder.Instance.INSTANCE
                .preferences
                .getBoolean("webview_offline_switch", !app.webview.offline.OfflineManager.isUpdateEnabled());
    }

    /**
     * 合并某些离线包配置并写入文件
     *  @param baseConfigs 基础配置，为null时直接返回null
     * @param updateConfigs 需要更新或增加的配置
     * @param removeBizIds  需要删除的离线包对应的配置
     */
    @WorkerThread
    public final synchronized PackageConfig[] mergeConfigs(PackageConfig[] baseConfigs
            , PackageConfig[] updateConfigs
            , List<String> removeBizIds) {
        if (null == baseConfigs) {
            return null;
        }

        PackageConfig[] tmpPackageConfigs = baseConfigs;

        // 获取需要添加/更新的配置, 更新并保存
        if (null != updateConfigs) {
            log("offline-> 需要更新的配置:" + Arrays.toString(updateConfigs));
            // A matching config is replaced by removing the old entry and appending the new one,
            // so the order shifts: base [a, b] with update [a2] yields [b, a2].
            final List<PackageConfig> mergedConfigs = new ArrayList<>();
            Collections.addAll(mergedConfigs, baseConfigs);
            final List<String> bizIds = ImHelper.getBizIds(baseConfigs);
            for (PackageConfig item : updateConfigs) {
                String bizid = item.getBizid();
                if (bizIds.contains(bizid)) {
                    String bizId = item.getBizid();
                    for (int i = 0; ; i++) {
                        if (i >= mergedConfigs.size()) {
                            // Reached only if getBizIds reported a bizid for which the list has no
                            // non-null entry with that id.
                            throw new ZZWebResourceRuntimeException("必须确保packageConfigs中包含这个bizid");
                        }
                        if (mergedConfigs.get(i) != null
                                && bizId.equals(mergedConfigs.get(i).getBizid())) {
                            mergedConfigs.remove(i);
                            mergedConfigs.add(item);
                            break;
                        }
                    }
                } else {
                    mergedConfigs.add(item);
                }
            }
            tmpPackageConfigs = new PackageConfig[mergedConfigs.size()];
            for (int i = 0; i < mergedConfigs.size(); i++) {
                tmpPackageConfigs[i] = mergedConfigs.get(i);
            }
        }

        // 获取需要删除的离线包, 更新并删除
        if (AppUtils.sizeOf(removeBizIds) > 0) {
            ImHelper.logWarn("offline-> 需要删除的配置:" + removeBizIds);
            // Sized as the current length minus the removal count, so each id in removeBizIds is
            // expected to match exactly one config. Removing [b] from [a, b, c] gives [a, c].
            PackageConfig[] tmpArray = new PackageConfig[tmpPackageConfigs.length - removeBizIds.size()];
            int index = 0;
            for (final PackageConfig config : tmpPackageConfigs) {
                if (!removeBizIds.contains(config.getBizid())) {
                    tmpArray[index] = config;
                    index++;
                }
            }
            tmpPackageConfigs = tmpArray;
        }

        // 写入文件
        log("offline-> 写配置到文件, " + Arrays.toString(tmpPackageConfigs));
        boolean isWriteFileSuccess;
        try {
            final String configuration = AppUtils.toJsonSafe(tmpPackageConfigs);
            final File file = new File(OfflinePackagePaths.configPath);
            // The file is deleted and recreated before writing, so it holds only the new JSON.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            isWriteFileSuccess = AppUtils.writeStringToFile(configuration, file);
        } catch (Throwable e) {
            isWriteFileSuccess = false;
            LogConfig.Holder2.instance.errorSink.logError("offline->", e);
        }
        if (!isWriteFileSuccess) {
            ImHelper.logWarn("offline-> 写配置到文件 failed");
        } else {
            log("offline-> 写配置到文件 success" + Arrays.toString(tmpPackageConfigs));
            //配置成功,清空目录缓存
            final LruCache<String, List<String>> resourceDirCache = OfflineResources.resourceDirCache;
            if (null != resourceDirCache) {
                try {
                    // Cached resource directory lists can refer to removed or changed packages, so
                    // they are dropped once the new configs are persisted.
                    resourceDirCache.evictAll();
                } catch (Throwable e) {
                    LogConfig.Holder2.instance.errorSink.logError("offline->", e);
                }
            }
        }
        // Callers get null both for a null base and for a failed write. The merged array is
        // returned only after it has been persisted.
        return isWriteFileSuccess ? tmpPackageConfigs : null;
    }

    /**
     * 更新完成通知
     */
    public final void finishUpdate() {
        // 更新结束
        ThreadUtils2.runOnMain(new Runnable() {
            @Override
            public void run() {
                updating = false;

                //------------------------------------------------------------------------------------
                // 执行完成一次更新过程
                //------------------------------------------------------------------------------------
                log("-----------------离线包更新结束-----------------");
            }
        });
    }

    /**
     * 离线包拉取计时器
     */
    public final void logElapsed(String label) {
        // Logs the milliseconds since the previous tick and then resets the tick, so consecutive
        // calls time consecutive steps of a round.
        long nows = System.currentTimeMillis();
        log(new StringBuilder().append("offline-> ").append(label).append(":").append(nows - lastTickTime).toString());
        lastTickTime = nows;
    }

    public static void onConfigsLoaded(OfflineManager manager, final PackageConfig[] packageConfigs) {
        manager.logElapsed("拉取离线包接口耗时");
        // Null covers both a network error and a response with no data from UpgradeCallback. The
        // in-memory configs are cleared before the round ends.
        if (packageConfigs == null) {
            // 更新离线包配置接口返回错误
            manager.log("offline-> 更新离线包配置接口返回错误");
            manager.packageConfigs = null;
            manager.finishUpdate();
            return;
        }

        // Downloading and unpacking the packages happen off the main thread.
        ThreadUtils2.runAsync(new PackageLoadTask(manager, packageConfigs));
    }
}
