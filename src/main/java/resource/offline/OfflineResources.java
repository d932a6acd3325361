/*
 * Static helpers behind offline packages: they assemble downloaded archives into unpacked resource
 * directories and map a request URL back to those directories. upgradeResource turns a business's
 * base, patch or full archive under the package directory into localResourceDir/bizid/version.
 * Each archive is checked against RSA-signed MD5 values along the way. findResourceDirs,
 * routeThreeLevelUrl and stripScheme turn a URL into those same directories and a relative path.
 * findResourceDirs reads package configs from the OfflineManager singleton and caches lookups in
 * the shared resourceDirCache, and mimeTypeOf picks the content type of a served file.
 */
package resource.offline;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.dortefen.ralsavex.bsdiff.PatchUtils;
import com.ralsavex.module.zzwebresource.entity.PackageConfig;

import im.common.ImHelper;
import app.webview.offline.OfflineManager;
import app.webcache.path.WebOfflinePaths;
import app.offline.log.LogConfig;
import app.util3.AppUtils;
import app.webcache.file.Md5Util;
import app.webcache.file.FileUtils;

import java.io.File;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;

public class OfflineResources {
    /**
     * Maps a URL's parent path to its candidate directories; it is created lazily with room for 16
     * entries and shared by all callers.
     */
    public static LruCache<String, List<String>> resourceDirCache;

    /**
     * Rewrites a non-resource URL with at least two path segments to the index page of its first
     * two segments, keeping the scheme, host, query and fragment; e.g. path /shop/detail/item
     * becomes shop/detail/index.html. Empty URLs, URLs already naming a resource type, shorter
     * paths and URLs that fail to parse come back unchanged.
     */
    public static String routeThreeLevelUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (isResourceUrl(url)) {
            return url;
        }
        ImHelper.logDebug("offline-> 三级路由：处理前URL：" + url);
        try {
            Uri uri = Uri.parse(url);
            List<String> segments = uri.getPathSegments();
            if (AppUtils.sizeOf(segments) >= 2) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i <= 1; i++) {
                    builder.append(segments.get(i))
                            .append("/");
                    if (i == 1) {
                        builder.append("index.html");
                    }
                }
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                uriBuilder.path(builder.toString());
                ImHelper.logDebug("offline-> 三级路由：处理后URL：" + uriBuilder.build().toString());
                return uriBuilder.build().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Compares the file's MD5 with the value recovered from the signature, cut to the MD5's
     * length. A file that cannot be hashed, or a signature that fails to decrypt, gives false.
     */
    public static boolean verifyFileMd5(File file, String signature) {
        String md5 = Md5Util.md5(file);
        if (md5 == null) {
            return false;
        }

        String actualMd5 = decryptSignature(signature, md5.length());
        boolean matches;
        matches = md5.equals(actualMd5);
        ImHelper.logDebug("offline-> " + file + " 校验:" + matches);
        return matches;
    }

    /**
     * Same check for an MD5 the caller already computed; a null or empty target fails at once.
     */
    public static boolean verifyMd5(String target, String signature) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        String actualTarget = decryptSignature(signature, target.length());
        boolean result = target.equals(actualTarget);
        ImHelper.logDebug("offline-> " + signature + " 校验:" + result);

