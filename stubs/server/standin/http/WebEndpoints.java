/*
 * Stand-in backend: the endpoints that the "web" part's jobs call, answered from data/web.json: the
 * container's whitelists (getmhostlist), the front-end config (feconf app namespace), the offline
 * package configs and the packages themselves (zipped from their files; the stand-in holds no key
 * to sign them, so the app's signature check refuses them), the skeleton config and its images, the
 * prerender and prefetch configs, the image host pages save pictures from, and the host of the pages'
 * media (cdn.service.example), which serves the files under data/cdn.
 */
package standin.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import static standin.http.Response.ok;

public final class WebEndpoints implements Endpoints {
    private static final String OFFLINE = "h5offline.example";

    @Override
    public void register(StandInHttp http, Store store) {
        JsonObject data = store.table("web");

        http.on("POST", "/zz/transfer/getmhostlist", request -> ok(data.get("whitelist")));
        http.on("GET", "feconf.example", "/feconf/app", request -> {
            JsonObject values = new JsonObject();
            for (String key : String.valueOf(request.param("keys")).split(",")) {
                JsonElement value = data.getAsJsonObject("feconf").getAsJsonObject("app").get(key);
                if (value != null && value.isJsonObject()) {
                    values.asMap().putAll(value.getAsJsonObject().asMap());
                }
            }
            return values.size() == 0 ? error("no such keys") : ok(values);
        });

        // The configs of the packages of the type asked for (all where none is given): bizid and ver.
        http.on("POST", OFFLINE, "/api/offline/getofflineconfig", request -> {
            String type = request.param("type");
            List<Map<String, Object>> configs = new ArrayList<>();
            for (JsonObject pkg : packages(data)) {
                if (type == null || type.isEmpty() || type.equals(pkg.get("type").getAsString())) {
                    Map<String, Object> config = new LinkedHashMap<>();
                    config.put("bizid", pkg.get("bizid").getAsString());
                    config.put("ver", pkg.get("ver").getAsString());
                    configs.add(config);
                }
            }
            return ok(configs);
        });
        // The full config of each bizid asked for ("[a, b]"), with the URL of its base package.
        http.on("POST", OFFLINE, "/api/offline/getofflinepkg", request -> {
            List<String> bizids = new ArrayList<>();
            for (String bizid : String.valueOf(request.param("bizid")).replaceAll("[\\[\\]]", "").split(",")) {
                bizids.add(bizid.trim());
            }
            List<Map<String, Object>> configs = new ArrayList<>();
            for (JsonObject pkg : packages(data)) {
                String bizid = pkg.get("bizid").getAsString();
                if (bizids.contains(bizid)) {
                    Map<String, Object> config = new LinkedHashMap<>();
                    config.put("bizid", bizid);
                    config.put("ver", pkg.get("ver").getAsString());
                    config.put("name", pkg.get("name").getAsString());
                    config.put("offlinePath", pkg.get("offlinePath"));
                    config.put("baseVersion", pkg.get("baseVersion").getAsString());
                    config.put("baseUrl", "https://" + OFFLINE + "/pkg/" + bizid + "/" + pkg.get("baseVersion").getAsString() + ".base.zip");
                    config.put("baseMd5", pkg.get("signature").getAsString());
                    config.put("allMd5", pkg.get("signature").getAsString());
                    configs.add(config);
                }
            }
            return ok(configs);
        });
        http.on("GET", OFFLINE, "/pkg/*", request -> {
            String[] parts = request.path.split("/");
            for (JsonObject pkg : packages(data)) {
                if (parts.length == 4 && pkg.get("bizid").getAsString().equals(parts[2])
                        && parts[3].equals(pkg.get("baseVersion").getAsString() + ".base.zip")) {
                    return Response.bytes("application/zip", zip(pkg.getAsJsonObject("files")));
                }
            }
            return Response.status(404, "no such package");
        });

        http.on("POST", "h5offline.webapp.example", "/api/offline/getskeletonconfig", request -> ok(data.get("skeleton")));
        http.on("POST", OFFLINE, "/api/zzoffline/getprerenderconfig", request -> ok(data.get("prerender")));
        http.on("POST", OFFLINE, "/api/zzoffline/getprefetchconfig", request -> ok(data.get("prefetch")));

        for (String host : new String[] {"h5offline.webapp.example", "pic1.static.example"}) {
            http.on("GET", host, "/*", request -> {
                JsonElement image = data.getAsJsonObject("images").get(request.path);
                return image == null ? Response.status(404, "no such image")
                        : Response.bytes("image/png", Base64.getDecoder().decode(image.getAsString()));
            });
        }
        http.on("GET", "cdn.service.example", "/*", request -> {
            byte[] file = store.file("cdn" + request.path);
            return file == null ? Response.status(404, "no such file") : Response.bytes("application/octet-stream", file);
        });
    }

    private static List<JsonObject> packages(JsonObject data) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement pkg : data.getAsJsonObject("offline").getAsJsonArray("packages")) {
            out.add(pkg.getAsJsonObject());
        }
        return out;
    }

    private static byte[] zip(JsonObject files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static Response error(String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("respCode", -1);
        body.put("errMsg", message);
        return Response.json(body);
    }
}
