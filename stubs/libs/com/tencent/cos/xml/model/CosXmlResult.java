/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): a request's result: the object's URL. */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
