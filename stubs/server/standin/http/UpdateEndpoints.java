/*
 * Stand-in backend: the endpoints that the "update" part's jobs call. The config service answers
 * the update config (app_update_config) from data/update.json, filling each version's md5 from the
 * APK it serves; the update host serves those APKs (whole or by byte range) and answers the SDK's
 * update check against the installed version; the backend lists notices, looks up a caller's order
 * and keeps the broadcast and usage reports it is sent.
 */
package standin.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UpdateEndpoints implements Endpoints {
    /** Broadcast starts/ends and usage reports received, as posted. */
    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();

    @Override
    public void register(StandInHttp http, Store store) {
        JsonObject data = store.table("update");

        http.on("GET", "feconf.example", "/feconf/*", request -> {
            JsonObject namespace = data.getAsJsonObject("apollo").getAsJsonObject(request.path.substring("/feconf/".length()));
            JsonElement value = namespace == null ? null : namespace.get(request.param("keys"));
            if (value == null) {
                return Response.json(body("-1", null));
            }
            JsonObject config = value.deepCopy().getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
                if (entry.getValue().isJsonObject()) {
                    fillMd5(data, entry.getValue().getAsJsonObject());
                } else if (entry.getValue().isJsonArray()) {
                    for (JsonElement version : entry.getValue().getAsJsonArray()) {
                        fillMd5(data, version.getAsJsonObject());
                    }
                }
            }
            return Response.json(body("0", config));
        });

        http.on("GET", "update.example", "/apk/*", request -> {
            byte[] apk = apk(data, request.path);
            if (apk == null) {
                return Response.status(404, "no such apk");
            }
            String range = request.header("range");
            if (range == null || !range.startsWith("bytes=")) {
                return Response.bytes("application/vnd.android.package-archive", apk);
            }
            String[] ends = range.substring("bytes=".length()).split("-", -1);
            int from = Integer.parseInt(ends[0]);
            int to = ends[1].isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(ends[1]), apk.length - 1);
            byte[] part = new byte[Math.max(0, to - from + 1)];
            System.arraycopy(apk, from, part, 0, part.length);
            return new Response(206, "application/vnd.android.package-archive", part);
        });

        http.on("GET", "update.example", "/transfer/queryUpdateRemind", request -> {
            String installed = request.param("versionName");
            Map<String, Object> remind = new LinkedHashMap<>();
            remind.put("hasUpdate", false);
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("apks").entrySet()) {
                JsonObject apk = entry.getValue().getAsJsonObject();
                String version = apk.get("versionName").getAsString();
                if (compare(version, installed) > 0 && !(boolean) remind.get("hasUpdate")) {
                    remind.put("hasUpdate", true);
                    remind.put("versionName", version);
                    remind.put("downloadUrl", "https://update.example" + entry.getKey());
                    remind.put("size", apk.get("kb").getAsLong());
                    remind.put("updateContent", apk.get("updateContent").getAsString());
                    remind.put("ignorable", apk.get("ignorable").getAsBoolean());
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("respCode", 0);
            out.put("respData", remind);
            return Response.json(out);
        });

        http.on("GET", "/zzopen/recycle_superman/getNoticeList", request -> Response.json(body(0, data.getAsJsonArray("notices"))));
        for (String report : new String[] {"startBroadcast", "endBroadcast", "appReport"}) {
            http.on("POST", "/zzopen/recycle_superman/" + report, request -> {
                Map<String, String> posted = new LinkedHashMap<>(request.form());
                posted.put("report", report);
                REPORTS.add(posted);
                return Response.json(body(0, true));
            });
        }
        http.on("POST", "/zzopen/recycle_superman/getContactOrderInfo", request -> {
            String phone = request.param("phone");
            JsonElement order = phone == null ? null : data.getAsJsonObject("contactOrders").get(phone);
            return Response.json(body(0, order));
        });
    }

    private static Map<String, Object> body(Object code, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("respCode", code);
        body.put("respData", data);
        return body;
    }

    private static void fillMd5(JsonObject data, JsonObject version) throws Exception {
        if (version.has("download_url") && (!version.has("md5") || version.get("md5").isJsonNull())) {
            String url = version.get("download_url").getAsString();
            byte[] apk = apk(data, url.substring(url.indexOf('/', url.indexOf("://") + 3)));
            if (apk != null) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
                    hex.append(String.format("%02x", b));
                }
                version.addProperty("md5", hex.toString());
            }
        }
    }

    /** The APK served at path: kb KiB of bytes derived from its version, the same on every run. */
    private static byte[] apk(JsonObject data, String path) throws Exception {
        JsonObject apk = data.getAsJsonObject("apks").getAsJsonObject(path);
        if (apk == null) {
            return null;
        }
        byte[] out = new byte[apk.get("kb").getAsInt() * 1024];
        byte[] block = apk.get("versionName").getAsString().getBytes(StandardCharsets.UTF_8);
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        for (int i = 0; i < out.length; i += 32) {
            block = sha.digest(block);
            System.arraycopy(block, 0, out, i, Math.min(32, out.length - i));
        }
        return out;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
