/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): what hands the SDK its credentials. */
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    QCloudCredentials getCredentials() throws Exception;
}
