/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): a configured client of one region. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlService {
    public final Context context;
    public final CosXmlServiceConfig config;
    public final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The object's URL: https://BUCKET.cos.REGION.myqcloud.com/PATH. */
    public String objectUrl(String bucket, String cosPath) {
        String path = cosPath.startsWith("/") ? cosPath : "/" + cosPath;
        return (config.https ? "https://" : "http://") + bucket + ".cos." + config.region + ".myqcloud.com" + path;
    }
}
