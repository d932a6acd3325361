/* Stand-in for the Volcengine TOS SDK (the registry serves only its Java build, which needs OkHttp 4; the app runs on OkHttp 3): builds a client that sends objects over HTTPS to
 * https://BUCKET.ENDPOINT/KEY (PUT to upload, GET to download). The keys are sent unsigned.
 */
package com.volcengine.tos;

import com.volcengine.tos.model.object.GetObjectToFileInput;
import com.volcengine.tos.model.object.GetObjectToFileOutput;
import com.volcengine.tos.model.object.PutObjectFromFileInput;
import com.volcengine.tos.model.object.PutObjectFromFileOutput;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TOSV2ClientBuilder {
    public TOSV2 build(String region, String endpoint, String accessKey, String secretKey) {
        return new TOSV2() {
            @Override
            public PutObjectFromFileOutput putObjectFromFile(PutObjectFromFileInput input) {
                String url = "https://" + input.getBucket() + "." + endpoint + "/" + input.getKey();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    File file = new File(input.getFilePath());
                    connection.setFixedLengthStreamingMode(file.length());
                    try (OutputStream out = connection.getOutputStream()) {
                        Files.copy(file.toPath(), out);
                    }
                    check(connection);
                    return new PutObjectFromFileOutput(connection.getHeaderField("ETag"));
                } catch (IOException e) {
                    throw new TosClientException("tos: put object failed", e);
                }
            }

            @Override
            public GetObjectToFileOutput getObjectToFile(GetObjectToFileInput input) {
                String url = "https://" + input.getBucket() + "." + endpoint + "/" + input.getKey();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    check(connection);
                    try (InputStream in = connection.getInputStream()) {
                        Files.copy(in, new File(input.getFilePath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    return new GetObjectToFileOutput();
                } catch (IOException e) {
                    throw new TosClientException("tos: get object failed", e);
                }
            }
        };
    }

    private static void check(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            throw new TosServerException(code, connection.getResponseMessage());
        }
    }
}
