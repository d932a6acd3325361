/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): one upload: a signed PUT of the file's bytes to the
 * object's URL, with progress. The signature is HMAC-SHA1 of "put\n/PATH" under the secret key; the
 * session token travels in x-cos-security-token.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class COSUploadTask {
    private final CosXmlService service;
    private final PutObjectRequest request;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;
    private volatile boolean canceled;
    private Runnable pending;

    COSUploadTask(CosXmlService service, PutObjectRequest request) {
        this.service = service;
        this.request = request;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    /** An outcome reached before the listener is set is handed to it here. */
    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        if (pending != null) {
            Runnable outcome = pending;
            pending = null;
            outcome.run();
        }
    }

    private synchronized void deliver(Runnable outcome) {
        if (resultListener == null) {
            pending = outcome;
        } else {
            outcome.run();
        }
    }

    public void cancel() {
        canceled = true;
    }

    void run() {
        String url = service.objectUrl(request.bucket, request.cosPath);
        try {
            QCloudCredentials credentials = service.credentialProvider.getCredentials();
            File file = new File(request.srcPath);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            for (Map.Entry<String, String> header : service.config.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setRequestProperty("Authorization", "q-sign-algorithm=sha1&q-ak=" + credentials.getSecretId()
                    + "&q-signature=" + sign(credentials.getSecretKey(), "put\n" + new URL(url).getPath()));
            if (credentials instanceof SessionQCloudCredentials) {
                connection.setRequestProperty("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
            }
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (canceled) {
                        connection.disconnect();
                        return;
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    CosXmlProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onProgress(sent, file.length());
                    }
                }
            }
            int code = connection.getResponseCode();
            if (canceled) {
                return;
            }
            if (code / 100 != 2) {
                fail(null, new CosXmlServiceException(String.valueOf(code), read(connection.getErrorStream())));
                return;
            }
            CosXmlResult result = new CosXmlResult();
            result.accessUrl = url;
            deliver(() -> resultListener.onSuccess(request, result));
        } catch (Exception e) {
            if (!canceled) {
                fail(new CosXmlClientException(-1, String.valueOf(e.getMessage()), e), null);
            }
        }
    }

    private void fail(CosXmlClientException clientException, CosXmlServiceException serviceException) {
        deliver(() -> resultListener.onFail(request, clientException, serviceException));
    }

    static String sign(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
