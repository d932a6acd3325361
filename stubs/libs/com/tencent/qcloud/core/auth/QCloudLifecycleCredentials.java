/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): credentials that expire. */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {
    boolean isValid();
}
