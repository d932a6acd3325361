/*
 * Syncs skeleton images to disk on a background thread. The configuration maps group keys to
 * groups of route entries. Each usable entry gets its own subdirectory inside the shared skeleton
 * directory. An image whose file name matches the configured name is kept; otherwise the
 * subdirectory is deleted, the manager's bitmap cache is cleared, and the new image is downloaded.
 * Afterwards ClearLoadingTask resets the manager's loading flag on the main thread.
 */
package app.skeleton;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.ralsavex.module.zzwebresource.common.network.response.SkeletonConfigResp;
import com.ralsavex.module.zzwebresource.entity.SkeletonGroup;
import com.ralsavex.module.zzwebresource.entity.SkeletonModel;

import app.webview.offline.OfflineManager;
import app.webcache.file.FileUtils;
import app.webcache.file.ThreadUtils2;
import app.util3.AppUtils;
import app.offline.log.LogConfig;
import app.webcache.path.WebOfflinePaths;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class SkeletonDownloadTask implements Runnable {
    public final SkeletonManager manager;
    public final SkeletonConfigResp skeletonGroups;

    public SkeletonDownloadTask(SkeletonManager manager, SkeletonConfigResp skeletonGroups) {
        this.manager = manager;
        this.skeletonGroups = skeletonGroups;
    }

    @Override
    public void run() {
        apply(skeletonGroups);
        // Runs only after apply returns normally, so the flag is cleared once every entry has been
        // handled.
        ThreadUtils2.runOnMain(new ClearLoadingTask(this));
    }

    private void apply(Map<String, SkeletonGroup> skeletonGroups) {
        for (Map.Entry<String, SkeletonGroup> group : skeletonGroups.entrySet()) {
            if (group == null || TextUtils.isEmpty(group.getKey())) continue;

            SkeletonGroup skeletonGroup = group.getValue();
            if (skeletonGroup == null || AppUtils.isMapEmpty(skeletonGroup.getRoutes())) continue;

            for (Map.Entry<String, SkeletonModel> model : skeletonGroup.getRoutes().entrySet()) {
                if (model == null || model.getKey() == null) continue;
                SkeletonModel skeleton = model.getValue();
                if (skeleton == null) {
                    continue;
                }

                // The id names the subdirectory, and the image name both names the file and marks
                // its version, so entries lacking any of these or a URL are skipped.
                if (TextUtils.isEmpty(skeleton.getDownloadUrl())
                        || TextUtils.isEmpty(skeleton.getImgName())
                        || TextUtils.isEmpty(skeleton.getId())
                ) {
                    continue;
                }

                File OfflineSkeletonDir = new File(WebOfflinePaths.skeletonDir);
                if (!OfflineSkeletonDir.exists()) {
                    manager.log("骨架屏：创建总目录");
                    boolean skeletonScreen = OfflineSkeletonDir.mkdirs();
                    if (!skeletonScreen) {
                        manager.log("骨架屏：创建总目录失败");
                        continue;
                    }
                }

                File OfflineSkeletonScreenDir = new File(OfflineSkeletonDir, skeleton.getId());
                // Both checks compare canonical paths. An id or image name that would resolve
                // outside its parent directory, for example through "..", rejects the entry before
                // anything is created.
                if (!isInside(OfflineSkeletonDir, OfflineSkeletonScreenDir)
                        || !isInside(OfflineSkeletonScreenDir, new File(OfflineSkeletonScreenDir, skeleton.getImgName()))) {
                    manager.log("骨架屏：id:" + skeleton.getId() + "路径无效");
                    continue;
                }
                if (!OfflineSkeletonScreenDir.exists()) {
                    manager.log("骨架屏：创建id目录");
                    boolean mkdirs = OfflineSkeletonScreenDir.mkdirs();
                    if (!mkdirs) {
                        manager.log("骨架屏：创建id目录失败");
                        continue;
                    }
                }


                // The id directory holds a single image; its file name tells whether it is up to date
                File dir = null;
                // Only the first listed file is compared. listFiles returns null on an I/O error,
                // and the order of its entries is unspecified.
                File[] files = OfflineSkeletonScreenDir.listFiles();
                if (files != null && files.length > 0) {
                    dir = files[0];
                }

                // If the first entry is a directory, nothing is deleted and the download goes into
                // the existing subdirectory.
                if (dir != null && dir.isFile()) {
                    if (TextUtils.equals(skeleton.getImgName(), dir.getName())) {
                        manager.log("骨架屏：id:" + skeleton.getId() + "不需要更新");
                        continue;
                    } else {
                        manager.log("骨架屏：id:" + skeleton.getId() + "需要更新，删除旧的骨架图");
                        // The whole cache is cleared, not just this id's entry, so bitmaps decoded
                        // from the old file are not served again. This happens only while
                        // OfflineManager reports being initialized.
                        AppUtils.deleteRecursively(OfflineSkeletonScreenDir);
                        if (OfflineManager.isInitialized()) {
                            LruCache<String, Bitmap> cache = manager.cache;
                            if (cache != null) {
                                try {
                                    cache.evictAll();
                                } catch (Throwable t) {
                                    LogConfig.Holder2.instance.errorSink.logError("offline->", t);
                                }
                            }
                        }
                    }
                }

                boolean downloadFile = FileUtils.downloadFile(skeleton.getDownloadUrl(), OfflineSkeletonScreenDir.getAbsolutePath(), skeleton.getImgName());
                if (!downloadFile) {
                    manager.log("骨架屏：id:" + skeleton.getId() + "下载失败");
                    // Removing the subdirectory after a failed download leaves nothing behind, so
                    // a later run creates it again and retries.
                    AppUtils.deleteRecursively(OfflineSkeletonScreenDir);
                } else {
                    manager.log("骨架屏：id:" + skeleton.getId() + "下载成功");
                }
            }
        }
    }

    /**
     * Example: with base /a/skel, /a/skel/42 passes but /a/skel2 fails, because a separator is
     * appended before the prefix test. A path equal to base also fails, and any I/O error counts
     * as outside.
     */
    private static boolean isInside(File base, File child) {
        try {
            String basePath = base.getCanonicalPath();
            String childPath = child.getCanonicalPath();
            return childPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
