/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): the progress callback (bytes sent, bytes in all). */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
