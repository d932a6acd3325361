/*
 * Describes a downloadable package on top of the inherited bizid and ver: its name, offline paths,
 * base and diff download URLs with their MD5 strings, a whole-package MD5 and a no-Wi-Fi download
 * flag. Every value is stored as given, with no checks or parsing except the flag.
 */
package com.ralsavex.module.zzwebresource.entity;

import androidx.annotation.Keep;


import java.util.List;

@Keep
public class PackageConfig extends OfflineConfig {
    private String name;
    private List<String> offlinePath;
    private String baseVersion;
    private String baseUrl;
    private String diffUrl;
    private String baseMd5;
    private String diffMd5;
    private String allMd5;
    /**
     * Kept as a raw string and read only through canDownloadBaseNoWifi(); this class has no setter
     * for it.
     */
    private String canDownloadBaseNoWifi;

    /**
     * True only for the exact string "1"; null, "true", "01" and " 1" all give false.
     */
    public boolean canDownloadBaseNoWifi() {
        return "1".equals(canDownloadBaseNoWifi);
    }

    public String getAllMd5() {
        return allMd5;
    }

    public String getBaseMd5() {
        return baseMd5;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public String getDiffMd5() {
        return diffMd5;
    }

    public String getDiffUrl() {
        return diffUrl;
    }

    public String getName() {
        return name;
    }

    public List<String> getOfflinePath() {
        return offlinePath;
    }

    public void setAllMd5(String allMd5) {
        this.allMd5 = allMd5;
    }

    public void setBaseMd5(String baseMd5) {
        this.baseMd5 = baseMd5;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }

    public void setDiffMd5(String diffMd5) {
        this.diffMd5 = diffMd5;
    }

    public void setDiffUrl(String diffUrl) {
        this.diffUrl = diffUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfflinePath(List<String> offlinePath) {
        this.offlinePath = offlinePath;
    }

    @Override
    public String toString() {
        // Lists every field, including the inherited bizid and ver. String fields are
        // single-quoted, so a null value prints as 'null'. offlinePath uses List.toString without
        // quotes, for example offlinePath=[a, b].
        StringBuilder builder = new StringBuilder().append("PackageConfig{bizid='");
        builder.append(bizid).append('\'').append(", name='");
        builder.append(name).append('\'').append(", offlinePath=");
        builder.append(offlinePath);
        builder.append(", ver='");
        builder.append(ver).append('\'').append(", baseVersion='");
        builder.append(baseVersion).append('\'').append(", baseUrl='");
        builder.append(baseUrl).append('\'').append(", diffUrl='");
        builder.append(diffUrl).append('\'').append(", baseMd5='");
        builder.append(baseMd5).append('\'').append(", diffMd5='");
        builder.append(diffMd5).append('\'').append(", allMd5='");
        builder.append(allMd5).append('\'').append(", canDownloadBaseNoWifi='");
        return builder.append(canDownloadBaseNoWifi).append('\'').append('}').toString();
    }
}
