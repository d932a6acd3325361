/*
 * Stand-in backend: the endpoints that the "media" part's jobs call. The media-logic API hands out
 * COS federation tokens and object names; the object stores (Tencent COS under the bucket's host and
 * its origin domain, Volcengine TOS) keep what is uploaded and serve it back.
 */
package standin.http;

import com.google.gson.JsonObject;

import standin.Store;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import static standin.http.Response.ok;

public final class MediaEndpoints implements Endpoints {
    /** Uploaded objects by host + path. */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    /** Secret key of each session token handed out. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    @Override
    public void register(StandInHttp http, Store store) {
        JsonObject cos = store.table("media").getAsJsonObject("cos");
        JsonObject tos = store.table("media").getAsJsonObject("tos");
        String cosHost = cos.get("bucket").getAsString() + ".cos." + cos.get("region").getAsString() + ".myqcloud.com";
        String originHost = cos.get("originDomain").getAsString();
        String tosHost = tos.get("bucket").getAsString() + "." + tos.get("endpoint").getAsString();

        http.on("POST", "/zzopen/media_logic/getTmpFederationToken", request -> {
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("tmpSecretId", "AKID" + UUID.randomUUID().toString().replace("-", ""));
            String secretKey = UUID.randomUUID().toString();
            String sessionToken = UUID.randomUUID().toString();
            tokens.put(sessionToken, secretKey);
            token.put("tmpSecretKey", secretKey);
            token.put("token", sessionToken);
            token.put("startTime", now);
            token.put("expiredTime", now + cos.get("tokenSeconds").getAsLong());
            token.put("region", cos.get("region").getAsString());
            token.put("bucket", cos.get("bucket").getAsString());
            token.put("pathPrefix", cos.get("pathPrefix").getAsString());
            token.put("originDomain", originHost);
            return ok(token);
        });
        http.on("POST", "/zzopen/media_logic/generateFileName", request -> {
            Map<String, Object> name = new LinkedHashMap<>();
            name.put("fileName", UUID.randomUUID().toString().replace("-", ""));
            return ok(name);
        });

        http.on("PUT", cosHost, "/*", request -> {
            String secretKey = tokens.get(String.valueOf(request.header("x-cos-security-token")));
            String auth = String.valueOf(request.header("authorization"));
            if (secretKey == null || !auth.endsWith("&q-signature=" + hmacSha1(secretKey, "put\n" + request.path))) {
                return Response.status(403, "<Error><Code>AccessDenied</Code></Error>");
            }
            OBJECTS.put(cosHost + request.path, request.body);
            return Response.text("");
        });
        http.on("PUT", tosHost, "/*", request -> {
            OBJECTS.put(tosHost + request.path, request.body);
            return Response.text("");
        });
        for (String host : new String[] {cosHost, originHost, tosHost}) {
            http.on("GET", host, "/*", request -> {
                byte[] data = OBJECTS.get((host.equals(originHost) ? cosHost : host) + request.path);
                return data == null ? Response.status(404, "NoSuchKey") : Response.bytes("application/octet-stream", data);
            });
        }
    }

    private static String hmacSha1(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