        return result;
    }

    /**
     * A plain substring test, so the extension may appear anywhere in the URL, including the
     * query, and ".json" also matches ".js".
     */
    public static boolean isResourceUrl(String url) {
        if (url != null &&
                (url.contains(".html") ||
                        url.contains(".css") ||
                        url.contains(".js") ||
                        url.contains(".jpg") ||
                        url.contains(".png") ||
                        url.contains(".ico") ||
                        url.contains(".gif") ||
                        url.contains(".svg"))) {
            return true;
        }
        return false;
    }


    /**
     * 对应公钥,解密签名
     */
    public static String decryptSignature(String cipherStr, int sigLength) {
        // Decrypts the Base64 signature with the embedded RSA public key and keeps the last
        // sigLength bytes of the plaintext as a string; for a 32-character MD5, only the final 32
        // bytes are compared. Bad Base64, a failed decryption or a plaintext shorter than
        // sigLength all end in the catch and return null.
        try {
            //Base64解码
            byte[] data = Base64.decode(cipherStr, Base64.DEFAULT);
            //读取公钥
            String publicKeyContent = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIjfhnJyS77iJy+u0zNyNOui0Q6qb/eo\nOKMBS54uuIqYNSE8IMR3hb7XTlCqAfuLlwMtprZVn+xXbGCLLJnRgTMCAwEAAQ==";
            byte[] keyBytes = Base64.decode(publicKeyContent, Base64.DEFAULT);
            //KeySpec
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            //keyfactory
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            //PublicKey
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            //Cipher
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            //设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            //decrypt
            byte[] temp = cipher.doFinal(data);
            //截取signature的值
            String signature = new String(temp, temp.length - sigLength, sigLength);
            return signature;
        } catch (Exception e) {
            ImHelper.logWarn("offline-> " + cipherStr + "解密失败" + e);
            return null;
        }
    }

    /**
     * 清除缓存目录
     */
    public static void deleteResourceDirs(List<String> bizids) {
        // Each entry is a business ID, so this removes localResourceDir/bizid with every unpacked
        // version under it.
        for (String dirname : bizids) {
            AppUtils.deleteDirectory(new File(WebOfflinePaths.localResourceDir + File.separator + dirname));
        }
    }

    /**
     * Produces the full archive for one business and unpacks it, returning true only when
     * unzipping succeeds. The archive comes from one of three sources: an existing full archive of
     * the config version, a base archive of that version copied to a full one, or a base plus
     * patch merged with bsdiff. A file failing its signed MD5 check is deleted and the method
     * returns false.
     */
    @WorkerThread
    public static boolean upgradeResource(PackageConfig config) {
        boolean unzip = false;
        ImHelper.logDebug("offline-> 升级资源：" + config.toString());
        File localResourceDir = new File(WebOfflinePaths.localResourceDir, config.getBizid());
        File packageBizDir = new File(WebOfflinePaths.packageDir, config.getBizid());
        // Without a downloaded package directory there is nothing to build, and the current
        // unpacked resources stay untouched.
        if (!packageBizDir.exists()) {
            return unzip;
        }
        if (!localResourceDir.exists()) {
            localResourceDir.mkdir();
        } else {
            // Existing unpacked content for this business is cleared before rebuilding, so older
            // versions do not remain beside the new one.
            AppUtils.deleteRecursively(localResourceDir);
        }

        ImHelper.logDebug("offline-> 解压离线包到资源目录：" + packageBizDir + " to " + localResourceDir);
        File baseFile = null;
        File diffFile = null;
        File allFile = null;
        String baseVersion = "";
        String diffVersion = "";
        String allVersion = "";

        // Names are classified by substring, and a later name in the listing replaces an earlier
        // match of the same kind. The version is the part before the first dot; e.g. "12.base.zip"
        // gives "12".
        String[] names = packageBizDir.list();
        if (names != null) {
            for (String name : names) {
                if (name.contains("base")) {
                    baseFile = new File(packageBizDir, name);
                }
                if (name.contains("patch")) {
                    diffFile = new File(packageBizDir, name);
                }
                if (name.contains("all")) {
                    allFile = new File(packageBizDir, name);
                }
            }
        }
        // Stays -1 unless a full archive is found valid, copied or merged; any non-zero value at
        // the end skips unzipping.
        int combine = -1;
        try {
            if (baseFile != null && baseFile.exists()) {
                baseVersion = baseFile.getName().split("\\.")[0];
            } else {
                // A base archive is required even when a valid full archive is present.
                return unzip;
            }
            if (diffFile != null && diffFile.exists()) {
                diffVersion = diffFile.getName().split("\\.")[0];
            }
            if (allFile != null && allFile.exists()) {
                //校验签名
                allVersion = allFile.getName().split("\\.")[0];
                // A full archive of another version, or one with a bad signature, is deleted and
                // forgotten so the branch below rebuilds it; if the delete fails, the upgrade
                // stops.
                if (!allVersion.equals(config.getVer()) || !verifyFileMd5(allFile, config.getAllMd5())) {
                    //删除已有的all文件
                    if (!allFile.delete()) {
                        return unzip;
                    }
                    allVersion = "";
                }
            }

            if (allFile == null || !allVersion.equals(config.getVer())) {
                //文件版本可能有base和全量包两个
                if (baseVersion.equals(config.getVer())) {
                    //校验签名
                    if (!verifyFileMd5(baseFile, config.getBaseMd5())) {
                        //校验不通过删除文件
                        baseFile.delete();
                        return unzip;
                    }
                    //修改base.zip为all.zip,js前缀名一致
                    String[] allName = baseFile.getName().split("\\.");
                    // The copy is named "<version>.all.zip", whose prefix later becomes the
                    // version folder for unzipping.
                    allFile = new File(packageBizDir, allName[0] + ".all" + ".zip");
                    //文件复制
                    combine = AppUtils.copyFile(baseFile.getAbsolutePath(), allFile.getAbsolutePath());
                    // copyFile returning 0 is taken as success; any other value stays in combine,
                    // and the upgrade ends without unzipping.
                    if (combine == 0) {
                        if (!verifyFileMd5(allFile, config.getAllMd5())) {
                            // 校验不通过删除文件
                            allFile.delete();
                            return unzip;
                        }
                    }
                    ImHelper.logDebug("offline-> 复制文件" + baseFile + "->" + allFile + " " + (combine == 0));
                }
                // 差分包
                if (diffFile != null) {
                    // 文件version和config要强关联
                    if (!diffVersion.equals(config.getVer()) || !baseVersion.equals(config.getBaseVersion())) {
                        // Reached when the patch does not target the config version, or the local
                        // base is not the base it was built against; e.g. ver 12 with baseVersion
                        // 11 needs a patch named 12 and a base named 11.
                        ImHelper.logDebug("offline-> 解压失败，版本不对应:本地 base " + baseVersion + ", patch" + diffVersion + ", config" + config);
                        return unzip;
                    }

                    // Both inputs are verified before merging, so a corrupt base or patch is
                    // deleted instead of being fed to the patcher.
                    String calculateBaseMd5 = Md5Util.md5(baseFile);
                    if (!verifyMd5(calculateBaseMd5, config.getBaseMd5())) {
                        //校验不通过删除文件
                        baseFile.delete();
                        AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineBaseZipMd5NotMatch", "bizid", config.getBizid());
                        reportUpgradeMismatch("WebOfflineCache_BaseZipMD5MissMatch", config, baseVersion, config.getBaseMd5(), calculateBaseMd5);
                        return unzip;
                    }

                    String calculateDiffMd5 = Md5Util.md5(diffFile);
                    if (!verifyMd5(calculateDiffMd5, config.getDiffMd5())) {
                        //校验不通过删除文件
                        diffFile.delete();
                        AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineDiffZipMd5NotMatch", "bizid", config.getBizid());
                        reportUpgradeMismatch("WebOfflineCache_PatchZipMD5MissMatch", config, baseVersion, config.getDiffMd5(), calculateDiffMd5);
                        return unzip;
                    }

                    //以patch文件名前缀生成all.zip
                    String[] allName = diffFile.getName().split("\\.");
                    allFile = new File(packageBizDir, allName[0] + ".all" + ".zip");

                    // Writes the merged archive from base and patch; 0 means success, after which
                    // the result must also match the signed full MD5.
                    int patchResult = PatchUtils.patch(baseFile.getAbsolutePath(), allFile.getAbsolutePath(), diffFile.getAbsolutePath(), OfflineManager.isUpdateEnabled());
                    if (patchResult == 0) {
                        String mergeZipMd5 = Md5Util.md5(allFile);
                        if (!verifyMd5(mergeZipMd5, config.getAllMd5())) {
                            //校验不通过删除合并后的文件
                            allFile.delete();
                            AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineMergedZipMd5NotMatch", "bizid", config.getBizid());
                            reportUpgradeMismatch("WebOfflineCache_MergeZipMD5MissMatch", config, baseVersion, config.getAllMd5(), mergeZipMd5);
                            return unzip;
                        }
                        combine = 0;
                    } else {
                        combine = patchResult;
                        AppUtils.reportBuryingPoint("mOfflinePage", "mOfflineZipMergeFailed", "bizid", config.getBizid());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("bizid", config.getBizid());
                        map.put("baseVersion", baseVersion);
                        map.put("ver", config.getVer());
                        map.put("name", config.getName());
                        map.put("mergeResultCode", patchResult);
                    }
                    ImHelper.logDebug("offline-> 合并文件" + baseFile + ", " + diffFile + "->" + allFile + " " + (combine == 0));
                }
            } else {
                // Reached only when a full archive of the config version survived the checks
                // above; it is verified once more before use.
                if (!verifyFileMd5(allFile, config.getAllMd5())) {
                    allFile.delete();
                    return unzip;
                }
                ImHelper.logDebug("offline-> " + allFile + "已经存在");
                combine = 0;
            }
            if (combine != 0) {
                return unzip;
            }

            // Unpacks into localResourceDir/bizid/<version>, the directory findResourceDirs
            // returns for the config version.
            String[] filename = allFile.getName().split("\\.");
            unzip = FileUtils.unzipFile(allFile.getAbsolutePath(), localResourceDir.getAbsolutePath() + File.separator + filename[0]);
        } catch (Throwable e) {
            // Any exception during verification, copying, merging or unzipping ends the upgrade
            // with false.
            ImHelper.logError("offline-> 解压出错", e);
            return unzip;
        }

        ImHelper.logDebug("offline-> 解压文件" + allFile + " " + unzip);
        return unzip;
    }

    public static void reportUpgradeMismatch(String message, PackageConfig config, String baseVersion, String remoteMd5, String localMd5) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bizid", config.getBizid());
        map.put("baseVersion", baseVersion);
        map.put("ver", config.getVer());
        map.put("name", config.getName());
        map.put("remoteMd5", remoteMd5);
        map.put("localMd5", localMd5);
    }

    /**
     * Drops the http or https prefix and, for pages, everything after ".html", such as a fragment
     * or query; e.g. a URL ending in "cdn/app/page.html#/x?y=1" becomes "cdn/app/page.html". A URL
     * with any other scheme yields an empty string.
     */
    public static String stripScheme(String filename) {
        String result = "";
        if (filename.startsWith("https://")) {
            result = filename.replace("https://", "");
        } else if (filename.startsWith("http://")) {
            result = filename.replace("http://", "");
        }
        if (result.contains(".html")) {
            // 去掉 .html 之后的 hash 和参数
            result = result.replaceAll("\\.html.*", ".html");
        }

        return result;
    }

    /**
     * Checks run in this order and the first hit wins, so "app.json" is served as JavaScript, and
     * a name matching none gets "document".
     */
    public static String mimeTypeOf(String fileName) {
        final String result;
        if (fileName.contains("\u002ejs")) {
            result = "application/x-javascript";
        } else if (fileName.contains("\u002ecss")) {
            result = "text/css";
        } else if (fileName.contains("\u002epng")) {
            result = "image/png";
        } else if (fileName.contains("\u002ejpg")) {
            result = "image/jpg";
        } else if (fileName.contains("\u002egif")) {
            result = "image/gif";
        } else if (fileName.contains("\u002eico")) {
            result = "image/ico";
        } else if (fileName.contains("\u002ehtml")) {
            result = "text/html";
        } else if (fileName.contains("\u002esvg")) {
            result = "image/svg+xml";
        } else {
            result = "document";
        }
        return result;
    }

    /**
     * Returns localResourceDir/bizid/version for every config listing a path fragment contained in
     * the scheme-stripped URL. It returns null when there are no configs or the routed URL is not
     * a resource. Results are cached by parent path, so all files in one folder share one lookup,
     * and an empty list is cached too.
     */
    public static List<String> findResourceDirs(String resourceUrl) {
        PackageConfig[] configs = OfflineManager.InstanceHolder.instance.packageUpdater.packageConfigs;
        if (AppUtils.isArrayEmpty(configs)) {
            return null;
        }

        // 三级路由
        resourceUrl = routeThreeLevelUrl(resourceUrl);
        if (!OfflineResources.isResourceUrl(resourceUrl)) {
            return null;
        }

        resourceUrl = stripScheme(resourceUrl);
        // E.g. "cdn/app/page/index.html" gives the key "cdn/app/page/"; the last segment is
        // dropped.
        String[] segments = resourceUrl.split("/");
        StringBuilder inputBuilder = new StringBuilder();
        for (int i = 0; i < segments.length - 1; i++) {
            inputBuilder.append(segments[i]).append("/");
        }
        String parentPath = inputBuilder.toString();

        if (resourceDirCache == null) {
            resourceDirCache = new LruCache<>(16);
        }
        ImHelper.logDebug("offline-> " + resourceDirCache.toString() + ", size:" + resourceDirCache.size());
        List<String> result = resourceDirCache.get(parentPath);
        if (result != null) {
            return result;
        }

        ImHelper.logDebug("offline-> 对应的文件: " + resourceUrl);
        List<String> pages = new ArrayList<>();
        for (PackageConfig config : configs) {
            List<String> offlinePath = config.getOfflinePath();
            if (offlinePath != null) {
                // Each matching fragment adds the directory again, so a config with two matching
                // fragments appears twice; the order follows the config array.
                for (String match : offlinePath) {
                    if (resourceUrl.contains(match)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(WebOfflinePaths.localResourceDir)
                                .append(File.separator)
                                .append(config.getBizid())
                                .append(File.separator)
                                .append(config.getVer());
                        pages.add(builder.toString());
                    }
                }
            }
        }

        try {
            // A failed put is only logged; the computed list is still returned.
            resourceDirCache.put(parentPath, pages);
        } catch (Throwable t) {
            LogConfig.Holder2.instance.errorSink.logError("offline->", t);
        }

        return pages;
    }
}
