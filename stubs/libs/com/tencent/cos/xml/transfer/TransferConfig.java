/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): transfer settings (the defaults are all the app uses). */
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
