/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): starts transfers. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.object.PutObjectRequest;

public class TransferService {
    private final CosXmlService service;

    public TransferService(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Starts the upload on a background thread; set the listeners on the returned task. */
    public COSUploadTask upload(PutObjectRequest request) {
        COSUploadTask task = new COSUploadTask(service, request);
        Thread thread = new Thread(task::run, "cos-upload");
        thread.setDaemon(true);
        thread.start();
        return task;
    }
}
