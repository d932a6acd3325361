/*
 * Background job started by OfflineManager.updateOfflinePackages that prepares the local offline
 * package store before the remote check. When the package directory is missing it creates that
 * directory and the resource directory, copies the built-in zip out of assets and unzips it in
 * debug mode only, and reports the outcome. It then passes every locally loaded config to
 * OfflineResources.upgradeResource; if the directory already exists it only reads the local
 * configs. Any package whose version directory is absent or empty is flagged, its directory
 * deleted and the config list recomputed with mergeConfigs, and InitializerTask is then posted to
 * the main thread with the result.
 */
package app.webview.offline.update;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.module.zzwebresource.entity.OfflineConfig;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;

import im.common.ImHelper;
import app.webview.offline.OfflineManager;
import resource.offline.OfflineResources;
import app.offline.log.LogConfig;
import app.webcache.path.OfflinePackagePaths;
import app.webcache.path.WebOfflinePaths;
import app.util3.AppUtils;
import app.webcache.file.FileUtils;
import app.webcache.file.ThreadUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

@NBSInstrumented
public class OfflinePackageInitializer implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final app.webview.offline.update.OfflineManager packageUpdater;

    public OfflinePackageInitializer(app.webview.offline.update.OfflineManager packageUpdater) {
        this.packageUpdater = packageUpdater;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        final app.webview.offline.update.OfflineManager updater = this.packageUpdater;
        PackageConfig[] loadPackageConfigs;
        // A missing package directory marks a first run; packageDirExisted below is then normally
        // false, so the unzip step runs when it is reached.
        if (!new File(WebOfflinePaths.packageDir).exists()) {
            updater.log("offline-> 没有资源目录，开始初始化");
            final File packageDir = new File(WebOfflinePaths.packageDir);
            final boolean packageDirExisted = packageDir.exists();
            if (!packageDirExisted) {
                packageDir.mkdir();
            }
            final File resourceDir = new File(WebOfflinePaths.localResourceDir);
            if (!resourceDir.exists()) {
                resourceDir.mkdir();
            }
            updater.log("offline-> 资源目录，初始化完毕");
            // Built-in package extraction runs only when the manager is initialized and its config
            // has debugMode set; otherwise only a log line is written.
            if (OfflineManager.isInitialized() && OfflineManager.InstanceHolder.instance.config.debugMode) {
                final File zipFile = new File(OfflinePackagePaths.zipPath);
                boolean extracted;
                // copy the built-in package out of the assets if needed, then unzip it
                extract: {
                    // A zip already at zipPath is reused without copying; the labeled block lets
                    // the copy-failure path skip the unzip with break extract.
                    if (!zipFile.exists()) {
                        ImHelper.logBuiltInPackage("开始从assets目录中拷贝出内置离线包");
                        InputStream assetStream = null;
                        FileOutputStream outputStream = null;
                        try {
                            assetStream = AppUtils.appContext.getAssets().open("offline/WebOffLinePackage.zip");
                            outputStream = new FileOutputStream(zipFile);
                            // Copies in 1 KB chunks until read returns -1 at end of stream;
                            // writing only the bytes read keeps a short final chunk, say 300
                            // bytes, from padding the file.
                            final byte[] buffer = new byte[1024];
                            while (true) {
                                final int read = assetStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                outputStream.write(buffer, 0, read);
                            }
                            outputStream.flush();
                        }
                        catch (final Throwable copyError) {
                            // A partly written zip is deleted so the next run copies afresh
                            // instead of reusing a truncated file; finally closes both streams
                            // even if logging throws.
                            try {
                                if (zipFile.exists()) {
                                    zipFile.delete();
                                }
                                LogConfig.Holder2.instance.errorSink.logError("copyBuiltInPackageAndUnzipIfNeed copy", copyError);
                            }
                            finally {
                                AppUtils.closeQuietly(assetStream);
                                AppUtils.closeQuietly(outputStream);
                            }
                            extracted = false;
                            break extract;
                        }
                        // The success path closes the streams here because the catch branch closes
                        // them itself.
                        AppUtils.closeQuietly(assetStream);
                        AppUtils.closeQuietly(outputStream);
                    }
                    final File unzipDir = new File(WebOfflinePaths.packageDir);
                    try {
                        // Unzips into the zip's own parent directory, and only when the package
                        // directory did not exist at the start of this branch; otherwise the
                        // existing contents count as extracted.
                        if (!packageDirExisted) {
                            ImHelper.logBuiltInPackage("解压缩内置离线包资源");
                            extracted = FileUtils.unzipFile(zipFile.getAbsolutePath(), zipFile.getParent());
                        }
                        else {
                            extracted = true;
                        }
                    }
                    catch (final Throwable unzipError) {
                        // On unzip failure the package directory is removed, so a later run finds
                        // it missing and takes the first-run branch again.
                        AppUtils.deleteRecursively(unzipDir);
                        LogConfig.Holder2.instance.errorSink.logError("copyBuiltInPackageAndUnzipIfNeed unzip", unzipError);
                        extracted = false;
                    }
                }
                final File oldResourceDir = new File(WebOfflinePaths.localResourceDir);
                if (extracted) {
                    // After a successful extraction the resource directory created above is
                    // deleted again; a failed delete is only logged.
                    if (oldResourceDir.exists() && !AppUtils.deleteRecursively(oldResourceDir)) {
                        ImHelper.logBuiltInPackage("offline-> 删除原有资源失败");
                    }
                }
                else {
                    ImHelper.logBuiltInPackage("offline-> 内置离线包提取失败");
                }
                if (!extracted) {
                    updater.log("offline-> 内置离线包初始化失败");
                    // The reported state is 1 for failure and 0 for success.
                    AppUtils.reportBuryingPoint("mOfflinePage", "localOfflineInit", "state", "1");
                }
                else {
                    updater.log("offline-> 内置离线包初始化成功");
                    AppUtils.reportBuryingPoint("mOfflinePage", "localOfflineInit", "state", "0");
                }
            }
            else {
                updater.log("offline-> 未启用内置离线包功能");
            }
            // Every locally loaded config is passed to upgradeResource, whether or not extraction
            // ran or succeeded.
            loadPackageConfigs = ImHelper.loadPackageConfigs();
            for (int length = loadPackageConfigs.length, i = 0; i < length; ++i) {
                OfflineResources.upgradeResource(loadPackageConfigs[i]);
            }
            updater.logElapsed("初始化资源耗时");
        }
        else {
            loadPackageConfigs = ImHelper.loadPackageConfigs();
        }
        // Reached on both paths; the elapsed-time logs mark the end of each phase.
        updater.logElapsed("读取本地配置耗时");
        final app.webview.offline.update.OfflineManager checkingUpdater = this.packageUpdater;
        final ArrayList<String> list = new ArrayList<String>();
        for (int configCount = loadPackageConfigs.length, j = 0; j < configCount; ++j) {
            final OfflineConfig packageConfig = loadPackageConfigs[j];
            // A package counts as complete only if localResourceDir/bizid/ver is a directory with
            // at least one entry; for bizid shop and ver 12, an empty shop/12 gets flagged.
            final File bizDir = new File(WebOfflinePaths.localResourceDir, packageConfig.getBizid());
            boolean complete = false;
            check: {
                if (bizDir.exists()) {
                    final File versionDir = new File(bizDir, packageConfig.getVer());
                    if (versionDir.exists() && versionDir.isDirectory()) {
                        // listFiles returns null on an I/O error, which is treated like an empty
                        // directory.
                        final File[] listFiles = versionDir.listFiles();
                        if (listFiles != null && listFiles.length > 0) {
                            complete = true;
                            break check;
                        }
                    }
                }
                complete = false;
            }
            if (!complete) {
                list.add(packageConfig.getBizid());
            }
        }
        // Flagged bizids are deleted from disk, and the configs passed on become the result of
        // mergeConfigs over the current configs, null and the flagged list.
        if (list.size() > 0) {
            checkingUpdater.log("offline-> 删除错误的list：" + list);
            OfflineResources.deleteResourceDirs(list);
            loadPackageConfigs = checkingUpdater.mergeConfigs(loadPackageConfigs, null, list);
        }
        updater.logElapsed("检查本地资源完整性耗时");
        // InitializerTask runs on the main thread and starts the remote config load with these
        // checked configs.
        ThreadUtils2.runOnMain(new InitializerTask(this, loadPackageConfigs));
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
