/*
 * Fixed locations for the offline package zip, directly under the cache root, and its config.json,
 * inside the unpacked package directory.
 */
package app.webcache.path;

import java.io.File;

public class OfflinePackagePaths {
    public static final String zipPath = WebOfflinePaths.cacheRoot + File.separator + "WebOffLinePackage.zip";
    public static final String configPath = new StringBuilder().append(WebOfflinePaths.packageDir).append(File.separator).append("config.json").toString();
}
