/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): a credential set. */
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();

    String getSecretKey();
}
