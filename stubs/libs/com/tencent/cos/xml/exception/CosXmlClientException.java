/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): a failure on the client side (I/O, credentials). */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
