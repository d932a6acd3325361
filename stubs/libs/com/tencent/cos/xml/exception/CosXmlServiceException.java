/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): an error answer from the object store. */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private final String errorCode;

    public CosXmlServiceException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
